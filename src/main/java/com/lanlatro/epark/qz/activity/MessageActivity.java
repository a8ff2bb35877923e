/*
 * Hosts a SystemMsgFragment created with the argument "0", under the title 我的消息.
 */
package com.lanlatro.epark.qz.activity;

import android.support.v4.app.Fragment;

import com.lanlatro.epark.qz.fragment.SystemMsgFragment;

/** 我的消息: hosts SystemMsgFragment. */
public class MessageActivity extends FragmentHostActivity {
    public MessageActivity() {
        super("我的消息");
    }

    @Override
    protected Fragment createFragment() {
        return SystemMsgFragment.getSystemMsgFragment("0");
    }
}
