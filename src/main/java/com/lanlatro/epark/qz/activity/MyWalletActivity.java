/*
 * Requests the customer's assets once in onCreate and shows the sum of the type "1" and type "4"
 * balances with a ¥ prefix. The two links open MyBillActivity and InvoiceListActivity.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.AssetsModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;

import foundation.base.activity.BaseActivity;

import java.util.List;

/**
 * 我的钱包: the balance (asset types "1" and "4" summed, as the Mine tab does), the bills and the invoice list.
 */
public class MyWalletActivity extends BaseActivity {
    private TextView tvBalance;

    @Override
    protected View onCreateContentView() {
        View v = inflateContentView(R.layout.activity_my_wallet);
        tvBalance = v.findViewById(R.id.tvBalance);
        v.findViewById(R.id.tvBill).setOnClickListener(this);
        v.findViewById(R.id.tvInvoice).setOnClickListener(this);
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的钱包");
        showBack();
        UserTransactionFunction.accessCustomerAssets(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(),
                (success, obj, code) -> {
                    if (isDestroy) return;
                    if (!success) {
                        showToast(obj.toString());
                        return;
                    }
                    // Each balance starts at "0.00", so a missing asset type adds nothing. When a
                    // type appears twice, the later entry's fundbal is used.
                    String ye = "0.00", fa = "0.00";
                    // The success payload is taken to be a list of AssetsModel; types other than
                    // "1" and "4" are ignored.
                    for (AssetsModel m : (List<AssetsModel>) obj) {
                        if ("1".equals(m.getAssets_type())) ye = m.getFundbal();
                        else if ("4".equals(m.getAssets_type())) fa = m.getFundbal();
                    }
                    // MoneyUtil.moneyAdd combines the two balance strings; for example, one type
                    // "1" entry and no type "4" entry adds that fundbal to "0.00".
                    tvBalance.setText("¥" + MoneyUtil.moneyAdd(ye, fa));
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBill:
                readyGo(MyBillActivity.class);
                break;
            case R.id.tvInvoice:
                readyGo(InvoiceListActivity.class);
                break;
        }
    }
}
