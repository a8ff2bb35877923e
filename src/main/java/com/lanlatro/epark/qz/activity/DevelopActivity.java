package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import foundation.base.activity.BaseActivity;

/** Placeholder for a function still being built; its title comes from the "title" extra. */
public class DevelopActivity extends BaseActivity {

    @Override
    protected View onCreateContentView() {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setText("该功能正在开发中，敬请期待");
        return tv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        showBack();
    }
}
