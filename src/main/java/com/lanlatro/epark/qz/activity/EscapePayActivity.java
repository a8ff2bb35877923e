package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.fragment.ParkHistoryFragment;

import foundation.base.activity.BaseActivity;

/**
 * 逃费补缴: 未缴费的停车记录
 */
public class EscapePayActivity extends BaseActivity {

    @Override
    protected View onCreateContentView() {
        View view = new FrameLayout(this);
        view.setId(R.id.content_layout);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("逃费补缴");
        showBack();
        replaceFragment(R.id.content_layout, ParkHistoryFragment.getParkHistoryFragment("", "0", "", ""));
    }
}
