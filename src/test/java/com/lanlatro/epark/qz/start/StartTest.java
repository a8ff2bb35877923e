/*
 * Drives the first-run and sign-in flows: the protocol dialog on WelcomeActivity, the guide, the
 * main tabs, login, register and password reset. Each test starts from the shared setUp and
 * usually accepts the protocol first. It then opens one activity, fills and clicks its views, and
 * asserts on the next activity, on toasts and on login and preference state in AppContext. JPush
 * is stopped before agreeing or logging in so the later check can show that the action restarted
 * it. shown names the fragments visible in the main container so tab switches can be compared as
 * strings.
 */
package com.lanlatro.epark.qz.start;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.*;

import cn.jpush.android.api.JPushInterface;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import com.lanlatro.epark.qz.activity.*;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.AppContext;
import foundation.notification.NotificationCenter;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1-5: start, guide, tabs, login, register, password reset. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        Ui.setUp();
    }

    @Test
    public void agreeThenGuideThenMain() {
        var welcome = Ui.open(WelcomeActivity.class, null);
        JPushInterface.stopPush(welcome);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        // Agreeing clears the show-protocol flag and restarts push.
        assertFalse(AppContext.getInstance().getAppPref().isShowProtocol());
        assertFalse(JPushInterface.isPushStopped(welcome));
        Ui.idle(3000);
        // Welcome finishes within the 3000 idle passed above and then starts GuideActivity.
        assertTrue(welcome.isFinishing());
        var guide = Ui.open(GuideActivity.class, Ui.opened(welcome, GuideActivity.class));
        Ui.tap(guide, "立即体验");
        assertFalse(AppContext.getInstance().isFirst());
        Ui.opened(guide, MainActivity.class);
    }

    @Test
    public void policyLinksCancelAndLaterStart() {
        var welcome = Ui.open(WelcomeActivity.class, null);
        Dialog policy = ShadowDialog.getLatestDialog();
        TextView content = policy.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Every clickable span in the policy text must open WebViewActivity with LAW_URL.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (ClickableSpan link : links) {
            link.onClick(content);
            assertEquals(SeverUrl.LAW_URL, Ui.opened(welcome, WebViewActivity.class).getStringExtra("url"));
        }
        policy.findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes the welcome screen and leaves the flag set, so the dialog shows again on
        // the next start.
        assertTrue(welcome.isFinishing());
        assertTrue(AppContext.getInstance().getAppPref().isShowProtocol());

        Steps.acceptProtocol();
        // With the protocol accepted and the version code stored, the second start goes to
        // MainActivity instead of GuideActivity.
        AppContext.getInstance().getAppPref().setVersionCode();
        var again = Ui.open(WelcomeActivity.class, null);
        Ui.idle(3000);
        Ui.opened(again, MainActivity.class);
    }

    @Test
    public void mainTabs() {
        Steps.acceptProtocol();
        var main = Ui.open(MainActivity.class, null);
        assertEquals("HomeFragment", shown(main));
        Ui.tap(main, "附近");
        assertEquals("NearByFragment", shown(main));
        Ui.tap(main, "我的");
        assertEquals("MineFragment", shown(main));
        // These notifications switch tabs without a tap.
        NotificationCenter.defaultCenter.postNotification("upto_nearby");
        assertEquals("NearByFragment", shown(main));
        NotificationCenter.defaultCenter.postNotification("upto_mine");
        assertEquals("MineFragment", shown(main));
    }

    @Test
    public void login() {
        Steps.acceptProtocol();
        var login = Ui.open(LoginActivity.class, null);
        Ui.fill(login, "13800000001", "123456", Ui.captcha(login));
        ((CheckBox) login.findViewById(R.id.savePwd)).setChecked(true);
        JPushInterface.stopPush(login);
        login.findViewById(R.id.btnLogin).performClick();
        Steps.until(login::isFinishing);
        Ui.opened(login, MainActivity.class);
        assertTrue(AppContext.getInstance().isLogin());
        // 13800000001 is stored as cust id 10001.
        assertEquals("10001", AppContext.getInstance().getAppPref().getUserInfo().getCust_id());
        assertFalse(JPushInterface.isPushStopped(login));

        var again = Ui.open(LoginActivity.class, null);
        assertEquals("13800000001 123456", Ui.text(again, R.id.et_phone) + " " + Ui.text(again, R.id.et_password));
        Ui.tap(again, "注册");
        Ui.opened(again, RegisterActivity.class);
        Ui.tap(again, "忘记密码？");
        Ui.opened(again, ForgetPwdActivity.class);
    }

    @Test
    public void loginErrors() {
        Steps.acceptProtocol();
        var login = Ui.open(LoginActivity.class, null);
        String code = Ui.refuses(login, R.id.btnLogin);
        // Password 654321 is wrong for this user, so login is refused with a toast and nobody is
        // logged in.
        Ui.fill(login, "13800000001", "654321", code);
        login.findViewById(R.id.btnLogin).performClick();
        Ui.toast("手机号或密码错误");
        assertFalse(AppContext.getInstance().isLogin());

        // mVerifyKey is private and read by reflection. 换一张 must replace it with a new key, so the
        // test waits until the value differs.
        String key = ReflectionHelpers.getField(login, "mVerifyKey");
        Ui.tap(login, "换一张");
        Steps.until(() -> !key.equals(ReflectionHelpers.getField(login, "mVerifyKey")));
    }

    @Test
    public void register() {
        Steps.acceptProtocol();
        Ui.open(MainActivity.class, null);
        var register = Ui.open(RegisterActivity.class, null);
        Ui.fill(register, "13800000001", "123456", Ui.captcha(register));
        register.findViewById(R.id.btSubmit).performClick();
        // An already registered number is refused. A new one succeeds and brings the two-coupon
        // dialog.
        Ui.toast("该手机号已注册");
        Ui.fill(register, "13900000009", "123456", Ui.captcha(register));
        register.findViewById(R.id.btSubmit).performClick();
        Steps.until(register::isFinishing);
        ListView coupons = Ui.dialog(R.id.lvCoupons).findViewById(R.id.lvCoupons);
        assertEquals(2, coupons.getAdapter().getCount());
        String row = ((TextView) coupons.getAdapter().getView(0, null, coupons)).getText().toString();
        // A row starts with the amount, two spaces, the coupon name, a newline, and then the
        // expiry prefix.
        assertTrue(row, row.startsWith("¥5.00  新人注册券\n有效期至20"));
    }

    @Test
    public void forgetPwd() {
        Steps.acceptProtocol();
        var forget = Ui.open(ForgetPwdActivity.class, null);
        String code = Ui.refuses(forget, R.id.btSubmit);
        Ui.fill(forget, "13900000008", "654321", code);
        Ui.tap(forget, "重置密码");
        // An unregistered number is refused. The registered one is reset to 654321, and the login
        // below proves the new password works.
        Ui.toast("该手机号未注册");
        Ui.fill(forget, "13800000002", "654321", code);
        Ui.tap(forget, "重置密码");
        Steps.until(forget::isFinishing);

        var login = Ui.open(LoginActivity.class, null);
        Ui.fill(login, "13800000002", "654321", Ui.captcha(login));
        login.findViewById(R.id.btnLogin).performClick();
        Steps.until(AppContext.getInstance()::isLogin);
    }

    private static String shown(MainActivity main) {
        // Pending transactions run first, so the last tab switch is applied before the fragments
        // are read.
        main.getSupportFragmentManager().executePendingTransactions();
        String shown = "";
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Names of all non-hidden fragments in main_container are concatenated. Two visible
            // fragments would give joined names, and none gives an empty string.
            if (f.getId() == R.id.main_container && !f.isHidden()) shown += f.getClass().getSimpleName();
        }
        return shown;
    }
}
