/*
 * Lists the plates bound to the logged-in customer and binds a new one from a typed plate and a
 * chosen plate colour. Both loadCars and onClick call UserTransactionFunction with the customer id
 * from the app preferences. A successful bind clears the input and reloads the list. When the bind
 * fails with code "300", a dialog can carry the plate, type and colour on to AppealCarActivity.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.BindCarModel;

import foundation.base.activity.BaseActivity;

import java.util.List;

/**
 * 我的车辆: the bound cars and a form to bind one. A plate bound to another account (code 300) offers 申诉.
 */
public class BindCarActivity extends BaseActivity {
    // Plate colours and their car type codes (as MyMemberCarActivity reads them).
    private static final String[] COLORS = {"蓝色", "黄色", "绿色", "白色"};
    /**
     * Matched to COLORS by index: the radio button at position i of rgColor stands for COLORS[i]
     * and TYPES[i], so both arrays must keep the same length and order.
     */
    private static final String[] TYPES = {"1", "3", "6", "7"};
    private LinearLayout llCars;
    private EditText etCarNo;
    private RadioGroup rgColor;

    @Override
    protected View onCreateContentView() {
        View v = inflateContentView(R.layout.activity_bind_car);
        llCars = v.findViewById(R.id.llCars);
        etCarNo = v.findViewById(R.id.etCarNo);
        rgColor = v.findViewById(R.id.rgColor);
        for (String c : COLORS) {
            RadioButton rb = new RadioButton(this);
            rb.setText(c);
            rgColor.addView(rb);
        }
        ((RadioButton) rgColor.getChildAt(0)).setChecked(true);
        v.findViewById(R.id.btBind).setOnClickListener(this);
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的车辆");
        showBack();
        loadCars();
    }

    /**
     * Read on each call rather than cached, so every request uses the user stored at that moment.
     */
    private String custId() {
        return AppContext.getInstance().getAppPref().getUserInfo().getCust_id();
    }

    private void loadCars() {
        UserTransactionFunction.queryBindCars(mContext, TAG, custId(), (success, obj, code) -> {
            // The reply can arrive after the screen is gone, and its views must not be touched
            // then.
            if (isDestroy) return;
            if (!success) {
                showToast(obj.toString());
                return;
            }
            // Clears the rows of a previous load first, so a reload after a bind does not show
            // each car twice.
            llCars.removeAllViews();
            for (BindCarModel m : (List<BindCarModel>) obj) {
                TextView tv = new TextView(mContext);
                tv.setPadding(0, 16, 0, 16);
                tv.setText(m.getCar_id() + "  " + m.getCar_color());
                llCars.addView(tv);
            }
        });
    }

    @Override
    public void onClick(View v) {
        String carno = etCarNo.getText().toString().trim().toUpperCase();
        // Position of the checked button within the group, e.g. 黄色 gives 1, which picks TYPES[1]
        // "3" and COLORS[1]. The first button is checked in onCreateContentView, so a choice
        // exists from the start.
        int i = rgColor.indexOfChild(rgColor.findViewById(rgColor.getCheckedRadioButtonId()));
        UserTransactionFunction.bindCar(mContext, TAG, custId(), carno, TYPES[i], COLORS[i], (success, obj, code) -> {
            if (isDestroy) return;
            if (success) {
                showToast("绑定成功");
                etCarNo.setText("");
                loadCars();
            } else if ("300".equals(code)) {
                new AlertDialog.Builder(mContext).setMessage(obj + "，是否申诉？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("申诉", (d, w) -> {
                            Bundle bundle = new Bundle();
                            bundle.putString("carno", carno);
                            bundle.putString("cartype", TYPES[i]);
                            bundle.putString("carcolor", COLORS[i]);
                            readyGo(AppealCarActivity.class, bundle);
                        }).show();
            } else {
                showToast(obj.toString());
            }
        });
    }
}
