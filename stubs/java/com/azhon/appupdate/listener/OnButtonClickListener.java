// Stand-in for AppUpdate (not served): which button of the update dialog was clicked.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    int UPGRADE = 0;
    int CANCEL = 1;

    void onButtonClick(int id);
}
