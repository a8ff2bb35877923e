// Stand-in for SmartRefreshLayout 1.x (not served): view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** busy: refreshing now; otherwise the user is still pulling. */
    void onStateChanged(boolean busy);

    /** Colours from setPrimaryColorsId: background, then text. */
    void setPrimaryColors(int... colors);
}
