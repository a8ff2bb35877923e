/*
 * Shows the current user's collected parking lots as a paged list on top of BaseRefreshFragment.
 * loadListData asks UserTransactionFunction.queryParkCollect for page kPage of size kPageSize, and
 * the callback hands the rows to setListData. BindViewHolder then renders each row's name.
 * onLoadMore moves kPage from the last row's id before the base class loads again, and tapping a
 * row opens ParkInfoActivity with that CollectModel.
 */
package com.lanlatro.epark.qz.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.activity.ParkInfoActivity;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.CollectModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

/**
 * 收藏停车场
 */

public class ParkCollectFragment extends BaseRefreshFragment<CollectModel> {
    @Override
    public void loadListData() {
        // The two empty strings are passed as given. The customer id is read from the stored user
        // info, so user info must be present when this runs.
        UserTransactionFunction.queryParkCollect(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(),"","", kPage, kPageSize, new RequestCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data, String rspMsg) {
                // The request finishes asynchronously; a result that arrives after the fragment is
                // destroyed is dropped, so no views or toasts are touched.
                if (isDestroy) {
                    return;
                }
                hideLoading();
                if (isSuccess) {
                    ArrayList<CollectModel> mCollectModels = (ArrayList<CollectModel>) data;
                    setListData(mCollectModels);
                } else {
                    // On failure, data carries the message shown to the user, not a list.
                    showToast(data.toString());
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // The next page number comes from the id of the last loaded row, run through
        // MoneyUtil.moneySubOfNotPoint with "1" and then parsed as an int. A result that is not an
        // integer string throws NumberFormatException, and at least one row must be loaded for
        // there to be a last row to read.
        kPage = Integer.parseInt(MoneyUtil.moneySubOfNotPoint(_dataSource.get(_dataSource.size() - 1).getId(), "1"));
        super.onLoadMore(layout);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_collect_park));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType, Object _data) {
        final CollectModel mCollectModel = (CollectModel) _data;
        RecycleviewViewHolder viewHold = (RecycleviewViewHolder) viewHolder;
        TextView mTextName = viewHold.findViewById(R.id.tvParkName);
        // Rows are recycled, so an empty name clears the text rather than leaving the previous
        // row's name on screen.
        if (!StringUtil.isEmpty(mCollectModel.getName())) {
            mTextName.setText(mCollectModel.getName());
        } else {
            mTextName.setText("");
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View itemView, int position, Object data) {
                                                CollectModel item = (CollectModel) data;
                                                Bundle bundle = new Bundle();
                                                // ParkInfoActivity gets both keys; ParkModel is put
                                                // explicitly as null, so the bundle holds that key
                                                // with no value.
                                                bundle.putSerializable("CollectModel",item);
                                                bundle.putSerializable("ParkModel",null);
                                                readyGo(ParkInfoActivity.class,bundle);
                                            }

                                        }
        );
    }
}
