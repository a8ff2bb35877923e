package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.fragment.SystemMsgFragment;

import foundation.base.activity.BaseActivity;

/** 我的消息: hosts SystemMsgFragment. */
public class MessageActivity extends BaseActivity {

    @Override
    protected View onCreateContentView() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.content_layout);
        return container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的消息");
        showBack();
        replaceFragment(R.id.content_layout, SystemMsgFragment.getSystemMsgFragment("0"));
    }
}
