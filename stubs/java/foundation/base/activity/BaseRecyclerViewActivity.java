// Stand-in for the maker's base library (not served): paged list activity (pull to refresh, load more, empty view).
package foundation.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import foundation.util.DimensUtils;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.staus.StatusView;

public abstract class BaseRecyclerViewActivity<T> extends BaseActivity implements BaseRecyclerViewAdapter.Binder {
    protected int kPage = 0;
    protected int kPageSize = 10;
    protected List<T> _dataSource = new ArrayList<>();
    protected BaseRecyclerViewAdapter _adapter;
    /** Empty-state picture box (the subclass sets its background) and text. */
    protected View emptyRetryView;
    protected TextView txtMessage;
    private SmartRefreshLayout refreshLayout;
    private StatusView statusView;
    private View emptyView;

    public abstract void loadListData();

    public abstract RecyclerView.ViewHolder getViewHolder(int viewType);

    public abstract void BindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, Object item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadListData();
    }

    @Override
    protected View onCreateContentView() {
        _adapter = new BaseRecyclerViewAdapter(_dataSource, this);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(_adapter);
        statusView = new StatusView(this);
        statusView.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout = new SmartRefreshLayout(this);
        refreshLayout.addView(statusView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        refreshLayout.setOnRefreshListener(layout -> {
            kPage = 0;
            loadListData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (_dataSource.isEmpty()) layout.finishLoadMore();
            else onLoadMore();
        });

        LinearLayout empty = new LinearLayout(this);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER);
        int size = DimensUtils.dip2px(this, 120);
        emptyRetryView = new View(this);
        empty.addView(emptyRetryView, size, size);
        txtMessage = new TextView(this);
        txtMessage.setTextColor(Color.GRAY);
        txtMessage.setGravity(Gravity.CENTER);
        empty.addView(txtMessage);
        emptyView = empty;
        return refreshLayout;
    }

    /** Loads the page kPage (set by the subclass beforehand). */
    public void onLoadMore() {
        loadListData();
    }

    /** Page 0 replaces the rows, later pages append; an empty page 0 shows the empty view. */
    public void setListData(ArrayList<T> list) {
        if (kPage == 0) _dataSource.clear();
        if (list != null) _dataSource.addAll(list);
        _adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (kPage == 0 && _dataSource.isEmpty()) statusView.showEmpty(emptyView);
        else statusView.showContent();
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
