/*
 * Reuses the register form and renames its button. It sends the phone, new password and code to
 * UserTransactionFunction.resetPassword instead. Success shows a re-login hint and closes the
 * screen; failure shows the returned message and stays.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;

import com.lanlatro.epark.qz.function.UserTransactionFunction;

/** The register form resetting the password of the phone's account. */
public class ForgetPwdActivity extends RegisterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("忘记密码");
        btSubmit.setText("重置密码");
    }

    @Override
    protected void send(String phone, String pwd, String code) {
        UserTransactionFunction.resetPassword(mContext, TAG, phone, pwd, code, (success, data, msg) -> {
            if (isDestroy) return;
            showToast(success ? "密码已重置，请重新登录" : data.toString());
            if (success) finish();
        });
    }
}
