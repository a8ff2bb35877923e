// Stand-in for EasyPermissions 2.x (not served): check / request runtime permissions, re-run @AfterPermissionGranted.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class EasyPermissions {
    private EasyPermissions() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Shows the rationale first when the system says the user should see one. */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        boolean explain = false;
        for (String p : perms) explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
        // Already granted permissions are still requested here; the library instead runs the
        // @AfterPermissionGranted methods at once.
        if (!explain) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // Cancel just closes this dialog; the library reports the permissions as denied.
        new AlertDialog.Builder(activity).setMessage(rationale)
                .setPositiveButton("确定", (d, w) -> ActivityCompat.requestPermissions(activity, perms, requestCode))
                .setNegativeButton("取消", null)
                .show();
    }

    /** When every permission was granted, runs each receiver's @AfterPermissionGranted(requestCode) methods. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        // No PermissionCallbacks are called here, unlike the library.
        if (grantResults.length == 0) return;
        for (int g : grantResults) if (g != PackageManager.PERMISSION_GRANTED) return;
        for (Object r : receivers) {
            for (Class<?> c = r.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    AfterPermissionGranted a = m.getAnnotation(AfterPermissionGranted.class);
                    if (a == null || a.value() != requestCode) continue;
                    try {
                        m.setAccessible(true);
                        m.invoke(r);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new RuntimeException("cannot run " + m.getName(), e);
                    }
                }
            }
        }
    }
}
