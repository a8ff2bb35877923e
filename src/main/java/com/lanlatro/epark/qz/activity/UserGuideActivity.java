/*
 * Shows the 操作指南 text from a fixed layout, with a title and a back button and no other logic.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;

import com.lanlatro.epark.qz.R;

import foundation.base.activity.BaseActivity;

/** 操作指南: a page of text. */
public class UserGuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("操作指南");
        showBack();
    }

    @Override
    protected View onCreateContentView() {
        return inflateContentView(R.layout.activity_user_guide);
    }
}
