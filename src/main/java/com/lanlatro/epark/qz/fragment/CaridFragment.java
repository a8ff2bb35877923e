/*
 * Looks up a car that is currently parked by its plate number. Each tap builds a CarFeeModel whose
 * callback filters errors, takes the first record from the reply's "data" array and opens its
 * detail page. query sends the lookup and can be overridden.
 */
package com.lanlatro.epark.qz.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.activity.ParkingDetailActivity;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.model.CarFeeModel;
import com.lanlatro.epark.qz.model.ParkingParkModel;

import foundation.base.fragment.BaseFragment;
import foundation.util.JSONUtils;

import java.util.ArrayList;

/**
 * 按车牌号查询在停记录
 */
public class CaridFragment extends BaseFragment {
    protected EditText etNo;

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.fragment_carid);
        etNo = view.findViewById(R.id.etNo);
        view.findViewById(R.id.btQuery).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // A new model is created on each tap, so overlapping taps send separate requests.
        CarFeeModel model = new CarFeeModel(api -> {
            // filterError has already shown a toast for a failed reply, so nothing more is done.
            if (isDestroy || !ApiHelper.filterError(api)) {
                return;
            }
            ArrayList<ParkingParkModel> list = JSONUtils.getObjectList(api.responseData.optJSONArray("data"), ParkingParkModel.class);
            if (list.isEmpty()) {
                showToast("未查询到该车辆的在停记录");
                return;
            }
            Bundle bundle = new Bundle();
            // Only the first record is used, under the key "ParkingParkModel" that the detail
            // screen reads.
            bundle.putSerializable("ParkingParkModel", list.get(0));
            readyGo(ParkingDetailActivity.class, bundle);
        });
        // The plate is trimmed but not checked here, so an empty field is sent as an empty query.
        query(model, etNo.getText().toString().trim());
    }

    protected void query(CarFeeModel model, String no) {
        // The second argument is always "" from this screen.
        model.queryIn(no, "");
    }
}
