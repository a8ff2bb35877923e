/*
 * Lists the signed-in user's visitor registrations page by page on top of
 * BaseRecyclerViewActivity. loadListData requests one page for the stored cust_id and passes the
 * records to setListData, and onLoadMore raises the page counter first. BindViewHolder fills each
 * row with car, park, registration time, status and visit time, and darkens rows whose status
 * works out as expired.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.model.VisitorHistoryListModel;
import com.lanlatro.epark.qz.model.VisitorHistoryModel;

import foundation.base.activity.BaseRecyclerViewActivity;
import foundation.callback.ICallback1;
import foundation.date.DateUtils;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.recyclerView.viewholder.RecycleviewViewHolder;

public class VisitorHistoryActivity extends BaseRecyclerViewActivity<VisitorHistoryModel> {

    @Override
    public void loadListData() {
        VisitorHistoryListModel model=new VisitorHistoryListModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi data) {
                // Error responses are filtered here and setListData is not called for them.
                if (ApiHelper.filterError(data)){
                    VisitorHistoryListModel visitorHistoryModel = JSONUtils.getObject(JSONUtils.getJSONObject(data.responseData, "data", null), VisitorHistoryListModel.class);
                    setListData(visitorHistoryModel.getRecords());
                }
            }
        });
        // The request sends kPage+1, so kPage 0 asks for page 1 and each load-more raises the page
        // by one.
        model.getVisitorInHistory(AppContext.getInstance().getAppPref().getUserInfo().getCust_id(),kPage+1, kPageSize);
    }

    @Override
    public void onLoadMore() {
        // kPage is raised before super.onLoadMore, so any request that super starts already
        // carries the next page number.
        kPage++;
        super.onLoadMore();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(int viewType) {
        return new RecycleviewViewHolder(inflateContentView(R.layout.item_visitor_registration));
    }

    @Override
    public void BindViewHolder(RecyclerView.ViewHolder holder, int position, int viewtype, Object item) {
        VisitorHistoryModel model= (VisitorHistoryModel) item;
        RecycleviewViewHolder viewHolder= (RecycleviewViewHolder) holder;
        RelativeLayout container=viewHolder.findViewById(R.id.container);
        TextView txtCarno=viewHolder.findViewById(R.id.txtCarno);
        TextView txtParkName=viewHolder.findViewById(R.id.txtParkName);
        TextView txtTime=viewHolder.findViewById(R.id.txtTime);
        TextView txtStatus=viewHolder.findViewById(R.id.txtStatus);
        TextView txtCheckInTime=viewHolder.findViewById(R.id.txtCheckInTime);
        // Empty values are set to "" explicitly because recycled row views would otherwise keep
        // text from an earlier item.
        if (!StringUtil.isEmpty(model.getCarId())){
            txtCarno.setText(model.getCarId());
        }else {
            txtCarno.setText("");
        }
        if (!StringUtil.isEmpty(model.getParkName())){
            txtParkName.setText(model.getParkName());
        }else {
            txtParkName.setText("");
        }
        boolean expired=false;
        if (!StringUtil.isEmpty(model.getAddTime())){
            // Only values of at least 19 characters that contain "T" are shown. They are cut to 19
            // characters with T replaced by a space, e.g. "yyyy-MM-ddTHH:mm:ss.SSS" shows
            // "yyyy-MM-dd HH:mm:ss".
            if (model.getAddTime().contains("T") && (model.getAddTime().length() ) >= 19){
                txtTime.setText(model.getAddTime().substring(0, 19).replace("T"," "));
            }else{
                txtTime.setText("");
            }
        }else {
            txtTime.setText("");
        }
        // Order matters: state "1" shows 已访 even if the visit time has passed; any other state for
        // which DateCompare1 returns false shows 已过期; state "0" shows 已提交 only when DateCompare1
        // returns true.
        if (!StringUtil.isEmpty(model.getVisitState())){
            String state=model.getVisitState();
            if ("1".equals(state)){
                txtStatus.setText("已访");
            }else if (!DateUtils.DateCompare1(model.getVisitTime())){
                txtStatus.setText("已过期");
                expired=true;
            }else if ("0".equals(state)){
                txtStatus.setText("已提交");
            }else {
                txtStatus.setText("");
            }
        }else {
            txtStatus.setText("");
        }
        // The background is set in both cases so a recycled row does not keep the dark expired
        // color.
        if (expired){
            container.setBackgroundColor(mContext.getResources().getColor(R.color.color_44000000));
        }else {
            container.setBackgroundColor(mContext.getResources().getColor(R.color.color_f2f2f2));
        }
        // The visit time is shown as stored, without the trimming applied to the add time.
        txtCheckInTime.setText(model.getVisitTime());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("访客登记");
        showBack();
        // Customizes the shared empty view with this screen's icon and "no records" text.
        emptyRetryView.setBackground(mContext.getDrawable(R.mipmap.icon_no_record));
        txtMessage.setText("暂无记录");
    }
}
