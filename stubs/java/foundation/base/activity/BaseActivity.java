// Stand-in for the maker's base library (not served): base activity (title bar, content view, loading, toasts, navigation).
package foundation.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import foundation.helper.DialogHelper;
import foundation.util.DimensUtils;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;
    protected String TAG;
    protected boolean isDestroy;
    private View titleBar;
    private TextView tvBack, tvTitle, tvRight;
    private View.OnClickListener backListener;
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createTitleBar(), LinearLayout.LayoutParams.MATCH_PARENT, DimensUtils.dip2px(this, 48));
        View content = onCreateContentView();
        if (content != null) {
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
    }

    /** Title bar: back on the left, centred title, right title; GONE until one of them is used. */
    private View createTitleBar() {
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        bar.setVisibility(View.GONE);
        int pad = DimensUtils.dip2px(this, 16);
        tvBack = barText("‹", 28, RelativeLayout.ALIGN_PARENT_LEFT, pad);
        tvBack.setOnClickListener(v -> {
            if (backListener != null) backListener.onClick(v);
            else goBack();
        });
        tvTitle = barText("", 18, RelativeLayout.CENTER_IN_PARENT, 0);
        tvRight = barText("", 15, RelativeLayout.ALIGN_PARENT_RIGHT, pad);
        tvRight.setOnClickListener(v -> goNext());
        bar.addView(tvBack);
        bar.addView(tvTitle);
        bar.addView(tvRight);
        return titleBar = bar;
    }

    private TextView barText(String text, int sp, int rule, int pad) {
        TextView t = new TextView(this);
        t.setText(text);
        t.setTextSize(sp);
        t.setTextColor(Color.parseColor("#333333"));
        t.setGravity(Gravity.CENTER);
        t.setPadding(pad, 0, pad, 0);
        t.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        t.setLayoutParams(lp);
        return t;
    }

    private void showInBar(TextView t) {
        t.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
    }

    protected abstract View onCreateContentView();

    protected View inflateContentView(int layoutRes) {
        return getLayoutInflater().inflate(layoutRes, null);
    }

    public void setTitle(String title) {
        super.setTitle(title);
        tvTitle.setText(title);
        showInBar(tvTitle);
    }

    public void setRightTitle(String title) {
        tvRight.setText(title);
        showInBar(tvRight);
    }

    public void showBack() {
        showInBar(tvBack);
    }

    /** Replaces the back handler (back arrow and hardware back). */
    public void showBack(View.OnClickListener listener) {
        backListener = listener;
        showBack();
    }

    protected void goBack() {
        finish();
    }

    protected void goNext() {
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) backListener.onClick(tvBack);
        else goBack();
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoading(String msg) {
        hideLoading();
        if (isFinishing()) return;
        loading = DialogHelper.createLoadingDialog(this, msg);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
        loading = null;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void readyGo(Class<?> cls) {
        readyGo(cls, null);
    }

    public void readyGo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void readyGoThenKill(Class<?> cls) {
        readyGoThenKill(cls, null);
    }

    public void readyGoThenKill(Class<?> cls, Bundle bundle) {
        readyGo(cls, bundle);
        finish();
    }

    public void readyGoClearTop(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        hideLoading();
        super.onDestroy();
    }
}
