/*
 * Hosts CaridFragment under the title 代人缴费, so paying for another car reuses the plate-number
 * lookup unchanged.
 */
package com.lanlatro.epark.qz.activity;

import android.support.v4.app.Fragment;

import com.lanlatro.epark.qz.fragment.CaridFragment;

/**
 * 代人缴费: 按他人车牌查询在停记录
 */
public class PayForOtherActivity extends FragmentHostActivity {
    public PayForOtherActivity() {
        super("代人缴费");
    }

    @Override
    protected Fragment createFragment() {
        return new CaridFragment();
    }
}
