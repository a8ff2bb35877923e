/*
 * Sends the trimmed feedback text with the customer id through
 * UserTransactionFunction.submitFeedback. On success it replaces this screen with a SuccActivity
 * carrying a title, headline and message. A failure only shows the server message and leaves the
 * text in place for another try.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.UserTransactionFunction;

import foundation.base.activity.BaseActivity;
import foundation.util.StringUtil;

/** 意见反馈: the text is stored on the backend, then SuccActivity. */
public class FeedbackActivity extends BaseActivity {
    private EditText etContent;

    @Override
    protected View onCreateContentView() {
        View v = inflateContentView(R.layout.activity_feedback);
        etContent = v.findViewById(R.id.etContent);
        v.findViewById(R.id.btSend).setOnClickListener(this);
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        showBack();
    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString().trim();
        // Blank or whitespace-only input is refused here, before any request is made.
        if (StringUtil.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        UserTransactionFunction.submitFeedback(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), content,
                (success, obj, code) -> {
                    // The reply may arrive after the screen has closed; nothing is shown then.
                    if (isDestroy) return;
                    if (!success) {
                        showToast(obj.toString());
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "意见反馈");
                    bundle.putString("success", "提交成功");
                    bundle.putString("content", "感谢您的反馈，我们会尽快处理！");
                    // Closing this form means pressing back on the success page does not return to
                    // text that was already sent.
                    readyGoThenKill(SuccActivity.class, bundle);
                });
    }
}
