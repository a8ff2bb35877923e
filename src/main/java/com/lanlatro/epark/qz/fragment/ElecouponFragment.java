/*
 * Shows one status of the logged-in user's coupons as a refreshable, loadable list. The factory
 * stores the status in arguments, and onCreateContentView reads it back and wires the views that
 * BaseRefreshFragment uses. loadListData requests a page by mobile number, status, kPage and
 * kPageSize, and hands the result to setListData.
 */
package com.lanlatro.epark.qz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.CouponModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.date.DateUtils;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

/** The user's coupons of one status ("1" unused, "2" used, "3" expired), paged by the last id. */
public class ElecouponFragment extends BaseRefreshFragment<CouponModel> {
    private String status;

    public static Fragment getElecouponFragment(String type) {
        ElecouponFragment fragment = new ElecouponFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView() {
        // The argument is read when the view is built and is used by every later request.
        status = getArguments().getString("type");
        View view = inflateContentView(R.layout.fragment_elecoupon);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        statusView = view.findViewById(R.id.multiplestatusview);
        return view;
    }

    @Override
    public void loadListData() {
        // The user is identified by the stored mobile number, not by a customer id.
        UserTransactionFunction.getCouponLists(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getMobile(),
                status, kPage, kPageSize, (success, obj, code) -> {
                    if (isDestroy) return;
                    // The loading indicator is hidden on both success and failure.
                    hideLoading();
                    if (success) setListData((ArrayList<CouponModel>) obj);
                    else showToast(obj.toString());
                });
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // kPage is used as a cursor rather than a page number: it is set to the last loaded
        // coupon's id minus one. For example, if the last id is 120, the next request sends 119.
        // This needs at least one loaded item.
        kPage = Integer.parseInt(MoneyUtil.moneySubOfNotPoint(_dataSource.get(_dataSource.size() - 1).getId(), "1"));
        // The cursor is set before the parent runs, so the load it triggers uses the new value.
        super.onLoadMore(layout);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_coupon));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, Object item) {
        CouponModel m = (CouponModel) item;
        RecycleviewViewHolder vh = (RecycleviewViewHolder) holder;
        ((TextView) vh.findViewById(R.id.tvValue)).setText("¥" + m.getCoupons_value());
        ((TextView) vh.findViewById(R.id.tvName)).setText(m.getCoupons_name());
        ((TextView) vh.findViewById(R.id.tvDate)).setText("有效期至" + DateUtils.getDate1(m.getEdate(), "yyyy-MM-dd"));
    }
}
