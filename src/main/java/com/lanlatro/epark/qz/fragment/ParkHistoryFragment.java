/*
 * Lists the user's parking and payment records for one set of filters, paged through
 * BaseRefreshFragment. The static factory packs car id, payflag and the start and end times into
 * the arguments, and onAttach copies them into fields. loadListData sends those fields with kPage
 * and kPageSize to UserTransactionFunction.queryParkHistory. Each row shows park name, plate,
 * duration and amount, and tapping a row opens ParkHistoryDetailActivity with its
 * ParkHistoryModel.
 */
package com.lanlatro.epark.qz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.activity.ParkHistoryDetailActivity;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.ParkHistoryModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.lanlatro.epark.qz.tool.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

/**
 * 支付记录
 */

public class ParkHistoryFragment extends BaseRefreshFragment<ParkHistoryModel> {

    /**
     * Filter values read from the arguments in onAttach. They stay null when the fragment was
     * built without arguments, and they are sent to the query unchanged.
     */
    private String carid, payflag, s_time, e_time;


    /**
     * Use this instead of the constructor, so the filters live in the arguments Bundle and are
     * restored with the fragment when the system recreates it.
     */
    public static ParkHistoryFragment getParkHistoryFragment(String carid, String payflag, String s_time,
                                                             String e_time) {
        ParkHistoryFragment fragment = new ParkHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carid", carid);
        bundle.putString("payflag", payflag);
        bundle.putString("s_time", s_time);
        bundle.putString("e_time", e_time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateContentView and onViewCreated, so the filters are in place
        // before the list is set up.
        if (getArguments() != null) {
            carid = getArguments().getString("carid");
            payflag = getArguments().getString("payflag");
            s_time = getArguments().getString("s_time");
            e_time = getArguments().getString("e_time");
        }
    }

    /**
     * Builds the content from fragment_elecoupon and assigns the refresh layout, recycler view and
     * status view to the base class fields that the paging code works with. An id missing from the
     * layout leaves its field null.
     */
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
        // Each tap passes the bound ParkHistoryModel itself, serialized into the Bundle, to the
        // detail screen.
        _adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View itemView, int position, Object data) {
                                                ParkHistoryModel item = (ParkHistoryModel) data;
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("ParkHistoryModel", item);
                                                readyGo(ParkHistoryDetailActivity.class, bundle);
                                            }

                                        }
        );
    }

    @Override
    public void loadListData() {
        // The customer id comes from the stored user info; the four filters and the paging values
        // are forwarded as they are.
        UserTransactionFunction.queryParkHistory(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(),
                carid, payflag, s_time, e_time, kPage, kPageSize, new RequestCallback() {
                    @Override
                    public void onResult(boolean isSuccess, Object data, String rspMsg) {
                        // Drops a result that arrives after the fragment is destroyed, so
                        // hideLoading and the status view are not touched.
                        if (isDestroy) {
                            return;
                        }
                        hideLoading();
                        if (isSuccess) {
                            ArrayList<ParkHistoryModel> items = (ArrayList<ParkHistoryModel>) data;
                            // A null or empty first page shows the empty view; an empty later page
                            // only ends the load-more and keeps the rows.
                            if (items != null && items.size() > 0) {
                                setListData(items);
                            } else if (kPage == 0) {
                                statusView.showEmpty(View.inflate(mContext, R.layout.record_empty_view, null));
                            }
                        } else {
                            // On failure, data is the message to show.
                            showToast(data.toString());
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // The next page comes from the last row's id, as in the other list fragments. This needs
        // at least one loaded row and an integer result from MoneyUtil.moneySubOfNotPoint, or
        // parseInt throws.
        kPage = Integer.parseInt(MoneyUtil.moneySubOfNotPoint(_dataSource.get(_dataSource.size() - 1).getId(), "1"));
        super.onLoadMore(layout);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_park_his));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType, Object _data) {
        final ParkHistoryModel mParkHistoryModel = (ParkHistoryModel) _data;
        RecycleviewViewHolder viewHold = (RecycleviewViewHolder) viewHolder;
        TextView mTextName = viewHold.findViewById(R.id.park_name);
        TextView mTextCarNum = viewHold.findViewById(R.id.park_carno);
        TextView mTextTime = viewHold.findViewById(R.id.park_time);
        TextView mTextMon = viewHold.findViewById(R.id.money);

        // Each field is cleared when its value is empty, because a recycled holder may still show
        // another record's text.
        if (!StringUtil.isEmpty(mParkHistoryModel.getParkname())) {
            mTextName.setText(mParkHistoryModel.getParkname());
        } else {
            mTextName.setText("");
        }

        if (!StringUtil.isEmpty(mParkHistoryModel.getCar_id())) {
            mTextCarNum.setText("车牌: " + mParkHistoryModel.getCar_id());
        } else {
            mTextCarNum.setText("");
        }

        if (!StringUtil.isEmpty(mParkHistoryModel.getParktime())) {
            // The raw parktime string is converted by Utils.getDatePoor before it is shown after
            // the duration label.
            mTextTime.setText("时长: " + Utils.getDatePoor(mParkHistoryModel.getParktime()));
        } else {
            mTextTime.setText("");
        }

        if (!StringUtil.isEmpty(mParkHistoryModel.getChargeamt())) {
            // The amount is shown exactly as returned with a yuan suffix; no formatting or
            // rounding happens here.
            mTextMon.setText(mParkHistoryModel.getChargeamt() + "元");
        } else {
            mTextMon.setText("");
        }

    }
}
