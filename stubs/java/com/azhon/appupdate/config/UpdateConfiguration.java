// Stand-in for AppUpdate (not served): update dialog / download options.
package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;

public class UpdateConfiguration {
    // Kept as set; this stand-in has no log, notification or installer step to apply them to.
    public boolean enableLog;
    public boolean jumpInstallPage;
    public boolean showNotification = true;
    public boolean showBgdToast = true;
    public boolean forcedUpgrade;
    public Integer dialogButtonTextColor;
    public OnButtonClickListener buttonClickListener;
    public OnDownloadListener downloadListener;

    public UpdateConfiguration setEnableLog(boolean b) {
        enableLog = b;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean b) {
        jumpInstallPage = b;
        return this;
    }

    public UpdateConfiguration setDialogButtonTextColor(int color) {
        dialogButtonTextColor = color;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean b) {
        showNotification = b;
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean b) {
        showBgdToast = b;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean b) {
        forcedUpgrade = b;
        return this;
    }

    public UpdateConfiguration setButtonClickListener(OnButtonClickListener l) {
        buttonClickListener = l;
        return this;
    }

    public UpdateConfiguration setOnDownloadListener(OnDownloadListener l) {
        downloadListener = l;
        return this;
    }
}
