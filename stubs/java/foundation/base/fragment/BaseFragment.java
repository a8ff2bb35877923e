// Stand-in for the maker's base library (not served): base fragment (content view, loading, toasts, navigation).
package foundation.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import foundation.helper.DialogHelper;

public class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    protected String TAG = getClass().getSimpleName();
    protected boolean isDestroy;
    private Dialog loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView();
    }

    protected View onCreateContentView() {
        return null;
    }

    protected View inflateContentView(int layoutRes) {
        return LayoutInflater.from(mContext).inflate(layoutRes, null);
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoading(String msg) {
        hideLoading();
        if (isDestroy || getActivity() == null) return;
        loading = DialogHelper.createLoadingDialog(mContext, msg);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) loading.dismiss();
        loading = null;
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void readyGo(Class<?> cls) {
        readyGo(cls, null);
    }

    public void readyGo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        hideLoading();
        super.onDestroy();
    }
}
