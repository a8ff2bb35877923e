// Stand-in for AppUpdate (not served): asks to upgrade, then downloads the APK into the cache dir.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.utils.ApkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static DownloadManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String apkName = "update.apk";
    private String apkUrl;
    private boolean showNewerToast;
    private UpdateConfiguration config = new UpdateConfiguration();
    private int apkVersionCode = Integer.MAX_VALUE; // unset: the caller already found a newer version
    private String apkVersionName = "";
    private String apkDescription = "";

    /** The latest context given is the one the dialog is shown on. */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager();
        instance.context = context;
        return instance;
    }

    public DownloadManager setApkName(String name) {
        apkName = name;
        return this;
    }

    public DownloadManager setApkUrl(String url) {
        apkUrl = url;
        return this;
    }

    /** Notification icon: unused, this stand-in shows no notification. */
    public DownloadManager setSmallIcon(int icon) {
        return this;
    }

    public DownloadManager setShowNewerToast(boolean b) {
        showNewerToast = b;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration c) {
        config = c;
        return this;
    }

    public DownloadManager setApkVersionCode(int code) {
        apkVersionCode = code;
        return this;
    }

    public DownloadManager setApkVersionName(String name) {
        apkVersionName = name;
        return this;
    }

    public DownloadManager setApkDescription(String description) {
        apkDescription = description;
        return this;
    }

    public void download() {
        if (apkVersionCode <= ApkUtil.getVersionCode(context)) {
            if (showNewerToast) Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        final UpdateConfiguration c = config;
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (apkVersionName == null ? "" : apkVersionName))
                .setMessage(apkDescription)
                .setCancelable(!c.forcedUpgrade)
                .setPositiveButton("升级", (d, w) -> {
                    click(c, OnButtonClickListener.UPGRADE);
                    fetch(c);
                });
        if (!c.forcedUpgrade) b.setNegativeButton("取消", (d, w) -> click(c, OnButtonClickListener.CANCEL));
        AlertDialog dialog = b.show();
        if (c.dialogButtonTextColor != null) {
            // The colour is meant for text on a filled button, so the buttons get a fill.
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button == null) continue;
                button.setTextColor(c.dialogButtonTextColor);
                button.setBackgroundColor(0xFF2E7CF6);
            }
        }
    }

    private void click(UpdateConfiguration c, int id) {
        if (c.buttonClickListener != null) c.buttonClickListener.onButtonClick(id);
    }

    private void fetch(UpdateConfiguration c) {
        final OnDownloadListener l = c.downloadListener;
        final String url = apkUrl;
        final File target = new File(context.getCacheDir(), apkName);
        if (c.showBgdToast) Toast.makeText(context, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        if (l != null) l.start();
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (conn.getResponseCode() / 100 != 2) throw new IOException("HTTP " + conn.getResponseCode());
                    final int max = conn.getContentLength();
                    int done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int progress = done;
                            if (l != null) main.post(() -> l.downloading(max, progress));
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                // Once the file is written this stub only calls done(), whereas the AppUpdate
                // library also shows a download notification and can open the system installer.
                if (l != null) main.post(() -> l.done(target));
            } catch (final IOException e) {
                if (l != null) main.post(() -> l.error(e));
            }
        }, "apk-download").start();
    }
}
