/*
 * Lists parking lots for buying a membership card and opens BuyVipActivity with the lot that is
 * tapped. loadListData requests a page of lots through UserTransactionFunction.queryAllParking,
 * filtered by the name passed in at creation, keeps only lots of type "2", and hands them to the
 * base list. Each row shows the name, the address and, when both the device location and the lot
 * coordinates exist, the distance from the user. onCreateContentView supplies the layout and the
 * views the base class refreshes and fills.
 */
package com.lanlatro.epark.qz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.activity.BuyVipActivity;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.map.LocationFunction;
import com.lanlatro.epark.qz.model.ParkModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.lanlatro.epark.qz.tool.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;
import foundation.widget.staus.StatusView;

import java.util.ArrayList;

public class VipParkFragment extends BaseRefreshFragment<ParkModel> {
    public static Fragment getVipParkFragment(String name) {
        VipParkFragment fragment = new VipParkFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    private String name;

    @Override
    public void setkPageSize(int kPageSize) {
        this.kPageSize = kPageSize;
    }

    /**
     * This field hides the kPageSize inherited from the base class. setkPageSize and loadListData
     * both use this one, so each request asks for 100 lots unless setkPageSize is called.
     */
    protected int kPageSize = 100;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            name = getArguments().getString("name");
        }
    }


    @Override
    protected View onCreateContentView() {
        // The base class needs refreshLayout, mRecyclerView and statusView assigned before it sets
        // up the list, so all three are found in the inflated layout here.
        View view = inflateContentView(R.layout.fragment_elecoupon);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        statusView = view.findViewById(R.id.multiplestatusview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // _adapter is used here after super.onViewCreated, so the base class is expected to have
        // created it by then.
        _adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                ParkModel model = (ParkModel) data;
                Bundle bundle = new Bundle();
                // The whole ParkModel is passed as a Serializable under the key "ParkModel", which
                // BuyVipActivity must read with the same key.
                bundle.putSerializable("ParkModel", model);
                readyGo(BuyVipActivity.class, bundle);
            }
        });
    }

    @Override
    public void loadListData() {
        showLoading("网络请求中");
        UserTransactionFunction.queryAllParking(mContext, TAG, name, "1",kPage, kPageSize, new RequestCallback() {
            @Override
            public void onResult(boolean result, Object obj, String msg) {
                if (isDestroy)
                    return;
                hideLoading();
                if (result) {
                    ArrayList<ParkModel> models = (ArrayList<ParkModel>) obj;
                    ArrayList<ParkModel> vipParkModels = new ArrayList<>();

                    // keep only parks of type "2"
                    if (models != null && models.size() > 0) {
                        for (ParkModel pm : models) {
                            // Filtering is done on each page after it arrives, so a page can show
                            // fewer than kPageSize lots, or none. A lot with a null ptype throws
                            // here.
                            if (pm.getPtype().equals("2")) {
                                vipParkModels.add(pm);
                            }
                        }
                    }

                    setListData(vipParkModels);
                } else {
                    // On failure, obj is expected to hold an error object whose text is shown as a
                    // toast.
                    showToast(obj.toString());
                }
            }
        });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The next page is keyed on the id of the last item shown, worked out the same way as in
        // the message list. This needs a non-empty list and an integer result.
        kPage = Integer.parseInt(MoneyUtil.moneySubOfNotPoint(_dataSource.get(_dataSource.size() - 1).getId(), "1"));
        super.onLoadMore(refreshlayout);
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_vip_park));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, Object result) {
        ParkModel model = (ParkModel) result;
        RecycleviewViewHolder vh = ((RecycleviewViewHolder) holder);
        TextView tvName = vh.findViewById(R.id.tvParkName);
        TextView tvAdress = vh.findViewById(R.id.tvParkAdress);
        TextView tvDistance = vh.findViewById(R.id.tvParkDistance);

        if (StringUtil.isEmpty(model.getName())) {
            tvName.setText("");
        } else {
            tvName.setText(model.getName());
        }
        if (StringUtil.isEmpty(model.getAddress())) {
            tvAdress.setText("");
        } else {
            tvAdress.setText(model.getAddress());
        }
        // The location is read again for each row that is bound, so distances follow the latest
        // fix. Without a fix the distance text is cleared.
        AMapLocation mLocation = LocationFunction.getInstance().getLocation();
        if (mLocation != null) {
            double endLat = 0.0;
            double endLng = 0.0;
            if(!StringUtil.isEmpty(model.getLat()) && !StringUtil.isEmpty(model.getLng())) {
                // coordinates are stored scaled by 1,000,000
                try {
                    // Each coordinate is divided by 1000000 to 6 decimal places, so a stored
                    // "26543210" becomes 26.54321. If div throws, the value stays 0.0 and a
                    // distance is still shown.
                    endLat = MoneyUtil.div(model.getLat(),"1000000",6);
                    endLng = MoneyUtil.div(model.getLng(),"1000000",6);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Utils.getShortDistance takes longitude before latitude, for both the user's
                // point and the lot.
                tvDistance.setText("距我" + Utils.getShortDistance(mLocation.getLongitude(), mLocation.getLatitude(), endLng, endLat, 1));
            }else{
                tvDistance.setText("");
            }
        }else{
            tvDistance.setText("");
        }
    }
}
