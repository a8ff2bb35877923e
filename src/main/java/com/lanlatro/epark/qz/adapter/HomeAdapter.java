/*
 * Home-screen entries in a RecyclerView. Each HomeModel's type indexes two parallel tables, one of
 * titles and one of target screens. The login state is checked when an entry is tapped, so logging
 * in while the list is showing takes effect without rebinding.
 */
package com.lanlatro.epark.qz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.activity.LoginActivity;
import com.lanlatro.epark.qz.activity.ParkingPayActivity;
import com.lanlatro.epark.qz.activity.VipParkActivity;
import com.lanlatro.epark.qz.activity.VisitorHistoryActivity;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.model.HomeModel;

import java.util.ArrayList;

/**
 * The home entries, one row per HomeModel type: 0 停车缴费, 1 畅停卡, 2 访客登记. Logged out, each opens Login.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String[] TITLES = {"停车缴费", "畅停卡", "访客登记"};
    /**
     * These must stay in the same order as TITLES. The type of every item must be 0, 1 or 2, or
     * the lookups go out of bounds.
     */
    private static final Class<?>[] TARGETS = {ParkingPayActivity.class, VipParkActivity.class, VisitorHistoryActivity.class};
    private final Context context;
    private final ArrayList<HomeModel> items;

    public HomeAdapter(Context context, ArrayList<HomeModel> items, FragmentManager fragmentManager) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used to wrap the
        // inflated row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = items.get(position).getType();
        TextView entry = holder.itemView.findViewById(R.id.tvEntry);
        entry.setText(TITLES[type]);
        entry.setOnClickListener(v -> context.startActivity(new Intent(context,
                AppContext.getInstance().isLogin() ? TARGETS[type] : LoginActivity.class)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
