/*
 * Lists the user's parking cards, all fetched in one call with no paging. Each row gets a
 * background and name from the card type, then a status from the car state and end date, and a
 * renew button. The button opens a confirm dialog: one for an expired card that leads to buying a
 * new card, and one for a card still in force that leads to renewal. goBack and the row tap use
 * the "key" intent extra to decide where navigation goes.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.MemberCardModel;

import foundation.base.activity.BaseRecyclerViewActivity;
import foundation.date.DateUtils;
import foundation.helper.DialogHelper;
import foundation.notification.NotificationCenter;
import foundation.util.ScreenUtils;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

/**
 * 我的畅停卡
 */
public class MyMemberCarActivity extends BaseRecyclerViewActivity<MemberCardModel>{

    /**
     * Dialogs stay cached while open and are reset to null on every dismiss path, so each one is
     * rebuilt for the card tapped next.
     */
    private AlertDialog futureDialog,outDateDialog;
    /**
     * Intent extra read in onCreate; the value "2" makes goBack return to MainActivity instead of
     * just finishing.
     */
    private String key;
    @Override
    public void loadListData() {

        UserTransactionFunction.getMemberList(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), "",
                        new RequestCallback() {
                            @Override
                            public void onResult(boolean success, Object obj, String errCode) {
                                if (isDestroy)return;
                                hideLoading();
                                if (success) {
                                    ArrayList<MemberCardModel> list= (ArrayList<MemberCardModel>) obj;
                                    setListData(list);
                                } else
                                    showToast(obj.toString());
                            }
                        });
    }

    @Override
    protected void goBack() {
        // The base goBack runs first. With key "2" the "upto_mine" notification is posted before
        // MainActivity starts, so listeners get it while the switch happens.
        super.goBack();
        if (!StringUtil.isEmpty(key)&&key.equals("2")){
            NotificationCenter.defaultCenter.postNotification("upto_mine");
            readyGo(MainActivity.class);
        }else{
            finish();
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_car_member));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, Object obj) {
        MemberCardModel model= (MemberCardModel) obj;
        RecycleviewViewHolder viewHolder= (RecycleviewViewHolder) holder;
        RelativeLayout cardContainer=viewHolder.findViewById(R.id.card_container);
        TextView cardName=viewHolder.findViewById(R.id.park_card_name);//卡类型名称
        TextView cardStatus=viewHolder.findViewById(R.id.card_state);//状态
        TextView cardType=viewHolder.findViewById(R.id.park_card_type);//车辆类型
        TextView cardTips=viewHolder.findViewById(R.id.park_card_tips);//使用范围
        TextView carRenew=viewHolder.findViewById(R.id.car_renew);//续费按钮

        // Types "1" to "4" map to month, quarter, half-year and year cards, each with its own
        // background; any other type gets the expired background and the name "other card".
        if (!StringUtil.isEmpty(model.getCard_type())){
            String type=model.getCard_type();
            String name="";
            if (type.equals("1")){
                cardContainer.setBackgroundResource(R.mipmap.vip_card_month);
                name="月卡";
            }else if (type.equals("2")){
                cardContainer.setBackgroundResource(R.mipmap.vip_card_three_month);
                name="季卡";
            }else if (type.equals("3")){
                cardContainer.setBackgroundResource(R.mipmap.vip_card_half_year);
                name="半年卡";
            }else if (type.equals("4")){
                cardContainer.setBackgroundResource(R.mipmap.vip_card_year);
                name="年卡";
            }else{
                cardContainer.setBackgroundResource(R.mipmap.vip_card_overtime);
                name="其它卡";
            }
            cardName.setText(name);
        }

        // These checks run after the type step, so state "2" replaces the type background with the
        // expired one. A state other than 1, 2 or 3 leaves the status text unchanged.
        if (!StringUtil.isEmpty(model.getCar_state())){
            String state=model.getCar_state();
            if ("1".equals(state)){
                cardStatus.setText("使用中");
            }else if ("2".equals(state)){
                cardStatus.setText("已过期");
                cardContainer.setBackgroundResource(R.mipmap.vip_card_overtime);
            }else if ("3".equals(state)){
                cardStatus.setText("已暂停");
            }
        }

        // This runs last, so when DateCompare1 returns false for end_date, "expired" wins over any
        // car_state text and background.
        if (!StringUtil.isEmpty(model.getEnd_date())){
            if (!DateUtils.DateCompare1(model.getEnd_date())){
                cardStatus.setText("已过期");
                cardContainer.setBackgroundResource(R.mipmap.vip_card_overtime);
            }
        }

        // Plate colour: "1" blue, "3" yellow, "6" green, "7" white; any other code falls back to
        // blue.
        if (!StringUtil.isEmpty(model.getCar_type())){
            String car_type=model.getCar_type();
            String name="蓝牌车";
            if (car_type.equals("1")){
                name="蓝牌车";
            }else if (car_type.equals("3")){
                name="黄牌车";
            }else if (car_type.equals("6")){
                name="绿牌车";
            }else if (car_type.equals("7")){
                name="白牌车";
            }
            cardType.setText("适用车辆:"+name);
        }

        if (!StringUtil.isEmpty(model.getPark_name())){
            cardTips.setText("使用范围:"+model.getPark_name());
        }

        // A new listener is set on every bind and captures that row's model. It uses the same
        // DateCompare1 test as above to pick the buy dialog or the renew dialog.
        carRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DateUtils.DateCompare1(model.getEnd_date())){
                    showOutDateDialog(model);
                }else{
                    showFutureDialog(model);
                }
            }
        });
    }

    /**
     * The dialog, and the model its button sends, are built only while futureDialog is null. Both
     * buttons, and closing it with back or an outside touch, reset it to null, so the next tap
     * rebuilds it for the tapped card.
     */
    private void showFutureDialog(final MemberCardModel model) {
        if (futureDialog == null) {
            View view = inflateContentView(R.layout.call_phone);
            TextView title = view.findViewById(R.id.txt_title);
            title.setText("您已为当前车辆购买过该停车场畅停卡");
            TextView tips = view.findViewById(R.id.txt_msg);
            // The end date is shown as yyyy/MM/dd, and the text asks whether to renew from that
            // date.
            tips.setText("原畅停卡当前生效中，将于"+ DateUtils.getDate1(model.getEnd_date(),"yyyy/MM/dd")+"过期，是否从到期日续费?");
            Button btn_ok = view.findViewById(R.id.btn_neg);
            btn_ok.setText("续费");
            Button btn_cancel = view.findViewById(R.id.btn_neu);
            btn_cancel.setText("取消");
            btn_ok.setOnClickListener(view1 -> {
                    futureDialog.dismiss();
                    futureDialog = null;
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("MemberCardModel",model);
                    readyGo(RenewCardActivity.class,bundle);
            });
            btn_cancel.setOnClickListener(view2 -> {
                    futureDialog.dismiss();
                    futureDialog = null;
            });
            futureDialog = DialogHelper.getViewDialog(mContext, view);
            futureDialog.setOnCancelListener(dialog -> futureDialog = null);
        }
        // The isShowing guard stops a second show call while the dialog is already up.
        if (!futureDialog.isShowing()) {
            futureDialog.show();
            // Window attributes are applied after show, with the width set to the screen width
            // less 200; for example, 1080 gives 880.
            DialogHelper.setDialogWindowAttr(futureDialog, mContext, ScreenUtils.getScreenWidth(mContext) - 200);
        }
    }

    /**
     * Same caching as showFutureDialog, kept in outDateDialog. The confirm button leads to
     * BuyCardActivity instead of RenewCardActivity.
     */
    private void showOutDateDialog(final MemberCardModel model) {
        if (outDateDialog == null) {
            View view = inflateContentView(R.layout.call_phone);
            TextView title = view.findViewById(R.id.txt_title);
            title.setText("您已为当前车辆购买过该停车场畅停卡");
            TextView tips = view.findViewById(R.id.txt_msg);
            // The text reports the date the card expired and offers to buy again; the confirm
            // button passes the model to BuyCardActivity.
            tips.setText("原畅停卡已于"+ DateUtils.getDate1(model.getEnd_date(),"yyyy/MM/dd")+"过期，请选择重新购买?");
            Button btn_neg = view.findViewById(R.id.btn_neg);
            btn_neg.setText("重新购买");
            Button btn_neu = view.findViewById(R.id.btn_neu);
            btn_neu.setText("取消");
            btn_neg.setOnClickListener(view1 -> {
                outDateDialog.dismiss();
                outDateDialog = null;
                Bundle bundle=new Bundle();
                bundle.putSerializable("MemberCardModel",model);
                readyGo(BuyCardActivity.class,bundle);
            });
            btn_neu.setOnClickListener(view1 -> {
                outDateDialog.dismiss();
                outDateDialog = null;
            });
            outDateDialog = DialogHelper.getViewDialog(mContext, view);
            outDateDialog.setOnCancelListener(dialog -> outDateDialog = null);
        }
        if (!outDateDialog.isShowing()) {
            outDateDialog.show();
            // Same sizing as the renew dialog, applied after show.
            DialogHelper.setDialogWindowAttr(outDateDialog, mContext, ScreenUtils.getScreenWidth(mContext) - 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的畅停卡");
        showBack();
        key=getIntent().getStringExtra("key");
        // The base class shows this image and message when the list is empty.
        emptyRetryView.setBackground(mContext.getDrawable(R.mipmap.icon_no_card));
        txtMessage.setText("暂无套餐卡");

        _adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int itemPosition, Object obj) {
                MemberCardModel model= (MemberCardModel) obj;
                Bundle bundle=new Bundle();
                bundle.putSerializable("MemberCardModel",model);
                // The detail screen gets key "1", which is a different value from the "2" that
                // changes goBack here.
                bundle.putString("key","1");
                readyGo(MemberCardDetailActivity.class, bundle);
            }
        });
    }
}
