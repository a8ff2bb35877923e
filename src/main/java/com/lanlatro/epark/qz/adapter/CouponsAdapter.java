package com.lanlatro.epark.qz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanlatro.epark.qz.model.CouponsModel;

import java.util.ArrayList;

// SKELETON: replaced by the start issue.
public class CouponsAdapter extends BaseAdapter {
    public CouponsAdapter(Context context) {
    }

    public void setDatas(ArrayList<CouponsModel> datas) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
