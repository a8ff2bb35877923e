package com.lanlatro.epark.qz.fragment;

import foundation.base.fragment.BaseFragment;

// SKELETON: replaced by the pay issue.
public class SeatnoFragment extends BaseFragment {
}
