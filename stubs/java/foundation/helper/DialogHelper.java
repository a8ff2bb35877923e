// Stand-in for the maker's base library (not served): dialog helpers.
package foundation.helper;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import foundation.util.DimensUtils;

public class DialogHelper {
    public static AlertDialog getViewDialog(Context context, View view) {
        return new AlertDialog.Builder(context).setView(view).create();
    }

    public static void setDialogWindowAttr(AlertDialog dialog, Context context, int width) {
        setDialogWindowAttr(dialog, context, width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static void setDialogWindowAttr(AlertDialog dialog, Context context, int width, int height) {
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /** The small non-cancelable loading dialog of BaseActivity / BaseFragment. */
    public static Dialog createLoadingDialog(Context context, String msg) {
        int pad = DimensUtils.dip2px(context, 20);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        box.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        return dialog;
    }
}
