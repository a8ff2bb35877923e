/*
 * Generic result page filled from three string extras ("title", "success" and "content"). Its only
 * listener, 完成, closes the page.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;

import foundation.base.activity.BaseActivity;

/** Success page: extras "title", "success" and "content"; 完成 closes it. */
public class SuccActivity extends BaseActivity {
    private TextView tvSuccess, tvContent;

    @Override
    protected View onCreateContentView() {
        View v = inflateContentView(R.layout.activity_succ);
        tvSuccess = v.findViewById(R.id.tvSuccess);
        tvContent = v.findViewById(R.id.tvContent);
        v.findViewById(R.id.btDone).setOnClickListener(this);
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        showBack();
        tvSuccess.setText(getIntent().getStringExtra("success"));
        tvContent.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void onClick(View v) {
        // btDone is the only view registered with this listener, so any click that reaches here
        // closes the page.
        finish();
    }
}
