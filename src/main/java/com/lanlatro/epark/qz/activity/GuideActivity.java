package com.lanlatro.epark.qz.activity;

import android.view.View;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;

import foundation.base.activity.BaseActivity;

/** First start of a version: one page; 立即体验 stores the version code so the guide shows only once. */
public class GuideActivity extends BaseActivity {
    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_guide);
        view.findViewById(R.id.btExperience).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().getAppPref().setVersionCode();
        readyGoThenKill(MainActivity.class);
    }
}
