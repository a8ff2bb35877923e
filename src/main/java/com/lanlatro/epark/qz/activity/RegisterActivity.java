/*
 * Registers a phone number and password with a server-issued image captcha. getCode fetches the
 * image together with a key. onClick checks the fields in order and the typed captcha against that
 * key, and send posts the registration, then announces the new customer id on "registetr_coupon"
 * and closes.
 */
package com.lanlatro.epark.qz.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.GraphicVerifyModel;
import com.lanlatro.epark.qz.model.UserModel;

import foundation.base.activity.BaseActivity;
import foundation.notification.NotificationCenter;
import foundation.util.Md5Util;
import foundation.util.StringUtil;

import java.util.List;

/** Phone, password and captcha; a new account posts "registetr_coupon" with its cust_id. Tap the captcha for a new one. */
public class RegisterActivity extends BaseActivity {
    private EditText etPhone, etPwd, etCode;
    private ImageView ivCode;
    protected Button btSubmit;
    /**
     * Holds the key from the last captcha reply. It stays null until the first image arrives, and
     * until then every captcha check fails.
     */
    private String mVerifyKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("注册");
        showBack();
        // The first captcha is requested as the screen opens, and each tap on the image replaces
        // both the image and mVerifyKey.
        getCode();
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_register);
        etPhone = view.findViewById(R.id.et_phone);
        etPwd = view.findViewById(R.id.et_password);
        etCode = view.findViewById(R.id.et_randow_code);
        ivCode = view.findViewById(R.id.login_code_img);
        btSubmit = view.findViewById(R.id.btSubmit);
        ivCode.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == ivCode) {
            getCode();
            return;
        }
        // The phone and captcha are trimmed but the password is kept exactly as typed, including
        // spaces.
        String phone = etPhone.getText().toString().trim(), pwd = etPwd.getText().toString(), code = etCode.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            showToast("请输入手机号!");
        } else if (StringUtil.isEmpty(pwd)) {
            showToast("请输入密码!");
        } else if (StringUtil.isEmpty(code)) {
            showToast("请输入验证码!");
        } else if (!Md5Util.getMD5Str(Md5Util.getMD5Str(code) + "mobilefly").equals(mVerifyKey)) {
            showToast("验证码不正确!");
        } else {
            send(phone, pwd, code);
        }
    }

    /**
     * Protected so that a subclass can change how the checked fields are submitted.
     */
    protected void send(String phone, String pwd, String code) {
        UserTransactionFunction.register(mContext, TAG, phone, pwd, code, (success, data, msg) -> {
            if (isDestroy) return;
            if (success) {
                // Only the first UserModel of the reply is read, and its cust_id is the
                // notification payload.
                NotificationCenter.defaultCenter.postNotification("registetr_coupon", ((List<UserModel>) data).get(0).getCust_id());
                showToast("注册成功");
                finish();
            } else {
                showToast(data.toString());
            }
        });
    }

    private void getCode() {
        UserTransactionFunction.getGraphicVerificationCode(mContext, TAG, (success, data, msg) -> {
            if (isDestroy) return;
            if (success) {
                GraphicVerifyModel m = ((List<GraphicVerifyModel>) data).get(0);
                // The reply carries the image as Base64 text, which is decoded to bytes and then
                // to a bitmap. The key is saved in the same step so the image and key always
                // belong to the same captcha.
                byte[] bytes = Base64.decode(m.getCode(), Base64.DEFAULT);
                mVerifyKey = m.getKey();
                ivCode.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } else {
                showToast(data.toString());
            }
        });
    }
}
