/*
 * Searches parking lots city-wide by keyword and hands the chosen one to the map screen. A
 * "search_park" notification carrying the keyword reaches onNotification, which stores the keyword
 * and calls loadListData. That method queries UserTransactionFunction.queryParksByRegion around
 * the current location for up to 20 matches. Tapping a result records it in the search history
 * database, posts "location_park" with its point and then "upto_nearby", and opens MainActivity.
 * The notification listener is registered in onActivityCreated and removed in onDestroyView.
 */
package com.lanlatro.epark.qz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.activity.MainActivity;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.db.DatabaseImpl;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.map.LocationFunction;
import com.lanlatro.epark.qz.model.ParkModel;
import com.lanlatro.epark.qz.model.SearchHistoryModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

public class ParkSearchFragment extends BaseRefreshFragment<ParkModel> implements NotificationListener {
    /**
     * Reused across taps: it is created on the first tapped row with coordinates and updated in
     * place after that. A row without coordinates therefore posts the previous selection, or null
     * if none was made yet.
     */
    private LatLonPoint selectLatLonPoint;//点击选中的位置
    /**
     * Latest keyword from a "search_park" notification. It is null until one arrives, and
     * loadListData sends no request while it is null or empty.
     */
    private String key;

    @Override
    public void loadListData() {
        // Without a location fix, the search centre falls back to 0, 0.
        double lat = 0.00;
        double lng = 0.00;
        //全城停车场搜索以当前定位为准
        AMapLocation l = LocationFunction.getInstance().getLocation();
        if (l != null) {
            lat = l.getLatitude();
            lng = l.getLongitude();
        }

        //关键字搜索
        if (!StringUtil.isEmpty(key)) {
            // This passes the fixed 0 and 20 instead of kPage and kPageSize. The centre is
            // multiplied by 1000000 with MoneyUtil.moneyMul, matching the scaled coordinates that
            // rows carry, and the other fixed arguments and key are passed as given.
            UserTransactionFunction.queryParksByRegion(mContext, TAG, "500000000",MoneyUtil.moneyMul(lat + "","1000000"), MoneyUtil.moneyMul(lng + "","1000000"), "0", "0",
                    "1", 0, 20, "0", key,"0","2","0", new RequestCallback() {
                        @Override
                        public void onResult(boolean isSuccess, Object data, String rspMsg) {
                            if (isSuccess) {
                                ArrayList<ParkModel> parkModels = (ArrayList<ParkModel>) data;
                                // An empty result leaves the current list as it is and only shows
                                // a toast.
                                if (parkModels != null && parkModels.size() > 0) {
                                    setListData(parkModels);
                                } else {
                                    showToast("未搜索到相关停车场");
                                }
                            } else {
                                showToast(data.toString());
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_park_search));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType, Object _data) {
        final ParkModel mParkModel = (ParkModel) _data;
        RecycleviewViewHolder viewHold = (RecycleviewViewHolder) viewHolder;
        TextView mTextName = viewHold.findViewById(R.id.tvParkName);
        // An empty name clears the text, so a recycled holder does not keep an earlier name.
        if (!StringUtil.isEmpty(mParkModel.getName())) {
            mTextName.setText(mParkModel.getName());
        } else {
            mTextName.setText("");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroyView, so keywords posted while the view is gone
        // are not handled.
        NotificationCenter.defaultCenter.addListener("search_park", this);

        _adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View itemView, int position, Object data) {
                                                ParkModel item = (ParkModel) data;
                                                // Scaled string coordinates are divided by 1000000,
                                                // so "119300000" becomes 119.3. x is the latitude
                                                // and y the longitude.
                                                if (!StringUtil.isEmpty(item.getLat()) && !StringUtil.isEmpty(item.getLng())) {
                                                    double x=0.00,y=0.00;
                                                    try {
                                                        x = MoneyUtil.div(item.getLat(),"1000000",6);
                                                        y = MoneyUtil.div(item.getLng(),"1000000",6);
                                                    } catch (IllegalAccessException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (selectLatLonPoint == null) {
                                                        selectLatLonPoint = new LatLonPoint(x,y);
                                                    } else {
                                                        selectLatLonPoint.setLongitude(y);
                                                        selectLatLonPoint.setLatitude(x);
                                                    }
                                                }

                                                //选中位置存于数据库
                                                SearchHistoryModel mSearchHistoryModel = new SearchHistoryModel();
                                                // The history entry is tied to the current user and
                                                // city; the city is blank without a location fix.
                                                mSearchHistoryModel.setUserID(AppContext.getInstance().getAppPref().getUserInfo().getCust_id());
                                                AMapLocation location = LocationFunction.getInstance().getLocation();
                                                mSearchHistoryModel.setCity(location == null ? "" : location.getCity());
                                                mSearchHistoryModel.setArea(item.getName());
                                                // Raw scaled coordinates are stored without
                                                // division. One that is not an integer string
                                                // stays 0.
                                                try {
                                                    mSearchHistoryModel.setLatitude(Long.parseLong(item.getLat()));
                                                    mSearchHistoryModel.setLongitude(Long.parseLong(item.getLng()));
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                                // Every entry made from this screen gets type 0.
                                                mSearchHistoryModel.setType(0);
                                                try {
                                                    // The database is closed and reopened before each
                                                    // insert. Any failure is printed, and the posts and
                                                    // navigation below still go ahead.
                                                    DatabaseImpl.getInstance(mContext).close();
                                                    DatabaseImpl.getInstance(mContext).open();
                                                    DatabaseImpl.getInstance(mContext).insertOrUpdateSearchHistory(mSearchHistoryModel);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                // Posts the selected point, then "upto_nearby", then
                                                // starts MainActivity. The point may be null if no
                                                // tapped row had coordinates.
                                                NotificationCenter.defaultCenter.postNotification("location_park", selectLatLonPoint);
                                                NotificationCenter.defaultCenter.postNotification("upto_nearby");
                                                readyGo(MainActivity.class);
                                            }

                                        }
        );
    }

    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        // Returns true only for "search_park"; any other key is left untouched and returns false.
        if (notification.key.equals("search_park")) {
            key = (String) notification.object;
            loadListData();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so a destroyed view no longer receives
        // keywords.
        NotificationCenter.defaultCenter.removeListener(this);
    }
}
