/*
 * Hosts a new ParkCollectFragment under the title 我的收藏, using the single-fragment screen set up by
 * FragmentHostActivity.
 */
package com.lanlatro.epark.qz.activity;

import android.support.v4.app.Fragment;

import com.lanlatro.epark.qz.fragment.ParkCollectFragment;

/** 我的收藏: hosts ParkCollectFragment. */
public class ParkCollectActivity extends FragmentHostActivity {
    public ParkCollectActivity() {
        super("我的收藏");
    }

    @Override
    protected Fragment createFragment() {
        return new ParkCollectFragment();
    }
}
