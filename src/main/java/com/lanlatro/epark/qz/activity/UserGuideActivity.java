package com.lanlatro.epark.qz.activity;

import android.view.View;
import android.widget.FrameLayout;

import foundation.base.activity.BaseActivity;

// SKELETON: replaced by its issue.
public class UserGuideActivity extends BaseActivity {
    @Override
    protected View onCreateContentView() {
        return new FrameLayout(this);
    }
}
