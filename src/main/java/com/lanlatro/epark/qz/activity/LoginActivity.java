/*
 * Login screen that takes a phone number, a password and a graphic captcha code, then signs the
 * user in. A captcha image and its key are fetched on every resume or refresh tap and kept in
 * mBase64Str and mVerifyKey. The login button stays disabled until all three fields pass
 * checkRegisterButtonClicked, which a shared text watcher re-runs on every edit. A tap on it
 * checks the typed code locally against mVerifyKey before calling UserTransactionFunction.login.
 * On success the phone, password and session are stored in AppContext and MainActivity replaces
 * this screen.
 */
package com.lanlatro.epark.qz.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.GraphicVerifyModel;
import com.lanlatro.epark.qz.model.UserModel;
import com.lanlatro.epark.qz.ui.SpaceFilter;

import foundation.base.activity.BaseActivity;
import foundation.helper.RegularHelper;
import foundation.util.Md5Util;
import foundation.util.StringUtil;
import foundation.widget.round.RoundImageView1;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener {
    /**
     * 电话号码
     */
    private EditText et_phone;
    private ImageView iv_phone;
    /**
     * 账户密码
     */
    private EditText et_password;
    private ImageView iv_password;
    /**
     * 验证码
     */
    private EditText et_randow_code;
    private ImageView iv_randow_code;
    /**
     * 刷新图形验证码
     */
    private LinearLayout login_code_refresh;
    private RoundImageView1 login_code_img;
    private TextView login_refresh_randow_code;
    private CheckBox savePwd;
    private TextView forget_pwd;
    private Button btnLogin;
    /**
     * Sent unchanged with the login request, so it must belong to the same captcha as mVerifyKey;
     * both are only ever replaced together.
     */
    private String mBase64Str;//图形验证码
    /**
     * Stays null until the first captcha fetch succeeds, so any login attempt before then fails
     * the code check.
     */
    private String mVerifyKey;//图形验证码编码
    /**
     * Shared by all three input fields, so any edit to any of them re-evaluates whether the login
     * button is enabled.
     */
    private TextWatcher phone_watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            setButtonBg();
        }

        @Override
        public void afterTextChanged(Editable editable) {


        }
    };

    private String getUserPhone() {
        // Strips every space, so a number typed as "138 0000 0000" is checked and sent as
        // "13800000000".
        return et_phone.getText().toString().replaceAll(" ", "");
    }

    private String getRandowCode() {
        return et_randow_code.getText().toString().replaceAll(" ", "");
    }

    private String getPwd() {
        // Unlike the phone and code, the password is returned as typed.
        return et_password.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        setRightTitle("注册");
        showBack();


        // Sets the initial state (disabled while fields are empty); later prefills go through the
        // watchers added below, which update it again.
        setButtonBg();

        login_code_refresh.setOnClickListener(this);
        login_refresh_randow_code.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        et_phone.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        et_randow_code.setOnFocusChangeListener(this);


        et_phone.addTextChangedListener(phone_watch);
        et_password.addTextChangedListener(phone_watch);
        et_randow_code.addTextChangedListener(phone_watch);


        // LengthFilter caps the password at 20 characters, including text restored from
        // preferences via setText.
        et_password.setFilters(new InputFilter[]{new SpaceFilter(), new InputFilter.LengthFilter(20)});

        // Checking the box stores the current password as the remembered one; unchecking
        // overwrites it with "". The setChecked(true) at the end of onCreate also fires this and
        // rewrites the same restored value.
        savePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    AppContext.getInstance().saveUserPassword(getPwd());
                } else {
                    AppContext.getInstance().saveUserPassword("");

                }
            }
        });
        // Prefills the phone and puts the cursor at its end; setText fires phone_watch, so the
        // button state follows.
        if (!StringUtil.isEmpty(AppContext.getInstance().getAppPref().getUserPhone())) {
            et_phone.setText(AppContext.getInstance().getAppPref().getUserPhone());
            et_phone.setSelection(et_phone.getText().length());
        }
        //回显一个输入框:密码
        if (!StringUtil.isEmpty(AppContext.getInstance().getAppPref().getUserPassword())) {
            et_password.setText(AppContext.getInstance().getAppPref().getUserPassword());
            et_password.setSelection(et_password.getText().length());
            savePwd.setChecked(true);
        }
    }

    @Override
    protected void goNext() {
        super.goNext();
        // Opens registration; onCreate labels the right title for this action.
        readyGo(RegisterActivity.class);
    }

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_login);
        et_phone = view.findViewById(R.id.et_phone);
        iv_phone = view.findViewById(R.id.iv_phone);
        et_password = view.findViewById(R.id.et_password);
        iv_password = view.findViewById(R.id.iv_password);
        et_randow_code = view.findViewById(R.id.et_randow_code);
        iv_randow_code = view.findViewById(R.id.iv_randow_code);
        login_code_refresh = view.findViewById(R.id.login_code_refresh);
        login_code_img = view.findViewById(R.id.login_code_img);
        login_refresh_randow_code = view.findViewById(R.id.login_refresh_randow_code);
        savePwd = view.findViewById(R.id.savePwd);
        forget_pwd = view.findViewById(R.id.forget_pwd);
        btnLogin = view.findViewById(R.id.btnLogin);


        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.forget_pwd:
                readyGo(ForgetPwdActivity.class);
                break;
            case R.id.btnLogin:
                // Checks run in the order phone, password, code, and the first empty one stops
                // with its own toast.
                if (StringUtil.isEmpty(getUserPhone())) {
                    showToast(("请输入手机号!"));
                    return;
                }
                if (StringUtil.isEmpty(getPwd())) {
                    showToast(("请输入密码!"));
                    return;
                }
                if (StringUtil.isEmpty(getRandowCode())) {
                    showToast("请输入验证码!");
                    return;
                }
                // The typed code is MD5-hashed, a fixed suffix is appended, and the result is
                // hashed again. This must equal the key from the last captcha fetch, otherwise the
                // request is never sent.
                if (!Md5Util.getMD5Str(Md5Util.getMD5Str(getRandowCode()) + "mobilefly").equals(mVerifyKey)) {
                    showToast("验证码不正确!");
                    return;
                }

                UserTransactionFunction.login(mContext, TAG, getUserPhone(),
                        getPwd(), Md5Util.getMD5Str(getPwd()), mBase64Str, getRandowCode(), new RequestCallback() {
                            @Override
                            public void onResult(boolean success, Object data, String errorMsg) {
                                // Drops the response if the activity was destroyed while the
                                // request was in flight, so no views are touched after teardown.
                                if (isDestroy) return;

                                hideLoading();
                                if (success) {
                                    List<UserModel> models = (List<UserModel>) data;
                                    // A successful response with an empty or null list does
                                    // nothing: no toast and no navigation.
                                    if (models != null && models.size() > 0) {
                                        UserModel model = models.get(0);
                                        //保存用户登录信息
                                        AppContext.getInstance().saveUserPhone(getUserPhone());//手机号
                                        // saveUserPwd always runs; the remembered password that
                                        // onCreate reads back is written only when the box is
                                        // checked.
                                        AppContext.getInstance().saveUserPwd(getPwd());//密码
                                        if (savePwd.isChecked()) AppContext.getInstance().saveUserPassword(getPwd());
                                        AppContext.getInstance().onlogin(model);

                                        // The session of the first returned user becomes the
                                        // stored token.
                                        AppContext.getInstance().saveUserToken(model.getSession());
                                        //跳转到首页
                                        readyGoThenKill(MainActivity.class);
                                    }
                                } else
                                    showToast(data.toString());

                            }
                        });
                break;
            // Both the refresh area and the refresh text load a new captcha the same way.
            case R.id.login_code_refresh:
                getGraphicVerificationCode();
                break;
            case R.id.login_refresh_randow_code:
                getGraphicVerificationCode();
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, so a code typed for an earlier
        // image stops matching once the new key arrives.
        getGraphicVerificationCode();
    }

    /**
     * 获取图形验证码
     */
    private void getGraphicVerificationCode() {
        UserTransactionFunction.getGraphicVerificationCode(mContext, TAG, new RequestCallback() {
            @Override
            public void onResult(boolean success, Object data, String errorMsg) {
                if (isDestroy) return;

                hideLoading();
                if (success) {
                    List<GraphicVerifyModel> models = (List<GraphicVerifyModel>) data;
                    if (null != models && models.size() > 0) {
                        String base64 = models.get(0).getCode();
                        String key = models.get(0).getKey();
                        // If either the image or the key is missing, the previous captcha and key
                        // stay in place.
                        if (!StringUtil.isEmpty(base64) && !StringUtil.isEmpty(key)) {
                            // Base64.decode throws on malformed input, so it runs before the
                            // fields are assigned; a bad payload leaves the old pair intact.
                            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                            mBase64Str = base64;
                            mVerifyKey = key;
                            // decodeByteArray gives null for bytes that are not an image, and the
                            // image view is then cleared.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            login_code_img.setImageBitmap(bitmap);
                        }
                    }
                } else {
                    showToast(data.toString());
                }
            }
        });
    }

    /**
     * 根据输入设置登录按钮是否可用
     */
    private void setButtonBg() {
        btnLogin.setEnabled(checkRegisterButtonClicked());
    }

    /**
     * 判断是否可以点击登录按钮
     */
    private boolean checkRegisterButtonClicked() {

        // Requires a non-empty phone that also passes RegularHelper.isMobileNO, plus a non-empty
        // code and password; a failing check returns false straight away.
        if (StringUtil.isEmpty(getUserPhone())) {
            return false;
        }
        if (!RegularHelper.isMobileNO(getUserPhone())) {
            return false;
        }
        if (StringUtil.isEmpty(getRandowCode())) {
            return false;
        }
        if (StringUtil.isEmpty(getPwd())) {
            return false;
        }
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Marks the icon beside the focused field as selected and clears it when focus leaves;
        // other views are ignored.
        switch (view.getId()) {
            case R.id.et_password:
                iv_password.setSelected(b);
                break;
            case R.id.et_phone:
                iv_phone.setSelected(b);
                break;
            case R.id.et_randow_code:
                iv_randow_code.setSelected(b);
                break;
        }

    }
}
