/*
 * Shows the nickname from the "nikename" extra in an editable field. goNext sends the trimmed text
 * out through NotificationCenter and closes the screen without making any request of its own.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanlatro.epark.qz.R;

import foundation.base.activity.BaseActivity;
import foundation.notification.NotificationCenter;

/** Edits the nickname handed in extra "nikename"; 保存 posts "user_nickname" with the text. */
public class NickNameActivity extends BaseActivity {
    private EditText etNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("昵称");
        setRightTitle("保存");
        showBack();
        // etNickName is assigned in onCreateContentView, so this line relies on that method having
        // run inside super.onCreate.
        etNickName.setText(getIntent().getStringExtra("nikename"));
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_nick_name);
        etNickName = view.findViewById(R.id.etNickName);
        return view;
    }

    @Override
    protected void goNext() {
        NotificationCenter.defaultCenter.postNotification("user_nickname", etNickName.getText().toString().trim());
        finish();
    }
}
