/*
 * Lists coupons in a plain TextView per row, built without a layout file. setDatas swaps in the
 * caller's list and refreshes the view, and getView fills each row from one CouponsModel.
 */
package com.lanlatro.epark.qz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlatro.epark.qz.model.CouponsModel;

import foundation.date.DateUtils;

import java.util.ArrayList;

/** The new user's coupons, one line each: value, name, last day. */
public class CouponsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts empty so that the adapter can be attached before any data arrives. setDatas must not
     * be passed null, because getCount reads its size.
     */
    private ArrayList<CouponsModel> datas = new ArrayList<>();

    public CouponsAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(ArrayList<CouponsModel> datas) {
        // The caller's list is kept as the same reference, so later changes to it show after the
        // next refresh.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its padding and text are reset.
        TextView tv = convertView != null ? (TextView) convertView : new TextView(context);
        // The padding is 24 raw pixels on each side, not density-scaled units.
        tv.setPadding(24, 24, 24, 24);
        CouponsModel m = datas.get(position);
        tv.setText("¥" + m.getCoupons_value() + "  " + m.getCoupons_name() + "\n有效期至" + DateUtils.getDate1(m.getEdate(), "yyyy-MM-dd"));
        return tv;
    }
}
