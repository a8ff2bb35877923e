/*
 * Collects a bill-error report for the transaction passed as "TraceEX". A bottom sheet writes one
 * of five category labels into mErrorInfo. Send maps that label to errtype "1"–"5", requires a
 * category and some text, then calls submitErrorInfo. A non-empty reply list posts "bill_succsss",
 * which BillDetailActivity listens for, and then replaces this screen with SuccActivity.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.IsBind;
import com.lanlatro.epark.qz.model.TraceEX;
import com.lanlatro.epark.qz.tool.Utils;

import foundation.base.activity.BaseActivity;
import foundation.notification.NotificationCenter;
import foundation.util.StringUtil;
import foundation.widget.popview.BottomView;

import java.util.List;

public class BillErrorActivity extends BaseActivity {
    private TextView mErrorInfo;
    private ImageView mDown;
    private EditText mErrorTxt;
    private LinearLayout mSendBtn;
    /**
     * Rebuilt each time the category row is tapped, so only the latest sheet is held.
     */
    private BottomView selectError;
    private TraceEX trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账单有误");
        showBack();
        trace = (TraceEX) getIntent().getSerializableExtra("TraceEX");
        // These views are assigned in onCreateContentView, so they must be bound before these
        // listener calls run.
        mErrorInfo.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
    }

    @Override
    protected View onCreateContentView() {
        View v = inflateContentView(R.layout.activity_bill_error);
        mErrorInfo = v.findViewById(R.id.sp_bill_error);
        mDown = v.findViewById(R.id.iv_down);
        mErrorTxt = v.findViewById(R.id.et_error_content);
        mSendBtn = v.findViewById(R.id.sendBtn);
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sp_bill_error:
                selectBillError(true);
                break;
            case R.id.sendBtn:
                // errtype is derived from the displayed label, so the texts set in selectBillError
                // must match these strings exactly. Example: tapping tv_money sets "收费金额不准确",
                // which gives errtype "3". Cancel sets "", which gives "0" and the toast below.
                String errorStr = mErrorInfo.getText().toString().trim();
                String errorTxt = mErrorTxt.getText().toString().trim();
                String errtype;
                if ("入场时间不对".equals(errorStr)) {
                    errtype = "1";
                } else if ("出场时间不对".equals(errorStr)) {
                    errtype = "2";
                } else if ("收费金额不准确".equals(errorStr)) {
                    errtype = "3";
                } else if ("重复扣费".equals(errorStr)) {
                    errtype = "4";
                } else if ("其它错误".equals(errorStr)) {
                    errtype = "5";
                } else {
                    errtype = "0";
                }
                if (errtype.equals("0")) {
                    showToast("请选择错误问题");
                    return;
                }
                if (StringUtil.isEmpty(errorTxt)) {
                    showToast("请填写具体错误信息");
                    return;
                }
                // The customer id comes from the stored user info, not from the trace; the free
                // text passes through Utils.filteringText before sending.
                UserTransactionFunction.submitErrorInfo(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), trace.getTrade_obj_type(), trace.getTrade_obj_id(), errtype, Utils.filteringText(errorTxt), new RequestCallback() {
                    @Override
                    public void onResult(boolean success, Object result, String errorCode) {
                        if (isDestroy) return;
                        hideLoading();
                        if (success) {
                            List<IsBind> code = (List<IsBind>) result;
                            // A null list counts as failure and a non-empty list as success. An
                            // empty list shows the result text instead.
                            if (code == null) {
                                showToast("提交失败!");
                            } else if (code.size() > 0) {
                                // Posted before this activity closes, so the detail screen has
                                // already hidden its button by the time the user returns.
                                NotificationCenter.defaultCenter.postNotification("bill_succsss");
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "账单有误");
                                bundle.putString("success", "提交成功");
                                bundle.putString("content", "您的账单有误反馈已提交，我们将立即安排工作人员对您的信息进行核实。如有相应的金额损失，我们将返还给您。");
                                readyGoThenKill(SuccActivity.class, bundle);
                            } else {
                                showToast(result.toString());
                            }
                        } else {
                            showToast(result.toString());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Each option closes the sheet and writes its label into mErrorInfo. Cancel clears the label,
     * which makes the send step reject the report until a category is chosen again.
     */
    private void selectBillError(boolean isCheck) {
        selectError = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_select_bill_error);
        selectError.setAnimation(R.style.AnimationBottomFade);
        selectError.showBottomView(true);
        selectError.getView().findViewById(R.id.tv_in_time).setOnClickListener(view -> {
            selectError.dismissBottomView();
            mErrorInfo.setText("入场时间不对");
        });
        selectError.getView().findViewById(R.id.tv_out_time).setOnClickListener(view -> {
            selectError.dismissBottomView();
            mErrorInfo.setText("出场时间不对");
        });
        selectError.getView().findViewById(R.id.tv_money).setOnClickListener(view -> {
            selectError.dismissBottomView();
            mErrorInfo.setText("收费金额不准确");
        });
        selectError.getView().findViewById(R.id.tv_cf_money).setOnClickListener(view -> {
            selectError.dismissBottomView();
            mErrorInfo.setText("重复扣费");
        });
        selectError.getView().findViewById(R.id.tv_other).setOnClickListener(view -> {
            selectError.dismissBottomView();
            mErrorInfo.setText("其它错误");
        });
        selectError.getView().findViewById(R.id.tv_cancle).setOnClickListener(view -> {
            selectError.dismissBottomView();
            mErrorInfo.setText("");
        });
    }
}
