// Stand-in for the maker's base library (not served): generic view holder.
package foundation.widget.recyclerView.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleviewViewHolder extends RecyclerView.ViewHolder {
    public RecycleviewViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }
}
