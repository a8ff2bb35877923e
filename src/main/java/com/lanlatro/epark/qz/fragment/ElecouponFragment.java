package com.lanlatro.epark.qz.fragment;

import android.support.v4.app.Fragment;

import foundation.base.fragment.BaseFragment;

// SKELETON: replaced by the wallet issue.
public class ElecouponFragment extends BaseFragment {
    public static Fragment getElecouponFragment(String type) {
        return new ElecouponFragment();
    }
}
