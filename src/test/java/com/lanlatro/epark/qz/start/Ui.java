package com.lanlatro.epark.qz.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.Steps;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the start tests. */
public final class Ui {
    public static void setUp() {
        Steps.backend();
        Steps.locate();
    }

    /** The view showing exactly text under root (title bar included), else null. */
    public static View text(View root, String text) {
        return Steps.text(root, text);
    }

    /** Taps the text: the click reaches the nearest view listening for it. */
    public static void tap(Activity a, String text) {
        idle(0);
        View v = text(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Asserts that a last started c; answers the intent. */
    public static Intent opened(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
        return i;
    }

    /** Waits for a dialog showing the view id; the clock moves on (animations end). */
    public static Dialog dialog(int id) {
        Dialog[] found = new Dialog[1];
        Steps.until(() -> {
            idle(100);
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    public static void press(int id) {
        dialog(id).findViewById(id).performClick();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void toast(String text) {
        Steps.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the screen out at 480x800: list rows and banner pages exist then. */
    public static View layout(Activity a) {
        return Steps.layout(a.getWindow().getDecorView(), 800);
    }

    /** The captcha digits, as the user reads them off the picture. */
    public static String captcha(Activity a) {
        Steps.until(() -> ReflectionHelpers.getField(a, "mVerifyKey") != null);
        return Steps.captcha(ReflectionHelpers.getField(a, "mVerifyKey"));
    }

    public static void fill(Activity a, String phone, String pwd, String code) {
        ((TextView) a.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.et_password)).setText(pwd);
        ((TextView) a.findViewById(R.id.et_randow_code)).setText(code);
    }

    /** Toasts for an empty field or a wrong captcha; answers the right captcha. */
    public static String refuses(Activity a, int button) {
        String code = captcha(a), wrong = code.equals("0000") ? "1111" : "0000";
        String[][] cases = {{"", "1", code, "请输入手机号!"}, {"13800000002", "", code, "请输入密码!"},
                {"13800000002", "1", "", "请输入验证码!"}, {"13800000002", "1", wrong, "验证码不正确!"}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2]);
            a.findViewById(button).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        return code;
    }
}
