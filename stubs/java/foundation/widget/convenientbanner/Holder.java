// Stand-in for the maker's base library (not served): one page of a ConvenientBanner.
package foundation.widget.convenientbanner;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
