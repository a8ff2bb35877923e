/*
 * Shows the About screen: the app version, entries to the user guide and enterprise info, a bottom
 * sheet for dialing the service line, and an update check. Views are bound in onCreateContentView,
 * and onCreate must find them bound once super.onCreate returns, before it fills the version text
 * and routes the four rows to onClick. The update row asks LastVersionModel for the latest
 * release, compares its version code with the installed one, and either hands the release to
 * DownloadManager or shows an up-to-date toast.
 */
package com.lanlatro.epark.qz.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.utils.ApkUtil;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.model.LastVersionModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;

import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.util.AppUtils;
import foundation.util.JSONUtils;
import foundation.widget.popview.BottomView;

public class AboutActivity extends BaseActivity {
    private ImageView ivAppIcon;
    private TextView tvVersion;
    /**
     * The four clickable rows, in order: user guide, service phone, enterprise info and version
     * update; onClick tells them apart by view id.
     */
    private RelativeLayout rlczzn,rlkfdh,rlqyxx,rlgxbb;
    /**
     * Rebuilt on every showDialog call, so the field always points at the sheet shown last.
     */
    private BottomView callPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于我们");
        showBack();
        tvVersion.setText("清镇停车V"+ AppUtils.getVersionName(this));
        rlczzn.setOnClickListener(this);
        rlkfdh.setOnClickListener(this);
        rlqyxx.setOnClickListener(this);
        rlgxbb.setOnClickListener(this);
    }

    @Override
    protected View onCreateContentView() {
        View layContentView = inflateContentView(R.layout.activity_about);
        ivAppIcon = layContentView.findViewById(R.id.ivAppIcon);
        tvVersion = layContentView.findViewById(R.id.tvVersion);
        rlczzn = layContentView.findViewById(R.id.Rlczzn);
        rlkfdh = layContentView.findViewById(R.id.Rlkfdh);
        rlqyxx = layContentView.findViewById(R.id.Rlqyxx);
        rlgxbb = layContentView.findViewById(R.id.Rlgxbb);
        return layContentView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.Rlczzn:
                readyGo(UserGuideActivity.class);
                break;
            case R.id.Rlkfdh:
                showDialog();
                break;
            case R.id.Rlqyxx:
                readyGo(EnterpriseActivity.class);
                break;
            case R.id.Rlgxbb:
                new LastVersionModel(new ICallback1<BaseRestApi>() {
                    @Override
                    public void callback(BaseRestApi data) {
                        // The request is asynchronous, so the reply can arrive after the screen is
                        // gone; returning early keeps it from touching views or toasting on a
                        // destroyed activity.
                        if (isDestroy) return;
                        hideLoading();
                        // Only a reply that passes filterError is parsed; a failed one gets
                        // neither the download nor the up-to-date toast.
                        if (ApiHelper.filterError(data)){
                            LastVersionModel.UpdateAppModel newData = JSONUtils.getObject(data.responseData,LastVersionModel.class).getData();
                            // 服务端版本号大于本地版本号时才更新
                            if (newData!=null && MoneyUtil.moneyCompareLarge(newData.getVersionCode(),ApkUtil.getVersionCode(mContext)+"")){
                              update(newData);
                            }else {
                                showToast("已是最新版本！");
                            }
                        }
                    }
                }).updateApp();
                break;
            default:break;
        }

    }

    /**
     * Configures the DownloadManager singleton with the release's name and link and the
     * notification icon, then starts the APK download.
     */
    private void update(LastVersionModel.UpdateAppModel model){
        DownloadManager manager = DownloadManager.getInstance(this);
        manager.setApkName(model.getAppName())
                .setApkUrl(model.getAppLink())
                .setSmallIcon(R.mipmap.ic_launcher_qz)//通知栏图标
                .download();
    }

    private void showDialog() { //弹出拨打电话
        callPhone = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_call_phone);
        callPhone.setAnimation(R.style.AnimationBottomFade);
        callPhone.showBottomView(true);

        callPhone.getView().findViewById(R.id.ll_call).setOnClickListener(v -> {
            callPhone.dismissBottomView();
            // ACTION_DIAL only opens the dialer with the number filled in, so the user still has
            // to place the call.
            Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        callPhone.getView().findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            callPhone.dismissBottomView();
        });
    }
}
