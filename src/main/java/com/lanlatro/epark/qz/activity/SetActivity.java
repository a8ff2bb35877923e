/*
 * Settings screen whose three entries each act on tap: 关于我们 opens the about page, 账号注销 opens
 * LogoffErrorActivity, and 退出登录 clears the login state and restarts at the login screen.
 */
package com.lanlatro.epark.qz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;

import foundation.base.activity.BaseActivity;

/** 关于我们, 账号注销 and 退出登录 (login on a cleared stack). */
public class SetActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        showBack();
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_set);
        view.findViewById(R.id.tvAbout).setOnClickListener(this);
        view.findViewById(R.id.tvLogoff).setOnClickListener(this);
        view.findViewById(R.id.btLogout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAbout:
                readyGo(AboutActivity.class);
                break;
            case R.id.tvLogoff:
                readyGo(LogoffErrorActivity.class);
                break;
            case R.id.btLogout:
                // The login state is cleared before the login screen starts, so the new screen
                // sees a logged-out user.
                AppContext.getInstance().logout();
                // NEW_TASK together with CLEAR_TASK removes every screen of the current task, so
                // Back cannot return to logged-in pages. finish then closes this one.
                startActivity(new Intent(this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                break;
        }
    }
}
