// Stand-in for the maker's base library (not served): paged list fragment (pull to refresh, load more, empty view).
package foundation.base.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.staus.StatusView;

public abstract class BaseRefreshFragment<T> extends BaseFragment implements BaseRecyclerViewAdapter.Binder {
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView mRecyclerView;
    protected StatusView statusView;
    protected BaseRecyclerViewAdapter _adapter;
    protected List<T> _dataSource = new ArrayList<>();
    protected int kPage = 0;
    protected int kPageSize = 10;

    public abstract void loadListData();

    public abstract RecyclerView.ViewHolder getViewHolder(int viewType);

    public abstract void BindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, Object item);

    /** Default content; overriders assign refreshLayout, mRecyclerView and statusView from their layout. */
    @Override
    protected View onCreateContentView() {
        mRecyclerView = new RecyclerView(mContext);
        statusView = new StatusView(mContext);
        statusView.addView(mRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout = new SmartRefreshLayout(mContext);
        refreshLayout.addView(statusView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return refreshLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        _adapter = new BaseRecyclerViewAdapter(_dataSource, this);
        mRecyclerView.setAdapter(_adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            kPage = 0;
            loadListData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (_dataSource.isEmpty()) layout.finishLoadMore();
            else onLoadMore(layout);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadListData();
    }

    /** Loads the page kPage (set by the subclass beforehand). */
    public void onLoadMore(RefreshLayout layout) {
        loadListData();
    }

    public void setkPageSize(int kPageSize) {
        this.kPageSize = kPageSize;
    }

    /** Page 0 replaces the rows, later pages append; an empty page 0 shows a default empty text. */
    public void setListData(ArrayList<T> list) {
        if (kPage == 0) _dataSource.clear();
        if (list != null) _dataSource.addAll(list);
        _adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (kPage == 0 && _dataSource.isEmpty()) {
            TextView empty = new TextView(mContext);
            empty.setText("暂无数据");
            empty.setTextColor(Color.GRAY);
            empty.setGravity(Gravity.CENTER);
            statusView.showEmpty(empty);
        } else {
            statusView.showContent();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
