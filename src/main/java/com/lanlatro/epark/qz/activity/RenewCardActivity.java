package com.lanlatro.epark.qz.activity;

import android.os.Bundle;

/** 续费 a card in use: the buy screen for the handed "MemberCardModel". */
public class RenewCardActivity extends BuyVipActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("畅停卡续费");
        btBuy.setText("续费");
    }
}
