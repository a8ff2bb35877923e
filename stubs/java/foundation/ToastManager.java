// Stand-in for the maker's base library (not served): application-wide toasts.
package foundation;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    /** Created by BaseAppContext.onCreate. */
    public static ToastManager manager;
    private final Context context;

    public ToastManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
