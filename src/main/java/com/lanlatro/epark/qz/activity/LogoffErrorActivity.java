/*
 * Account-closure screen that asks the user to confirm or back out. It shows a tip built from the
 * stored user's mobile number. Confirming sends an AcctCustOffModel request. If the response
 * reports success, the session is logged out, the saved phone and password are cleared, and the
 * user returns to LoginActivity.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.model.AcctCustOffModel;

import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.util.JSONUtils;
import foundation.util.PhoneUtils;

/**
 * 账户注销
 */
public class LogoffErrorActivity extends BaseActivity {

    private TextView logoffTips;
    private TextView logoffConditions;
    private Button btThink;
    private Button btLogOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("账号注销");
        showBack();
        // The stored user info must be present here, because its mobile is read directly and
        // passed through PhoneUtils.getStarMobile.
        logoffTips.setText("将" + PhoneUtils.getStarMobile(AppContext.getInstance().getAppPref().getUserInfo().getMobile()) + "所绑定的账号注销");
        btThink.setOnClickListener(this);
        btLogOut.setOnClickListener(this);

    }

    @Override
    protected View onCreateContentView() {

        View view = inflateContentView(R.layout.activity_logoff_error);
        logoffTips = view.findViewById(R.id.logoff_tips);
        logoffConditions = view.findViewById(R.id.logoff_conditions);
        btThink = view.findViewById(R.id.btThink);
        btLogOut = view.findViewById(R.id.btLogOut);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Backing out just closes the screen with no request.
            case R.id.btThink:
                finish();
                break;
            case R.id.btLogOut:
                showLoading("网络请求中");
                new AcctCustOffModel(new ICallback1<BaseRestApi>() {
                    @Override
                    public void callback(BaseRestApi apiData) {
                        // Ignores the reply once the activity is destroyed, so hideLoading and the
                        // toasts never act on a dead screen.
                        if (isDestroy) return;

                        hideLoading();
                        // Parsing happens only when ApiHelper.filterError passes; otherwise this
                        // callback does nothing further.
                        if (ApiHelper.filterError(apiData)) {
                            AcctCustOffModel acctCustOffModel = JSONUtils.getObject(apiData.responseData, AcctCustOffModel.class);
                            // Both a code of 200 and a message of exactly "SUCCESS" are needed;
                            // anything else shows the retry toast and keeps the account.
                            if (acctCustOffModel.getCode() == 200&&acctCustOffModel.getMessage().equals("SUCCESS")) {
                                showToast("注销成功");
                                AppContext.getInstance().logout();
                                // Clearing the saved phone leaves the LoginActivity phone field
                                // empty, since it prefills from this value.
                                AppContext.getInstance().getAppPref().saveUserPhone("");
                                AppContext.getInstance().getAppPref().saveUserPwd("");
                                // Starts the login screen with any activities above it cleared,
                                // then closes this one.
                                readyGoClearTop(LoginActivity.class);
                               finish();
                            } else {
                                showToast("您的账号暂时无法注销，请稍后再试！");
                            }
                        }
                    }
                }).acctCustOff();

                break;
        }
    }
}
