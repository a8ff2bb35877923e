/*
 * Shows parking lots around a given point and lets the user start navigation to one. The factory
 * stores distance, subtype, ptype and the centre latitude and longitude in the arguments, and
 * onAttach copies them into fields. loadListData asks UserTransactionFunction.queryParksByRegion
 * for a page, filters it on the client by subtype and, unless ptype is "0", by ptype, and passes
 * the kept rows to setListData. Each row shows total and free seats and its distance from the
 * centre. Tapping the card routes from the current location through AmapNavigationFunction, while
 * tapping the row opens ParkInfoActivity.
 */
package com.lanlatro.epark.qz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.activity.ParkInfoActivity;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.map.AmapNavigationFunction;
import com.lanlatro.epark.qz.map.LocationFunction;
import com.lanlatro.epark.qz.model.ParkModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.lanlatro.epark.qz.tool.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

/**
 * 停车场列表
 */

public class ParkListFragment extends BaseRefreshFragment<ParkModel> {

    /**
     * Filtered rows of the latest response. The list is cleared at the start of each callback and
     * then handed to setListData, so the same list object is reused for every page.
     */
    private ArrayList<ParkModel> mParkModels = new ArrayList<>();
    private String distance;
    private String subtype;
    private String ptype;
    /**
     * Centre point from the arguments; it is sent with the region query and is also the origin for
     * each row's distance.
     */
    private double lat;
    private double lng;

