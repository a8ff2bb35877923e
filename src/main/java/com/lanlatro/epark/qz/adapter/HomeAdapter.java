package com.lanlatro.epark.qz.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanlatro.epark.qz.model.HomeModel;

import java.util.ArrayList;

// SKELETON: replaced by the start issue.
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public HomeAdapter(Context context, ArrayList<HomeModel> items, FragmentManager fragmentManager) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
