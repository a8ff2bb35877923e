/*
 * Shows the signed-in user's messages as a paged, refreshable list, built on BaseRefreshFragment,
 * which drives loading and calls back into this class. loadListData asks
 * UserTransactionFunction.queryMessage for one page keyed by the user's cust_id and hands the
 * result to setListData. onLoadMore moves the page cursor before the base class loads more.
 * BindViewHolder fills each row, choosing an icon and title from the message type code and filling
 * in the content and formatted date.
 */
package com.lanlatro.epark.qz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.MessageModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import foundation.base.fragment.BaseRefreshFragment;
import foundation.date.DateUtils;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

import java.util.ArrayList;

/**
 * Desc：系统消息列表界面
 */

public class SystemMsgFragment extends BaseRefreshFragment<MessageModel> {
    private String check_status;

    /**
     * The argument must be set before the fragment is attached, because onAttach reads it from
     * there; creating the fragment another way leaves check_status null.
     */
    public static Fragment getSystemMsgFragment(String check_status) {
        SystemMsgFragment fragment = new SystemMsgFragment();
        Bundle args = new Bundle();
        args.putString("check_status", check_status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            check_status = getArguments().getString("check_status");
        }
    }

    @Override
    public void loadListData() {
        // The query is keyed by the cust_id of the user stored in the app preferences, so a user
        // must already be saved there when this runs.
        UserTransactionFunction.queryMessage(mContext, TAG,
                AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), kPage, kPageSize,
                new RequestCallback() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResult(boolean result, Object obj, String msg) {
                        // The reply can arrive after the fragment is destroyed; returning early
                        // keeps it from touching views that no longer exist.
                        if (isDestroy)
                            return;
                        hideLoading();
                        if (result) {
                            // A successful reply is assumed to carry an ArrayList of MessageModel;
                            // any other type makes this cast fail.
                            ArrayList<MessageModel> models = (ArrayList<MessageModel>) obj;
                            setListData(models);
                        } else {
                            // Any failure shows the empty-message layout, and the reply text in
                            // msg is not displayed.
                            statusView.showEmpty(View.inflate(mContext, R.layout.msg_empty_view, null));
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Paging is keyed on the id of the last loaded item rather than on a page counter. The id
        // and "1" go through MoneyUtil.moneySubOfNotPoint and the result is parsed as an int. This
        // needs at least one loaded item, and the result must be a plain integer string or
        // parseInt throws.
        kPage = Integer.parseInt(MoneyUtil.moneySubOfNotPoint(_dataSource.get(_dataSource.size() - 1).getId(), "1"));
        super.onLoadMore(refreshlayout);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_message));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, Object result) {
        MessageModel model = (MessageModel) result;
        RecycleviewViewHolder vh = ((RecycleviewViewHolder) holder);
        ImageView imgType = vh.findViewById(R.id.imgType);
        TextView txtTitle = vh.findViewById(R.id.txtTitle);
        TextView txtDate = vh.findViewById(R.id.txtDate);
        TextView txtContent = vh.findViewById(R.id.txtContent);
        // A missing or empty type gets the default icon and a blank title, so no row keeps the
        // title from a recycled view.
        if (StringUtil.isEmpty(model.getMessagetype())) {
            imgType.setImageResource(R.mipmap.default_msg_img);
            txtTitle.setText("");
        } else {
            String messagetype = model.getMessagetype();
            String title;
            // Codes are compared as exact strings, so "01" does not match "1". Codes 1 to 15 each
            // have their own title. Codes 18 to 21 share the system title but each has its own
            // icon. Any other code, such as 16 or 17, falls through to the system title with the
            // default icon.
            if (messagetype.equals("1")) {
                title = "进场消息";
                imgType.setImageResource(R.mipmap.in_icon);
            } else if (messagetype.equals("2")) {
                title = "出场消息";
                imgType.setImageResource(R.mipmap.out_icon);
            } else if (messagetype.equals("3")) {
                title = "车位预约";
                imgType.setImageResource(R.mipmap.yuyue);
            } else if (messagetype.equals("4")) {
                title = "会员充值";
                imgType.setImageResource(R.mipmap.account_recharge);
            } else if (messagetype.equals("5")) {
                title = "购买畅停卡";
                imgType.setImageResource(R.mipmap.buy_vip);
            } else if (messagetype.equals("6")) {
                title = "红包消息";
                imgType.setImageResource(R.mipmap.my_red_packet);
            } else if (messagetype.equals("7")) {
                title = "余额不足";
                imgType.setImageResource(R.mipmap.balance_not_enought);
            } else if (messagetype.equals("8")) {
                title = "意见反馈";
                imgType.setImageResource(R.mipmap.feedback_icon);
            } else if (messagetype.equals("9")) {
                title = "代泊还车";
                imgType.setImageResource(R.mipmap.default_msg_img);
            } else if (messagetype.equals("10")) {
                title = "代泊支付";
                imgType.setImageResource(R.mipmap.default_msg_img);
            } else if (messagetype.equals("11")) {
                title = "泊车消息";
                imgType.setImageResource(R.mipmap.default_msg_img);
            } else if (messagetype.equals("12")) {
                title = "会员到期提醒";
                imgType.setImageResource(R.mipmap.vip_overtime);
            } else if (messagetype.equals("13")) {
                title = "预约车离场提醒";
                imgType.setImageResource(R.mipmap.default_msg_img);
            } else if (messagetype.equals("14")) {
                title = "反馈处理回复";
                imgType.setImageResource(R.mipmap.feedback_icon);
            } else if (messagetype.equals("15")) {
                title = "社区消息";
                imgType.setImageResource(R.mipmap.default_msg_img);
            } else if (messagetype.equals("18")) {
                title = "系统消息";
                imgType.setImageResource(R.mipmap.system_icon);
            } else if (messagetype.equals("19")) {
                title = "系统消息";
                imgType.setImageResource(R.mipmap.register_msg);
            } else if (messagetype.equals("20")) {
                title = "系统消息";
                imgType.setImageResource(R.mipmap.appeal_succ);
            } else if (messagetype.equals("21")) {
                title = "系统消息";
                imgType.setImageResource(R.mipmap.appeal_delete);
            } else {
                title = "系统消息";
                imgType.setImageResource(R.mipmap.default_msg_img);

            }
            txtTitle.setText(title);
        }

        if (StringUtil.isEmpty(model.getContent())) {
            txtContent.setText("");
        } else {
            String s = model.getContent();
            // Every occurrence of one fixed phrase in the content is swapped for another phrase
            // before display. Other text is left unchanged.
            if(s.contains("停哪儿")) {
                s = s.replace("停哪儿","清镇停车");
            }

            txtContent.setText(s);

        }
        // An empty addtime gives a blank date; otherwise DateUtils.getTradeDate formats the raw
        // value for display.
        if (StringUtil.isEmpty(model.getAddtime())) {
            txtDate.setText("");
        } else {
            txtDate.setText(DateUtils.getTradeDate(model.getAddtime()));
        }
    }
}
