// Stand-in for SmartRefreshLayout 1.x (not served): one content child, pull down to refresh, pull up to load more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final RefreshHeader header;
    private final RefreshFooter footer;
    private final float threshold;
    private int[] colors;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private int pulled; // 1 = pulled down far enough, -1 = pulled up far enough, 0 = neither
    private float downY;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 48 * getResources().getDisplayMetrics().density;
        header = headerCreator != null ? headerCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = footerCreator != null ? footerCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        addView(header.getView());
        addView(footer.getView());
        applyColors();
        showBars();
    }

    /** The first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != header.getView() && v != footer.getView()) return v;
        }
        return null;
    }

    private void applyColors() {
        if (colors == null || header == null || footer == null) return;
        header.setPrimaryColors(colors);
        footer.setPrimaryColors(colors);
    }

    /**
     * Pulling only switches the header and footer between GONE and VISIBLE and asks for a new
     * layout, whereas SmartRefreshLayout moves them in with the finger and animates them back.
     */
    private void showBars() {
        header.getView().setVisibility(refreshing || pulled == 1 ? VISIBLE : GONE);
        footer.getView().setVisibility(loading || pulled == -1 ? VISIBLE : GONE);
        header.onStateChanged(refreshing);
        footer.onStateChanged(loading);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightSpec);
        setMeasuredDimension(w, h);
        int free = h;
        for (View bar : new View[]{header.getView(), footer.getView()}) {
            bar.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (bar.getVisibility() != GONE) free -= bar.getMeasuredHeight();
        }
        View c = content();
        if (c != null) {
            c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(Math.max(free, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int top = 0;
        View hv = header.getView();
        if (hv.getVisibility() != GONE) {
            hv.layout(0, 0, w, hv.getMeasuredHeight());
            top = hv.getMeasuredHeight();
        }
        View c = content();
        if (c != null) {
            c.layout(0, top, w, top + c.getMeasuredHeight());
            top += c.getMeasuredHeight();
        }
        View fv = footer.getView();
        if (fv.getVisibility() != GONE) fv.layout(0, top, w, top + fv.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        View c = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loading || c == null) break;
                float dy = ev.getY() - downY;
                int now = dy > threshold && !canScroll(c, -1) ? 1
                        : dy < -threshold && enableLoadMore && !canScroll(c, 1) ? -1 : 0;
                if (now != pulled) {
                    pulled = now;
                    showBars();
                }
                break;
            case MotionEvent.ACTION_UP:
                int p = pulled;
                pulled = 0;
                if (p == 1) startRefresh();
                else if (p == -1) startLoadMore();
                else showBars();
                break;
            case MotionEvent.ACTION_CANCEL:
                pulled = 0;
                showBars();
                break;
        }
        return true; // keep receiving the gesture even when the content does not take it
    }

    /** True when v or a visible view inside it (e.g. a list in a wrapper) can still scroll that way. */
    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) return true;
            }
        }
        return false;
    }

    private void startRefresh() {
        refreshing = true;
        showBars();
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        loading = true;
        showBars();
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        applyColors();
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout autoRefresh() {
        if (!refreshing && !loading) {
            refreshing = true;
            showBars();
            // The listener runs on a later main-loop turn with no opening animation, whereas
            // SmartRefreshLayout first animates the header open.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (refreshing && refreshListener != null) refreshListener.onRefresh(this);
            });
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored and the header hides at once, whereas SmartRefreshLayout
        // shows a success or failure state before closing.
        refreshing = false;
        showBars();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // The success flag is ignored here too; the footer hides at once with no finished or
        // failed state.
        loading = false;
        showBars();
        return this;
    }
}
