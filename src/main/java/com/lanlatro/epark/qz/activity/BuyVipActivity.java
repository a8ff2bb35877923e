/*
 * Shows the chosen park, a plate field and one radio button per entry of R.array.vip_cards, then
 * pays for the selected card through PayModel.vipPay. onCreate decides the park: a handed
 * ParkModel wins; otherwise a MemberCardModel also fills the plate and card type; otherwise parkId
 * stays null. onClick checks park and plate and shows a loading state. It replaces this screen
 * with MyMemberCarActivity only when the reply's data.paid is true.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.model.MemberCardModel;
import com.lanlatro.epark.qz.model.ParkModel;
import com.lanlatro.epark.qz.model.PayModel;

import foundation.base.activity.BaseActivity;
import foundation.util.StringUtil;

import org.json.JSONObject;

/**
 * 购买畅停卡 for the handed "ParkModel" (null: no park chosen) or the park and plate of the handed
 * "MemberCardModel" (BuyCardActivity, RenewCardActivity). Pays through the billing service; paid opens
 * MyMemberCarActivity with key "2".
 */
public class BuyVipActivity extends BaseActivity {
    private TextView tvParkName;
    private EditText etCarNo;
    private RadioGroup rgCards;
    protected Button btBuy;
    /**
     * Null until onCreate finds a park; onClick refuses to pay while it is null.
     */
    private String parkId;
    private String[] cards;

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_buy_vip);
        tvParkName = view.findViewById(R.id.tvParkName);
        etCarNo = view.findViewById(R.id.etCarNo);
        rgCards = view.findViewById(R.id.rgCards);
        btBuy = view.findViewById(R.id.btBuy);
        btBuy.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("购买畅停卡");
        showBack();
        cards = getResources().getStringArray(R.array.vip_cards);
        // The radio button id is the card_type (1 月卡 … 4 年卡).
        for (int i = 0; i < cards.length; i++) {
            RadioButton rb = new RadioButton(this);
            // Ids start at 1, so the checked id equals the card_type and cards[id - 1] is its
            // entry. The first button, id 1, is checked by default.
            rb.setId(i + 1);
            rb.setText(cards[i] + "元");
            rgCards.addView(rb);
        }
        rgCards.check(1);
        ParkModel park = (ParkModel) getIntent().getSerializableExtra("ParkModel");
        MemberCardModel card = (MemberCardModel) getIntent().getSerializableExtra("MemberCardModel");
        if (park != null) {
            parkId = park.getId();
            tvParkName.setText(park.getName());
        } else if (card != null) {
            parkId = card.getPark_id();
            tvParkName.setText(card.getPark_name());
            etCarNo.setText(card.getCar_id());
            // card_type must be a whole number matching one of the ids above; a non-numeric value
            // makes parseInt throw NumberFormatException.
            rgCards.check(Integer.parseInt(card.getCard_type()));
        } else {
            tvParkName.setText("未选择停车场");
        }
    }

    @Override
    public void onClick(View v) {
        String carNo = etCarNo.getText().toString().trim();
        if (parkId == null) {
            showToast("请先选择停车场");
            return;
        }
        if (StringUtil.isEmpty(carNo)) {
            showToast("请输入车牌号");
            return;
        }
        int type = rgCards.getCheckedRadioButtonId();
        showLoading("支付中");
        // The last argument of vipPay is the second space-separated token of the chosen entry,
        // e.g. an entry "A B" sends "B". An entry without a space makes that index throw.
        new PayModel(api -> {
            // Cleared before any other check, so the spinner goes away on errors and after the
            // screen has closed as well.
            hideLoading();
            if (isDestroy || !ApiHelper.filterError(api)) return;
            JSONObject data = api.responseData.optJSONObject("data");
            if (data != null && data.optBoolean("paid")) {
                Bundle bundle = new Bundle();
                bundle.putString("key", "2");
                readyGoThenKill(MyMemberCarActivity.class, bundle);
            } else {
                showToast("支付未完成");
            }
        }).vipPay(AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), parkId, carNo, String.valueOf(type),
                cards[type - 1].split(" ")[1]);
    }
}
