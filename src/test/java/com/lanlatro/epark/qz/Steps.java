package com.lanlatro.epark.qz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import backend.BackendServer;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.GraphicVerifyModel;
import com.lanlatro.epark.qz.model.UserModel;
import foundation.notification.NotificationCenter;
import foundation.util.Md5Util;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the backend stand-in, waiting for replies, and the user's first steps. */
public final class Steps {
    private Steps() {
    }

    /** Starts the backend stand-in once per JVM on epark.port and gives it fresh seed data. */
    public static void backend() {
        BackendServer.start(Integer.getInteger("epark.port", 18765));
        BackendServer.reset();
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
        AppContext.getInstance().saveAcceptProtocol(false);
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
