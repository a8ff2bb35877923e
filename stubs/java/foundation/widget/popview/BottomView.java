// Stand-in for the maker's base library (not served): bottom sheet dialog holding an inflated layout.
package foundation.widget.popview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BottomView {
    private final Dialog dialog;
    private final View view;

    public BottomView(Context context, int themeStyle, int layoutRes) {
        dialog = new Dialog(context, themeStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(view);
    }

    public void setAnimation(int styleRes) {
        dialog.getWindow().setWindowAnimations(styleRes);
    }

    public void showBottomView(boolean cancelableOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public View getView() {
        return view;
    }

    public void dismissBottomView() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
