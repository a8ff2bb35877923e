/*
 * Fills a BaseRecyclerViewActivity list from the "data" array of the InvoiceListModel.getRecord
 * reply. Each row shows the order number and the amount with 元 appended. onCreate sets the
 * empty-list text and the item click that opens the application form.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.model.InvoiceListModel;
import com.lanlatro.epark.qz.model.InvoiceModel;

import foundation.base.activity.BaseRecyclerViewActivity;
import foundation.util.JSONUtils;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

/** The user's orders open for invoicing; a tap opens ApplyForInvoicingActivity with "invoiceModel". */
public class InvoiceListActivity extends BaseRecyclerViewActivity<InvoiceModel> {

    @Override
    public void loadListData() {
        new InvoiceListModel(data -> {
            // A reply for a closed screen is dropped before any view work, hideLoading included.
            if (isDestroy) return;
            hideLoading();
            if (ApiHelper.filterError(data)) {
                // Only a reply passing ApiHelper.filterError replaces the list; the elements of
                // its "data" array are mapped to InvoiceModel.
                setListData(JSONUtils.getObjectList(JSONUtils.getJSONArray(data.responseData, "data", null), InvoiceModel.class));
            }
        }).getRecord(AppContext.getInstance().getAppPref().getUserInfo().getCust_id());
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_invoice));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, Object item) {
        // Items are the InvoiceModel objects set by loadListData, so the cast holds.
        InvoiceModel model = (InvoiceModel) item;
        RecycleviewViewHolder vh = (RecycleviewViewHolder) holder;
        ((TextView) vh.findViewById(R.id.tvOrderNumber)).setText(model.getOrderNumber());
        ((TextView) vh.findViewById(R.id.tvTradeAmt)).setText(model.getTradeAmt() + "元");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开发票");
        showBack();
        txtMessage.setText("暂无可开票订单");
        _adapter.setOnItemClickListener((itemView, position, obj) -> {
            Bundle bundle = new Bundle();
            // The tapped object goes to the next screen as a serializable extra under
            // "invoiceModel".
            bundle.putSerializable("invoiceModel", (InvoiceModel) obj);
            readyGo(ApplyForInvoicingActivity.class, bundle);
        });
    }
}