    /**
     * Puts the filters in the arguments so they survive recreation; lat and lng read back as 0
     * from a Bundle that lacks them.
     */
    public static ParkListFragment getParkListFragment(String distance, String subtype, String ptype,double lat,double lng) {
        ParkListFragment fragment = new ParkListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("distance", distance);
        bundle.putString("subtype", subtype);
        bundle.putString("ptype", ptype);
        bundle.putDouble("lat",lat);
        bundle.putDouble("lng",lng);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            distance = getArguments().getString("distance");
            subtype = getArguments().getString("subtype");
            ptype = getArguments().getString("ptype");
            lat = getArguments().getDouble("lat");
            lng = getArguments().getDouble("lng");
        }
    }

    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.fragment_elecoupon);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        statusView = view.findViewById(R.id.multiplestatusview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View itemView, int position, Object data) {
                                                ParkModel item = (ParkModel) data;
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("ParkModel", item);
                                                readyGo(ParkInfoActivity.class, bundle);
                                            }

                                        }
        );
    }


    @Override
    public void loadListData() {
        // Only distance, the centre, two fixed "0" values and the paging values go to the server.
        // subtype and ptype are applied below, to the returned page.
        UserTransactionFunction.queryParksByRegion(mContext, TAG, distance, lat, lng,
                "0", "0", kPage, kPageSize, new RequestCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Object data, String rspMsg) {
                        if (isDestroy) {
                            return;
                        }
                        hideLoading();
                        // Clearing happens before the success check, so a failed request also
                        // empties this list, though the list is not passed on in that case.
                        mParkModels.clear();
                        if (isSuccess) {
                            ArrayList<ParkModel> items = (ArrayList<ParkModel>) data;
                            if (items != null && items.size() > 0) {
                                // ptype "0" drops the ptype test. For example, with subtype "1"
                                // and ptype "0", a row of subtype "1" and ptype "2" is kept; with
                                // ptype "3", the same row is dropped.
                                if (!ptype.equals("0")) {
                                    for (ParkModel mParkModel : items) {
                                        if (mParkModel.getSubtype().equals(subtype) && mParkModel.getPtype().equals(ptype)) {
                                            mParkModels.add(mParkModel);
                                        }
                                    }
                                } else if (ptype.equals("0")) {
                                    for (ParkModel mParkModel : items) {
                                        if (mParkModel.getSubtype().equals(subtype)) {
                                            mParkModels.add(mParkModel);
                                        }
                                    }
                                } else {
                                    mParkModels = items;
                                }
                            }
                            //统一更新
                            setListData(mParkModels);
                        } else {
                            showToast(data.toString());
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // The next page comes from the last loaded row's id via MoneyUtil.moneySubOfNotPoint and
        // parseInt; this needs a loaded row and an integer result.
        kPage = Integer.parseInt(MoneyUtil.moneySubOfNotPoint(_dataSource.get(_dataSource.size() - 1).getId(), "1"));
        super.onLoadMore(layout);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_park_list));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType, Object _data) {
        //设置布局内容
        final ParkModel model = (ParkModel) _data;
        RecycleviewViewHolder viewHold = (RecycleviewViewHolder) viewHolder;
        TextView mTextName = viewHold.findViewById(R.id.txtName);
        TextView mParkSeat = viewHold.findViewById(R.id.txtParkSeat);
        TextView mTextAddress = viewHold.findViewById(R.id.txtAddress);
        LinearLayout mCard = viewHold.findViewById(R.id.llContainer);
        TextView mTextGo = viewHold.findViewById(R.id.txtGo);
        TextView mTextDis = viewHold.findViewById(R.id.txtDistance);
        if (!StringUtil.isEmpty(model.getName())) {
            mTextName.setText(model.getName());
        } else {
            mTextName.setText("");
        }

        // The seat line is shown when either count is non-empty. Both counts are inserted into the
        // HTML as returned, with the numbers coloured by the font tags.
        if (!StringUtil.isEmpty(model.getCapacity_num()) || !StringUtil.isEmpty(model.getFree_num())) {
            mParkSeat.setText(Html.fromHtml("总车位:" + "<font color=\"#007ac8\">" + model.getCapacity_num() + "个</font> 剩余车位:<font color=\"#007ac8\">" + model.getFree_num() + "个"));

        } else {
            mParkSeat.setText("");
        }

        if (!StringUtil.isEmpty(model.getAddress())) {
            mTextAddress.setText(model.getAddress());
        } else {
            mTextAddress.setText("");
        }

        // Row coordinates default to 0 and stay 0 if the division throws IllegalAccessException.
        double mLat = 0.00;
        double mLng = 0.00;

        if (!StringUtil.isEmpty(model.getLat()) && !StringUtil.isEmpty(model.getLng()) ) {
            try {
                // The model holds coordinates as strings scaled by 1000000; dividing with 6
                // decimals turns "26123456" into 26.123456.
                mLat = MoneyUtil.div(model.getLat(),"1000000",6);
                mLng = MoneyUtil.div(model.getLng(),"1000000",6);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Distance runs from the fragment's centre to the row, with longitude passed before
            // latitude for both points.
            mTextDis.setText("距我" + Utils.getShortDistance(lng, lat, mLng, mLat,1));
        } else {
            mTextDis.setText("");
        }


       // Card taps start navigation, separately from the row click that opens ParkInfoActivity;
       // nothing happens when the row lacks coordinates.
       mCard.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               double Lat = 0.00;
               double Lng = 0.00;

               if (!StringUtil.isEmpty(model.getLat()) && !StringUtil.isEmpty(model.getLng()) ) {
                   try {
                       Lat = MoneyUtil.div(model.getLat(),"1000000",6);
                       Lng = MoneyUtil.div(model.getLng(),"1000000",6);
                   } catch (IllegalAccessException e) {
                       e.printStackTrace();
                   }
                   // The start point is the latest fix from LocationFunction, not the fragment's
                   // centre, so navigation begins where the device is.
                   AMapLocation location = LocationFunction.getInstance().getLocation();

                   //起点
                   NaviLatLng mLatLng1 = new NaviLatLng(location.getLatitude(), location.getLongitude());
                   //终点
                   NaviLatLng mLatLng2 = new NaviLatLng(Lat, Lng);
                   //导航
                   AmapNavigationFunction.getInstance().startNavigation(mLatLng1, mLatLng2, mContext);
               }
           }
       });
    }
}
