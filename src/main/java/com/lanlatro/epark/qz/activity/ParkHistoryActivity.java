/*
 * Hosts a ParkHistoryFragment built with four empty strings, under the title 停车记录.
 */
package com.lanlatro.epark.qz.activity;

import android.support.v4.app.Fragment;

import com.lanlatro.epark.qz.fragment.ParkHistoryFragment;

/**
 * 停车记录
 */
public class ParkHistoryActivity extends FragmentHostActivity {
    public ParkHistoryActivity() {
        super("停车记录");
    }

    @Override
    protected Fragment createFragment() {
        return ParkHistoryFragment.getParkHistoryFragment("", "", "", "");
    }
}
