/*
 * Routes advertisement taps to screens and runs a daily-limited lottery wheel through a chain of
 * dialogs. An advert with special "2" and the lottery URL opens an intro dialog, and that dialog
 * opens the wheel dialog. The wheel dialog loads the prize list from the server into alternating
 * labels and reads today's draw count from the local database. Pressing start fetches a result,
 * initData turns it into a wheel position and rotates the wheel, and the rotate listener records
 * the draw and shows a success or error dialog. All this state lives on one lazily created
 * instance, and each dialog is cached and then nulled on close so that the next open rebuilds it.
 */
package com.lanlatro.epark.qz.common;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.db.DatabaseImpl;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.AdvModel;
import com.lanlatro.epark.qz.model.GetRedRainTimes;
import com.lanlatro.epark.qz.model.RedPkgModel;
import com.lanlatro.epark.qz.model.RedRainModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.lanlatro.epark.qz.ui.PieView;

import foundation.ToastManager;
import foundation.date.DateUtils;
import foundation.helper.DialogHelper;
import foundation.util.ScreenUtils;
import foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonTemplate {

    private static CommonTemplate instance;
    /**
     * True from the start of a rotation until the listener reports its end; while set, start
     * presses send no request.
     */
    private boolean isRunning = false;
    private PieView pieView;
    private ImageView ivStart;
    private TextView tvActivityTime;
    private AlertDialog viewDialog, redRainsDialog, redRainsResultSuccessDialog, redRainsResultErrorDialog;
    /**
     * Value handed to pieView.rotate; it is reset to 0 after each spin.
     */
    private int mPosition;
    /**
     * Draws used today as counted in the local database, compared with
     * AppContext.GET_RED_RAIN_TIMES.
     */
    private int mCount = 0;
    private String TAG = "CommonTemplate";
    private RedRainModel redRainModel;
    private ArrayList<RedPkgModel> redPkgModels;
    /**
     * Twice as many labels as prizes: even slots hold the no-win text and odd slots hold the
     * coupon values.
     */
    private String[] prizeTexts;
    /**
     * Assigned nowhere in this class, so the draw-recording call passes null and updateDataBase
     * builds today's query itself.
     */
    private GetRedRainTimes times;

    public static CommonTemplate getInstance() {
        if (instance == null)
            instance = new CommonTemplate();
        return instance;
    }

    /**
     * Only a non-empty URL opens the web page; otherwise the tap does nothing.
     */
    public void bannerTemplate(Context context, AdvModel obj) {
        if (StringUtil.isNotEmpty(obj.getUrl())) {
            JumpActivityManager.jumpH5Activity(context, obj.getUrl(), obj.getTitle());
        }
    }


    /**
     * special "2" routes by URL, "1" opens the HTML content page when content is non-empty, and an
     * empty or any other value is ignored.
     */
    public void homeAdvTemplate(Context context, AdvModel obj) {
        if (StringUtil.isEmpty(obj.getSpecial()))
            return;

        if (obj.getSpecial().equals("2")) {
            setJumpList(context, obj);

        } else if (obj.getSpecial().equals("1")) {
            if(StringUtil.isNotEmpty(obj.getContent())) {
                JumpActivityManager.jumpHtmlAdvertActivity(context, obj.getTitle(), obj.getContent());
            }
        }
    }

    private void setJumpList(Context context, AdvModel obj) {
        // Either of two fixed invite addresses, compared by exact string equality, opens the
        // invite screen.
        if (obj.getUrl().equals("http://www.service.example/invite") || obj.getUrl().equals("http://app.example:82/invite")) {
            JumpActivityManager.getInstance().jumpInviteActivity(context);

        } else if (obj.getUrl().equals("http://app.example:82/lottery")) {
            // The lottery address opens the intro dialog instead of a web page.
            showDialog(context);

        } else {
            JumpActivityManager.jumpH5Activity(context, obj.getUrl(), obj.getTitle());
        }
    }


    private void showDialog(Context context) {
        // Reused while non-null; both buttons dismiss it and clear the field, so the next call
        // inflates a fresh view.
        if (viewDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_red_rains, null);
            dialogView.findViewById(R.id.ivGetCoupons).setOnClickListener(view -> {
                showRedRainsDialog(context);
                viewDialog.dismiss();
                viewDialog = null;
            });
            dialogView.findViewById(R.id.ivClose).setOnClickListener(view -> {
                viewDialog.dismiss();
                viewDialog = null;
            });
            viewDialog = DialogHelper.getViewDialog(context, dialogView);
        }
        if (!viewDialog.isShowing()) {
            viewDialog.show();
            // Width is set to the screen width less 200, after show().
            DialogHelper.setDialogWindowAttr(viewDialog, context, ScreenUtils.getScreenWidth(context) - 200);
        }
    }


    private void showRedRainsDialog(Context context) {
        if (redRainsDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_lottery, null);
            pieView = dialogView.findViewById(R.id.PieView);
            ivStart = dialogView.findViewById(R.id.ivStart);
            tvActivityTime = dialogView.findViewById(R.id.tvActivityTime);
            // The request is asynchronous, so the lines after it run before the result arrives;
            // setData later fills the wheel and replaces the text set below.
            UserTransactionFunction.queryRedPkgRain(context, TAG, new RequestCallback() {
                @Override
                public void onResult(boolean success, Object obj, String errorMsg) {
                    if (success) {
                        redPkgModels = (ArrayList<RedPkgModel>) obj;
                        if (redPkgModels != null && redPkgModels.size() > 0) {
                            setData(redPkgModels);
                        }
                    } else {
                        ToastManager.manager.show(obj.toString());
                    }
                }
            });
            // Reads today's count without adding a draw; with a limit of 1 the label shows 1
            // remaining before any draw and 0 after one.
            mCount = updateDataBase(context, null, false);
            tvActivityTime.setText("今日可用次数:" + (AppContext.GET_RED_RAIN_TIMES - mCount) + "次");
            // prizeTexts kept from an earlier open fills the wheel at once, before the new list
            // arrives.
            if (prizeTexts != null && prizeTexts.length > 0) {
                pieView.setData(prizeTexts);
            }
            pieView.setListener(new PieView.RotateListener() {
                @Override
                public void value(String name) {
                    isRunning = false;
                    ivStart.setEnabled(true);
                    mCount = updateDataBase(context, times, true);
                    tvActivityTime.setText("今日可用次数:" + (AppContext.GET_RED_RAIN_TIMES - mCount) + "次");
                    if (redRainModel != null && !TextUtils.isEmpty(redRainModel.getCoupons_value())) {
                        showRedRainsSuccessResult(context, redRainModel);
                    } else {
                        showRedRainsErrorResult(context);
                    }
                    // Because of this reset, a later result that matches no label rotates to
                    // position 0.
                    mPosition = 0;
                    pieView.invalidate();

                }
            });
            ivStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A request goes out only when no spin is running and the count is below the
                    // limit; start stays disabled until the request fails or the spin ends.
                    if (!isRunning) {
                        if (mCount < AppContext.GET_RED_RAIN_TIMES) {
                            getRedRain(context);
                            ivStart.setEnabled(false);
                        }
                    }
                    // With the limit of 1 and one draw recorded, mCount equals 1 and this toast
                    // appears instead of a request.
                    if (mCount == AppContext.GET_RED_RAIN_TIMES) {
                        ToastManager.manager.show("今日无可用次数！");
                    }
                }
            });
            dialogView.findViewById(R.id.ivClose).setOnClickListener(view -> {
                // Clearing the field makes the next open re-inflate the wheel and query the prize
                // list again.
                redRainsDialog.dismiss();
                redRainsDialog = null;
            });
            redRainsDialog = DialogHelper.getViewDialog(context, dialogView);
        }
        if (!redRainsDialog.isShowing()) {
            redRainsDialog.show();
            // Sized to the screen width less 100 and the screen height less 200.
            DialogHelper.setDialogWindowAttr(redRainsDialog, context,
                    ScreenUtils.getScreenWidth(context) - 100,
                    ScreenUtils.getScreenHeight(context) - 200);
        }
    }

    private void showRedRainsErrorResult(Context context) {
        if (redRainsResultErrorDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_red_rains_error_result, null);
            // Dismissed and cleared, so the next failed draw builds a new dialog.
            dialogView.findViewById(R.id.tvColse).setOnClickListener(view -> {
                redRainsResultErrorDialog.dismiss();
                redRainsResultErrorDialog = null;
            });
            redRainsResultErrorDialog = DialogHelper.getViewDialog(context, dialogView);
        }
        if (!redRainsResultErrorDialog.isShowing()) {
            redRainsResultErrorDialog.show();
            DialogHelper.setDialogWindowAttr(redRainsResultErrorDialog, context, ScreenUtils.getScreenWidth(context) - 200);
        }
    }

    private void showRedRainsSuccessResult(Context context, RedRainModel redRainModel) {
        if (redRainsResultSuccessDialog == null) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_red_rains_success_result, null);
            TextView tv = dialogView.findViewById(R.id.couponsValue);
            // The amount is set only when the view is inflated; both buttons clear the field, so
            // each win builds a new dialog showing its own amount.
            tv.setText("¥" + redRainModel.getCoupons_value());
            dialogView.findViewById(R.id.tvCoupons).setOnClickListener(view -> {
                // Reopens the wheel, closes this dialog, then opens the coupon list screen.
                showRedRainsDialog(context);
                redRainsResultSuccessDialog.dismiss();
                redRainsResultSuccessDialog = null;
                JumpActivityManager.getInstance().jumpMyElecouponActivity(context);
            });
            dialogView.findViewById(R.id.tvColse).setOnClickListener(view -> {
                redRainsResultSuccessDialog.dismiss();
                redRainsResultSuccessDialog = null;
            });
            redRainsResultSuccessDialog = DialogHelper.getViewDialog(context, dialogView);
        }
        if (!redRainsResultSuccessDialog.isShowing()) {
            redRainsResultSuccessDialog.show();
            DialogHelper.setDialogWindowAttr(redRainsResultSuccessDialog, context, ScreenUtils.getScreenWidth(context) - 200);
        }
    }

    private void getRedRain(Context context) {
        UserTransactionFunction.getRedPkgRain(context, TAG, new RequestCallback() {
            @Override
            public void onResult(boolean success, Object obj, String errorMsg) {
                // Only the first result is used; an empty list or a failure re-enables start
                // without spinning, and a failure also shows obj as a toast.
                if (success) {
                    ArrayList<RedRainModel> redRainModels = (ArrayList<RedRainModel>) obj;
                    if (redRainModels != null && redRainModels.size() > 0) {
                        redRainModel = redRainModels.get(0);
                        initData(redRainModel);
                    } else {
                        ivStart.setEnabled(true);
                    }
                } else {
                    ivStart.setEnabled(true);
                    ToastManager.manager.show(obj.toString());
                }
            }
        });
    }

    private void initData(RedRainModel redRainModel) {
        if (redPkgModels != null && redPkgModels.size() > 0) {
            // Prize k sits at label index 2k+1. Example: prizes 5 and 10 give labels no-win, 5,
            // no-win, 10; a result of 10 matches at i = 3, so mPosition becomes 4. An empty value
            // sets 1 on the first pass, and no match leaves mPosition unchanged.
            String coupons_value = redRainModel.getCoupons_value();
            for (int i = 0; i < redPkgModels.size() * 2; i++) {
                if (TextUtils.isEmpty(coupons_value)) {
                    mPosition = 1;
                    break;
                }
                if (i % 2 == 1 && MoneyUtil.moneyCompareEqual(coupons_value, redPkgModels.get(i / 2).getCoupons_value())) {
                    mPosition = i + 1;
                    break;
                }
            }
        }
        pieView.rotate(mPosition);
        isRunning = true;
        ivStart.setEnabled(false);
    }

    private void setData(ArrayList<RedPkgModel> redPkgModels) {
        this.redPkgModels = redPkgModels;
        // Example: three prizes give six labels, with coupon values at indexes 1, 3 and 5 and the
        // no-win text at 0, 2 and 4.
        prizeTexts = new String[redPkgModels.size() * 2];
        for (int i = 0; i < redPkgModels.size() * 2; i++) {
            if (i % 2 == 1) {
                prizeTexts[i] = redPkgModels.get(i / 2).getCoupons_value() + "元";
            } else {
                prizeTexts[i] = "谢谢参与";
            }
        }
        if (pieView != null) {
            pieView.setData(prizeTexts);
        }
        tvActivityTime.setText(getDate(redPkgModels));
    }

    private String getDate(List<RedPkgModel> redPkgModels) {
        if (redPkgModels != null && redPkgModels.size() > 0) {
            // Keeps the smallest sdate below this starting value and the largest edate above 0;
            // both are ints, turned to strings and formatted as month and day.
            int minSdate = 22001228;
            int maxEdate = 0;
            for (RedPkgModel redPkgModel : redPkgModels) {
                if (redPkgModel.getSdate() < minSdate) {
                    minSdate = redPkgModel.getSdate();
                }
                if (redPkgModel.getEdate() > maxEdate) {
                    maxEdate = redPkgModel.getEdate();
                }
            }
            return "活动时间:" + DateUtils.getDate1(minSdate + "", "MM月dd日") + "-" + DateUtils.getDate1(maxEdate + "", "MM月dd日");
        }
        // A null or empty list gives an empty string.
        return "";
    }

    private int updateDataBase(Context context, GetRedRainTimes query, boolean addDraw) {
        GetRedRainTimes redRainTimes = null;
        try {
            // Without a query, one is built for today from the current time string parsed as an
            // int, zero times and the stored user's cust_id.
            if (query == null) {
                query = new GetRedRainTimes();
                query.setDate(Integer.parseInt(DateUtils.getCurrentTime2()));
                query.setTimes(0);
                query.setCust_id(AppContext.getInstance().getAppPref().getUserInfo().getCust_id());
            }
            DatabaseImpl.getInstance(context).close();
            DatabaseImpl.getInstance(context).open();
            redRainTimes = DatabaseImpl.getInstance(context).queryRedRainTimes(query);
            // Adds one draw only when a spin is being recorded; plain reads pass false.
            if (addDraw) {
                redRainTimes.setTimes(redRainTimes.getTimes() + 1);
            }
            // Passes the record's date to deleteOverTimeRedRainTimes, then inserts or updates the
            // record.
            DatabaseImpl.getInstance(context).deleteOverTimeRedRainTimes(redRainTimes.getDate() + "");
            DatabaseImpl.getInstance(context).insertOrUpdateOrderByInfo(redRainTimes);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return redRainTimes != null ? redRainTimes.getTimes() : 0;
    }

}
