// Stand-in for the maker's base library (not served): multi-state container (content / empty / no network).
package foundation.widget.staus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Its children are the content; a state view replaces them while shown. */
public class StatusView extends FrameLayout {
    private View stateView;
    private OnClickListener retryListener;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        show(null);
    }

    public void showEmpty(View emptyView) {
        show(emptyView);
    }

    public void showNoNetwork() {
        TextView t = new TextView(getContext());
        t.setText("网络异常，点击重试");
        t.setGravity(Gravity.CENTER);
        t.setOnClickListener(v -> {
            if (retryListener != null) retryListener.onClick(v);
        });
        show(t);
    }

    private void show(View state) {
        if (stateView != null) removeView(stateView);
        stateView = state;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(state == null ? VISIBLE : GONE);
        if (state == null) return;
        if (state.getParent() != null) ((ViewGroup) state.getParent()).removeView(state);
        addView(state, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
