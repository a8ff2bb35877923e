/*
 * Shows the static layout R.layout.activity_enterprise under the title 企业信息 with a back button; it
 * loads nothing and handles no clicks.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;

import com.lanlatro.epark.qz.R;

import foundation.base.activity.BaseActivity;

/** 企业信息: a page of text. */
public class EnterpriseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("企业信息");
        showBack();
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_enterprise);
    }
}
