/*
 * Gates app start on the privacy policy and user agreement. When the stored preference says the
 * protocol must be shown, a non-cancelable dialog with two clickable agreement titles appears;
 * otherwise the welcome background is animated straight away. Agreeing clears the preference,
 * starts that animation and posts an ACCEPT_PROTOCOL notification, while cancelling keeps the
 * preference set and finishes the activity. When the two-second scale animation ends, the activity
 * moves on to GuideActivity on first use or MainActivity otherwise.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.SeverUrl;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.common.JumpActivityManager;

import foundation.base.activity.BaseActivity;
import foundation.helper.DialogHelper;
import foundation.notification.NotificationCenter;
import foundation.util.ScreenUtils;
import foundation.widget.recyclerView.animtion.itemanimator.BaseAnimationListener;

public class WelcomeActivity extends BaseActivity {
    /**
     * Root of the welcome layout, set in onCreateContentView; launch animates it, so the view must
     * be inflated before launch runs.
     */
    private RelativeLayout mIvBg;
    /**
     * Cached agreement dialog: null until first built, and reset to null after either button
     * dismisses it, so a later call would rebuild it.
     */
    private AlertDialog viewDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppContext.getInstance().getAppPref().isShowProtocol()) {
            showStartDialog();
        } else {
            launch();
        }
    }


    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_welcome);
        mIvBg = view.findViewById(R.id.iv_welcome);
        return view;
    }

    private void launch() {
        // Grows the background from 100% to 105% about its own centre, e.g. a 1080-pixel-wide view
        // is drawn 1134 pixels wide at the end.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.05f,
                1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Keeps the final 105% scale after the animation ends instead of snapping back while the
        // next screen opens.
        animation.setFillAfter(true);

        // 设置动画的执行时间
        animation.setDuration(2000L);
        mIvBg.startAnimation(animation);

        // 为动画设置事件监听
        animation.setAnimationListener(new BaseAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // First use goes to the guide screen, later starts to the main screen.
                if (AppContext.getInstance().isFirst()) {
                    readyGoThenKill(GuideActivity.class);
                } else {
                    readyGoThenKill(MainActivity.class);
                }
            }
        });
    }

    private void showStartDialog() {
        if (viewDialog == null) {
            View dialogView = inflateContentView(R.layout.dialog_firstuse_policy);
            TextView tvTitle = dialogView.findViewById(R.id.tv_title);
            TextView tvContent = dialogView.findViewById(R.id.tv_content);
            TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
            TextView tvAgree = dialogView.findViewById(R.id.tv_agree);
            String target = "    感谢您对清镇停车的支持!清镇停车非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:\n" +
                    " 1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款;\n" +
                    " 2. 约定我们的限制责任、免责条款;\n" +
                    " 3.其他以颜色或加粗进行标识的重要条款。\n" +
                    "如您对以上协议有任何疑问，可通过人工客服与我们联系。您点击“同意”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!";
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            spannableString.append(target); //添加文本需要显示的内容


            // Each title, such as 《隐私政策》, is six characters including both brackets, so index to
            // index + 6 covers exactly the first title.
            int index = target.indexOf("《");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    JumpActivityManager.jumpH5PushActivity(mContext, SeverUrl.LAW_URL, "法律声明及隐私政策");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the red resource colour without the default underline.
                    ds.setColor(getResources().getColor(R.color.color_ED2D32));
                    ds.setUnderlineText(false);//去除下划线

                }
            }, index, index + 6, 0);

            // lastIndexOf finds the second bracketed title, 《用户协议》, which gets the same
            // six-character span and opens the same page.
            int lastIndex = target.lastIndexOf("《");
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    JumpActivityManager.jumpH5PushActivity(mContext, SeverUrl.LAW_URL, "法律声明及隐私政策");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_ED2D32));
                    ds.setUnderlineText(false);//去除下划线

                }
            }, lastIndex, lastIndex + 6, 0);

            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(spannableString, TextView.BufferType.SPANNABLE);
            // Cancel leaves the show-protocol flag true so the dialog appears again on the next
            // start, and finishes without launching.
            tvCancel.setOnClickListener(v -> {
                AppContext.getInstance().saveShowProtocol(true);
                viewDialog.dismiss();
                viewDialog = null;
                finish();
            });
            tvAgree.setOnClickListener(v -> {
                // Agreeing clears the flag so later starts skip the dialog and go straight to
                // launch.
                AppContext.getInstance().saveShowProtocol(false);
                viewDialog.dismiss();
                viewDialog = null;
                launch();
                NotificationCenter.defaultCenter.postNotification("ACCEPT_PROTOCOL");
            });
            viewDialog = DialogHelper.getViewDialog(mContext, dialogView);
            viewDialog.setCanceledOnTouchOutside(false);
            // Neither outside taps nor Back can close the dialog, so one of the two buttons must
            // be used.
            viewDialog.setCancelable(false);
        }
        // Avoids showing the cached dialog twice; the window size is applied after show, with the
        // width set to the screen width minus 200.
        if (!viewDialog.isShowing()) {
            viewDialog.show();
            // 设置对话框参数
            DialogHelper.setDialogWindowAttr(viewDialog, mContext, ScreenUtils.getScreenWidth(mContext) - 200);

        }

    }
}
