/*
 * Reuses CaridFragment's screen to look up a current parking record by berth number: only the
 * input hint changes, and query sends the number as berthNo with an empty car id.
 */
package com.lanlatro.epark.qz.fragment;

import android.view.View;

import com.lanlatro.epark.qz.model.CarFeeModel;

/**
 * 按泊位号查询在停记录
 */
public class SeatnoFragment extends CaridFragment {

    @Override
    protected View onCreateContentView() {
        View view = super.onCreateContentView();
        etNo.setHint("请输入泊位号");
        return view;
    }

    @Override
    protected void query(CarFeeModel model, String no) {
        model.queryIn("", no);
    }
}
