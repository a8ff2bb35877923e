// Stand-in for SmartRefreshLayout 1.x (not served): view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** busy: loading now; otherwise the user is still pulling. */
    void onStateChanged(boolean busy);

    /** Colours from setPrimaryColorsId: background, then text. */
    void setPrimaryColors(int... colors);
}
