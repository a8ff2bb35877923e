// Stand-in for the maker's base library (not served): list adapter of the base list screens, with row clicks.
package foundation.widget.recyclerView.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, Object data);
    }

    /** Makes and fills the rows: the base list screens. */
    public interface Binder {
        RecyclerView.ViewHolder getViewHolder(int viewType);

        void BindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, Object item);
    }

    private final List<?> data;
    private final Binder binder;
    private OnItemClickListener listener;

    public BaseRecyclerViewAdapter(List<?> data, Binder binder) {
        this.data = data;
        this.binder = binder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = binder.getViewHolder(viewType);
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos >= 0 && pos < data.size()) listener.onItemClick(v, pos, data.get(pos));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binder.BindViewHolder(holder, position, getItemViewType(position), data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
