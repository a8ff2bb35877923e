/*
 * Shows the signed-in user's transaction bills as a paged list. loadListData asks
 * UserTransactionFunction for account records from a fixed start timestamp up to now, drops some
 * records by trade_obj_id, and hands the rest to setListData. onLoadMore sets kPage from the last
 * loaded record's id before the base class loads more. BindViewHolder fills each row, using the
 * record's digital code position in the code array to pick the label and icon. A tap on a row
 * opens BillDetailActivity with that TraceEX.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.TraceEX;
import com.lanlatro.epark.qz.tool.MoneyUtil;

import foundation.base.activity.BaseRecyclerViewActivity;
import foundation.date.DateUtils;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.adapter.BaseRecyclerViewAdapter;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 我的账单
 */
public class MyBillActivity extends BaseRecyclerViewActivity<TraceEX> {
    // 交易数字码，下标决定列表项的展示方式
    private String code[]= new String[]{
            "02050616","02050619","01020101","02050615",
            "02050515","02050517","01010212","01010216",
            "02050715","01020104","02050516","02050518",
            "02050519","02050550","02070101",
            "02070100","02050522","02080101",
            "02080102","02050540","02070211"
    };
    @Override
    public void onLoadMore() {
        // The next page key comes from the id of the last loaded record, run through
        // MoneyUtil.moneySubOfNotPoint with "1", so paging follows record ids rather than a page
        // counter. This needs at least one loaded item, and Integer.parseInt throws if the result
        // is not a plain integer string.
        kPage = Integer.parseInt(MoneyUtil.moneySubOfNotPoint(_dataSource.get(_dataSource.size() - 1).getId(),"1"));
        super.onLoadMore();
    }

    @Override
    public void loadListData() {
        // The call passes kPage and kPageSize for paging; the end of the time range is always the
        // current time from DateUtils.
        UserTransactionFunction.queryAccountCapitalSerial(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), "20190101000000", DateUtils.getCurrentTime(),
                "resultInt", kPage, kPageSize, new RequestCallback() {
                    @Override
                    public void onResult(boolean success, Object obj, String errCode) {
                        // The reply can arrive after the activity is gone, so returning here
                        // avoids touching destroyed views.
                        if (isDestroy)return;
                        hideLoading();
                        if (success) {
                            ArrayList<TraceEX> list= (ArrayList<TraceEX>) obj;
                            // Removal goes through the iterator, which avoids a
                            // ConcurrentModificationException while looping; records with an empty
                            // trade_obj_id are always kept.
                            if (list!=null&&list.size()>0){
                                Iterator<TraceEX> it=list.iterator();
                                while (it.hasNext()){
                                    TraceEX e=it.next();
                                    // A record is dropped only when it has a trade_obj_id and
                                    // MoneyUtil.moneyCompSmall(id, "0") returns true.
                                    if (!StringUtil.isEmpty(e.getTrade_obj_id())&& MoneyUtil.moneyCompSmall(e.getTrade_obj_id(),"0")){
                                        it.remove();
                                    }
                                }
                            }
                            // list and obj are the same object, so the filtered list is what gets
                            // shown; a null or empty reply is also passed through.
                            setListData(((ArrayList<TraceEX>) obj));
                        } else
                            showToast(obj.toString());
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_bill));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int position,int viewType, Object obj) {
        TraceEX model= (TraceEX) obj;
        RecycleviewViewHolder viewHolder= (RecycleviewViewHolder) holder;
        TextView title=viewHolder.findViewById(R.id.title);//交易日
        ImageView type=viewHolder.findViewById(R.id.bill_type);//标记类型
        TextView parkName=viewHolder.findViewById(R.id.park_name);//停车场名
        TextView time=viewHolder.findViewById(R.id.bill_time);//交易日
        TextView money=viewHolder.findViewById(R.id.bill_money);//总额
        TextView status=viewHolder.findViewById(R.id.bill_feedback_status);

        if (!StringUtil.isEmpty(model.getTrans_datetime())){
            // The header shows only year and month, for example 年 and 月 around the parts DateUtils
            // extracts from trans_datetime.
            title.setText(DateUtils.getYear(model.getTrans_datetime())+"年"+
                    DateUtils.getMonth(model.getTrans_datetime())+"月");
        }else title.setText("");

        if (!StringUtil.isEmpty(model.getTrans_datetime())){
            time.setText(DateUtils.getDate2(model.getTrans_datetime(),"yyyy-MM-dd HH:mm:ss"));
        }else time.setText("");

        if (!StringUtil.isEmpty(model.getTrade_amt())){
            // When MoneyUtil.moneyCompLarge returns true the amount gets a "+" prefix; otherwise
            // it is shown as stored, sign included.
            if (MoneyUtil.moneyCompLarge(model.getTrade_amt())){
                money.setText("+"+model.getTrade_amt());
            }else money.setText(model.getTrade_amt());
        }else money.setText("");

        if (!StringUtil.isEmpty(model.getBack_flag())){
            // Flag "2" means the error report is being handled; "3" and "0" both show it as
            // handled; any other value, or none, clears the text.
            if (model.getBack_flag().equals("2")){
                status.setText("账单有误反馈处理中");
            }else if (model.getBack_flag().equals("3")){
                status.setText("账单有误反馈已处理");
            }else if (model.getBack_flag().equals("0")){
                status.setText("账单有误反馈已处理");
            }else status.setText("");
        }else status.setText("");

        // n starts at 0, so a digital code that is not in the array, or is null, is drawn the same
        // way as code[0] (card purchase).
        int n=0;
        for (int i = 0; i <code.length ; i++) {
            if (code[i].equals(model.getDigital_code())){
                n=i;
                break;
            }
        }
        // Indices map to rows: for example "01020101" is index 2, so it shows as a recharge.
        // Indices 5, 6, 7, 12, 13, 14 and 20 match no case and leave parkName and the icon
        // untouched.
        switch (n) {
            case 0://购买畅停卡
            case 3:
                parkName.setText("购买畅停卡");
                type.setImageResource(R.drawable.ic_vip_icon);
                break;
            case 1://欠费补缴
                parkName.setText("欠费补缴");
                type.setImageResource(R.drawable.ic_icon_park);
                break;
            case 2://充值
            case 8:
            case 16:
            case 17:
            case 19:
                parkName.setText("充值");
                type.setImageResource(R.drawable.ic_icon_recharge);
                break;
            case 4:
            case 9:
            case 10:
            case 11:
            case 15:
            case 18:
                // For these codes the row shows the record's cust_name with the parking icon
                // instead of a fixed label.
                parkName.setText(model.getCust_name());
                type.setImageResource(R.drawable.ic_icon_park);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的账单");
        showBack();
        // The base class shows this image and message when the list is empty.
        emptyRetryView.setBackground(mContext.getDrawable(R.mipmap.icon_no_bill));
        txtMessage.setText("暂无账单");

        _adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int itemPosition, Object obj) {
                TraceEX model= (TraceEX) obj;
                Bundle bundle=new Bundle();
                bundle.putSerializable("TraceEX",model);
                readyGo(BillDetailActivity.class, bundle);
            }
        });
    }

}
