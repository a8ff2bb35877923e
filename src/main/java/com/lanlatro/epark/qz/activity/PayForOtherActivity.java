package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.fragment.CaridFragment;

import foundation.base.activity.BaseActivity;

/**
 * 代人缴费: 按他人车牌查询在停记录
 */
public class PayForOtherActivity extends BaseActivity {

    @Override
    protected View onCreateContentView() {
        View view = new FrameLayout(this);
        view.setId(R.id.content_layout);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("代人缴费");
        showBack();
        replaceFragment(R.id.content_layout, new CaridFragment());
    }
}
