/*
 * Hosts a ParkHistoryFragment built with "0" as its second argument and empty strings for the
 * other three, titled 逃费补缴.
 */
package com.lanlatro.epark.qz.activity;

import android.support.v4.app.Fragment;

import com.lanlatro.epark.qz.fragment.ParkHistoryFragment;

/**
 * 逃费补缴: 未缴费的停车记录
 */
public class EscapePayActivity extends FragmentHostActivity {
    public EscapePayActivity() {
        super("逃费补缴");
    }

    @Override
    protected Fragment createFragment() {
        return ParkHistoryFragment.getParkHistoryFragment("", "0", "", "");
    }
}
