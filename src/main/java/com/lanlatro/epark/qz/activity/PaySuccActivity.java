/*
 * Confirms a payment with a layout built in code rather than inflated: a centred vertical column
 * holding the text 支付成功 and a 完成 button that closes the screen. Unlike the other screens, it sets
 * no title and no back button.
 */
package com.lanlatro.epark.qz.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import foundation.base.activity.BaseActivity;

/**
 * 支付成功
 */
public class PaySuccActivity extends BaseActivity {

    @Override
    protected View onCreateContentView() {
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText("支付成功");
        view.addView(text);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> finish());
        view.addView(done);
        return view;
    }
}
