package com.lanlatro.epark.qz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.GraphicVerifyModel;
import com.lanlatro.epark.qz.model.UserModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import foundation.notification.NotificationCenter;
import foundation.util.Md5Util;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the backend stand-in, waiting for replies, and the user's first steps. */
public final class Steps {
    private Steps() {
    }

    /**
     * Starts the backend stand-in once per JVM on epark.port and gives it fresh seed data; a fresh notification
     * center holds only this test's app (the static one outlives the screens of earlier tests).
     */
    public static void backend() {
        BackendServer.start(Integer.getInteger("epark.port", 18765));
        BackendServer.reset();
        NotificationCenter.defaultCenter = new NotificationCenter();
        NotificationCenter.defaultCenter.addListener("ACCEPT_PROTOCOL", AppContext.getInstance());
    }

    /** The first shown view under root of that class and, for text != null, showing exactly that text. */
    public static <T extends View> T find(View root, Class<T> cls, String text) {
        if (cls.isInstance(root) && root.isShown()
                && (text == null || text.equals(((TextView) root).getText().toString()))) return cls.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), cls, text);
            if (t != null) return t;
        }
        return null;
    }

    public static TextView text(View root, String text) {
        return find(root, TextView.class, text);
    }

    /** Checks that the intent opens cls and starts that screen from it. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        Assert.assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lays root out 480 px wide and height tall: list rows and pages exist then. */
    public static View layout(View root, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
        return root;
    }

    /** Pulls the list under root: down refreshes, up past the end loads more. */
    public static void pull(View root, boolean down) {
        SmartRefreshLayout l = find(root, SmartRefreshLayout.class, null);
        int from = down ? 100 : 600, to = down ? 600 : 100;
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            l.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 200, e[1], 0));
        }
    }

    /** Runs the main looper until cond holds: replies arrive from OkHttp's threads. */
    public static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What 同意 on the welcome dialog does: stores the flag and posts ACCEPT_PROTOCOL (HTTP, push, host). */
    public static void acceptProtocol() {
        AppContext.getInstance().saveShowProtocol(false);
        NotificationCenter.defaultCenter.postNotification("ACCEPT_PROTOCOL");
    }

    /** Puts the phone at the seed parks' centre: location permission granted, GPS on with a fix. */
    public static void locate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.874);
        fix.setLongitude(118.675);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The captcha digits behind a key, as the user reads them off the picture. */
    public static String captcha(String key) {
        for (int i = 0; i < 10000; i++) {
            String code = String.format("%04d", i);
            if (Md5Util.getMD5Str(Md5Util.getMD5Str(code) + "mobilefly").equals(key)) return code;
        }
        throw new AssertionError("no captcha for " + key);
    }

    /** Accepts the protocol and logs in as LoginActivity does on success. */
    @SuppressWarnings("unchecked")
    public static UserModel login(String phone) {
        acceptProtocol();
        Object[] got = new Object[1];
        UserTransactionFunction.getGraphicVerificationCode(null, "", (ok, obj, msg) -> got[0] = obj);
        until(() -> got[0] != null);
        String code = captcha(((List<GraphicVerifyModel>) got[0]).get(0).getKey());
        got[0] = null;
        UserTransactionFunction.login(null, "", phone, "123456", Md5Util.getMD5Str("123456"), "", code,
                (ok, obj, msg) -> got[0] = obj);
        until(() -> got[0] != null);
        UserModel user = ((List<UserModel>) got[0]).get(0);
        AppContext.getInstance().saveUserPhone(phone);
        AppContext.getInstance().onlogin(user);
        AppContext.getInstance().saveUserToken(user.getSession());
        return user;
    }
}
