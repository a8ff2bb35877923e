package com.lanlatro.epark.qz.activity;

/** 重新购买 an expired card: the buy screen for the handed "MemberCardModel". */
public class BuyCardActivity extends BuyVipActivity {
}
