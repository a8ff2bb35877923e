/*
 * Builds the account screen. onCreateContentView inflates the layout, binds the views and sends
 * their clicks to onClick, which redirects a logged-out user to LoginActivity for every entry
 * except the contact dialog. On each onResume, upDateUI fills in the masked phone number and
 * avatar, or resets the counters when logged out. autoRefresh then fires the listener installed in
 * onActivityCreated, which requests assets, coupons and member cards. Each request callback writes
 * into tv_qb, tv_yhq or tv_ctk, and returns early when isDestroy is true, so views are not touched
 * after the fragment is destroyed.
 */
package com.lanlatro.epark.qz.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.activity.BindCarActivity;
import com.lanlatro.epark.qz.activity.DevelopActivity;
import com.lanlatro.epark.qz.activity.FeedbackActivity;
import com.lanlatro.epark.qz.activity.LoginActivity;
import com.lanlatro.epark.qz.activity.MessageActivity;
import com.lanlatro.epark.qz.activity.MyElecouponActivity;
import com.lanlatro.epark.qz.activity.MyMemberCarActivity;
import com.lanlatro.epark.qz.activity.MyWalletActivity;
import com.lanlatro.epark.qz.activity.ParkCollectActivity;
import com.lanlatro.epark.qz.activity.ParkHistoryActivity;
import com.lanlatro.epark.qz.activity.SetActivity;
import com.lanlatro.epark.qz.activity.UserInfoActivity;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.AssetsModel;
import com.lanlatro.epark.qz.model.CouponModel;
import com.lanlatro.epark.qz.model.UserModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import foundation.base.fragment.BaseFragment;
import foundation.imageloder.GlideImageLoader;
import foundation.util.PhoneUtils;
import foundation.util.StringUtil;
import foundation.widget.popview.BottomView;

import java.util.List;

public class MineFragment extends BaseFragment {

    /**
     * Root of the inflated layout; it is kept only so the views below can be looked up from it.
     */
    private View view;
    private ImageView iv_sz;
    private ImageView imgUserAvatar;
    /**
     * tv_qb, tv_yhq and tv_ctk show the balance and the coupon and card counts filled in by the
     * request callbacks; unlike tv_wallet, tv_elecoupons and tv_vip they get no click listener.
     */
    private TextView tv_phone, tv_wallet, tv_elecoupons, tv_vip, tv_qb, tv_yhq, tv_ctk;
    private RelativeLayout rl_wdcl, rl_wdcw, rl_tcjl, rl_wdyy, rl_wdsc, rl_wdxx, rl_yjfk, rl_lxwm;
    /**
     * Recreated on every showDialog call; the dialog's button lambdas read this field, so they
     * always dismiss the most recently shown sheet.
     */
    private BottomView callPhone;

    private SmartRefreshLayout refreshLayout;

    /**
     * Binds every view once and registers this fragment as the click listener for the tappable
     * ones, which is why onClick switches on the view id.
     */
    @Override
    protected View onCreateContentView() {
        view = inflateContentView(R.layout.fragment_mine);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        iv_sz = view.findViewById(R.id.iv_sz);
        imgUserAvatar = view.findViewById(R.id.imgUserAvatar);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_wallet = view.findViewById(R.id.tv_wallet);
        tv_elecoupons = view.findViewById(R.id.tv_elecoupons);
        tv_vip = view.findViewById(R.id.tv_vip);
        tv_qb = view.findViewById(R.id.tv_qb);
        tv_yhq = view.findViewById(R.id.tv_yhq);
        tv_ctk = view.findViewById(R.id.tv_ctk);

        rl_wdcl = view.findViewById(R.id.rl_wdcl);
        rl_wdcw = view.findViewById(R.id.rl_wdcw);
        rl_tcjl = view.findViewById(R.id.rl_tcjl);
        rl_wdyy = view.findViewById(R.id.rl_wdyy);
        rl_wdsc = view.findViewById(R.id.rl_wdsc);
        rl_wdxx = view.findViewById(R.id.rl_wdxx);
        rl_yjfk = view.findViewById(R.id.rl_yjfk);
        rl_lxwm = view.findViewById(R.id.rl_lxwm);

        iv_sz.setOnClickListener(this);
        imgUserAvatar.setOnClickListener(this);
        tv_wallet.setOnClickListener(this);
        tv_elecoupons.setOnClickListener(this);
        tv_vip.setOnClickListener(this);
        rl_wdcl.setOnClickListener(this);
        rl_wdcw.setOnClickListener(this);
        rl_tcjl.setOnClickListener(this);
        rl_wdyy.setOnClickListener(this);
        rl_wdsc.setOnClickListener(this);
        rl_wdxx.setOnClickListener(this);
        rl_yjfk.setOnClickListener(this);
        rl_lxwm.setOnClickListener(this);
        return view;
    }

    /**
     * All cases except rl_lxwm share one guard: without a login the user is sent to LoginActivity
     * and the return skips the target screen, so the target is never opened behind the login page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sz://设置
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                readyGo(SetActivity.class);
                break;

            case R.id.imgUserAvatar://个人信息
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                readyGo(UserInfoActivity.class);
                break;

            case R.id.tv_wallet://钱包
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                readyGo(MyWalletActivity.class);
                break;

            case R.id.tv_elecoupons://优惠券
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                readyGo(MyElecouponActivity.class);
                break;

            case R.id.tv_vip://畅停卡月票
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                // MyMemberCarActivity receives the extra "key" = "1", the only value this fragment
                // passes to it.
                Bundle bundle0 = new Bundle();
                bundle0.putString("key", "1");
                readyGo(MyMemberCarActivity.class, bundle0);
                break;

            case R.id.rl_wdcl://我的车辆
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                readyGo(BindCarActivity.class);
                break;

            case R.id.rl_wdcw://我的车位
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                // Both rl_wdcw and rl_wdyy open the same DevelopActivity, which is told apart only
                // by the "title" extra placed in the bundle.
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "车位共享");
                readyGo(DevelopActivity.class, bundle1);
                break;

            case R.id.rl_tcjl://停车记录
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                readyGo(ParkHistoryActivity.class);
                break;

            case R.id.rl_wdyy://车位预约
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "车位预约");
                readyGo(DevelopActivity.class, bundle2);
                break;

            case R.id.rl_wdsc://我的收藏
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                readyGo(ParkCollectActivity.class);
                break;

            case R.id.rl_wdxx://我的消息
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                readyGo(MessageActivity.class);
                break;

            case R.id.rl_yjfk://意见反馈
                if (!AppContext.getInstance().isLogin()) {
                    readyGo(LoginActivity.class);
                    return;
                }
                readyGo(FeedbackActivity.class);
                break;

            // The only entry without a login check, so the contact sheet also works for logged-out
            // users.
            case R.id.rl_lxwm://联系我们
                showDialog();
                break;

        }
    }

    /**
     * Shows a bottom sheet with two actions: call and cancel. Both dismiss the sheet first. The
     * call action builds an ACTION_DIAL intent, which opens the dialer with the number filled in
     * but does not place the call.
     */
    private void showDialog() {
        callPhone = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_call_phone);
        callPhone.setAnimation(R.style.AnimationBottomFade);
        callPhone.showBottomView(true);
        callPhone.getView().findViewById(R.id.ll_call).setOnClickListener(v -> {
            callPhone.dismissBottomView();
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-0000000"));
            // FLAG_ACTIVITY_NEW_TASK starts the dialer as a separate task rather than inside this
            // app's activity stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        callPhone.getView().findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            callPhone.dismissBottomView();
        });
    }


    /**
     * The refresh listener is installed here, before the first onResume, so the autoRefresh call
     * in onResume has a listener to fire.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only pull-to-refresh is used; load-more is turned off because the screen has no paged
        // list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (AppContext.getInstance().isLogin()) {
                    // The assets request is keyed by the cached cust_id. Its callback ends the
                    // refresh with success when the call succeeds, or with failure when it does
                    // not. An empty result still counts as success for the spinner, but the user
                    // sees a toast and the balance is left unchanged.
                    UserTransactionFunction.accessCustomerAssets(mContext, TAG,
                            AppContext.getInstance().getAppPref().getUserInfo().getCust_id(),
                            new RequestCallback() {
                                @Override
                                public void onResult(boolean result, Object obj, String msg) {
                                    if (isDestroy) {
                                        return;
                                    }
                                    hideLoading();
                                    if (result) {
                                        refreshlayout.finishRefresh(true);
                                        List<AssetsModel> list = (List<AssetsModel>) obj;
                                        if (list != null && list.size() > 0) {
                                            updateUI(list);
                                        } else {
                                            showToast("获取账户资产失败!");
                                        }
                                    } else {
                                        refreshlayout.finishRefresh(false);
                                        showToast(obj.toString());
                                    }
                                }
                            });
                    // The coupon and card requests are issued right after the assets request
                    // without waiting for it. getCouponLists can also end the refresh, so
                    // whichever successful callback runs first stops the spinner.
                    getCouponLists();
                    getVipPagers();
                } else {
                    // Logged out: no request is made and the spinner stops at once; upDateUI has
                    // already reset the counters.
                    refreshlayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * Counts the user's member cards as the size of the returned list, for example 3 entries gives
     * "3张". An empty or null list gives "0张". The empty second argument is passed through
     * unchanged.
     */
    private void getVipPagers() {
        UserTransactionFunction.getMemberList(mContext, TAG,
                AppContext.getInstance().getAppPref().getUserInfo().getCust_id(),
                "", new RequestCallback() {
                    @Override
                    public void onResult(boolean result, Object obj, String msg) {
                        if (isDestroy) {
                            return;
                        }
                        if (result) {
                            List list = (List) obj;
                            if (list != null && list.size() > 0) {
                                tv_ctk.setText(list.size() + "张");
                            } else {
                                tv_ctk.setText("0张");
                            }
                        } else {
                            showToast(obj.toString());
                        }
                    }
                });
    }


    /**
     * Queried by the cached mobile number rather than cust_id. The count shown is total_record of
     * the first element, not the list size, so one returned record is enough to display the full
     * total.
     */
    private void getCouponLists() {
        UserTransactionFunction.getCouponLists(mContext, TAG,
                AppContext.getInstance().getAppPref().getUserInfo().getMobile(),
                "1", 0, 1, new RequestCallback() {
                    @Override
                    public void onResult(boolean result, Object obj, String msg) {
                        if (isDestroy) {
                            return;
                        }
                        hideLoading();
                        if (result) {
                            // Success here also ends the pull-to-refresh, so the spinner can stop
                            // before the assets request returns.
                            refreshLayout.finishRefresh(true);
                            List<CouponModel> list = (List<CouponModel>) obj;
                            if (list != null && list.size() > 0) {
                                tv_yhq.setText(list.get(0).getTotal_record() + "张");
                            } else {
                                tv_yhq.setText("0张");
                            }
                        } else {
                            showToast(obj.toString());
                        }
                    }
                });
    }

    /**
     * Totals two asset entries. Type "1" supplies ye and type "4" supplies fa; any other type is
     * ignored, and a type that repeats overwrites the earlier value, so the last one wins. For
     * list types "1","2","4", only the first and third fundbal values are used. Both default to
     * "0.00", so a missing type adds nothing before MoneyUtil.moneyAdd combines them behind a "¥"
     * sign.
     */
    private void updateUI(List<AssetsModel> list) {
        if (list != null) {
            String ye = "0.00";//余额
            String fa = "0.00";
            for (int i = 0; i < list.size(); i++) {
                AssetsModel model = list.get(i);
                if (model.getAssets_type().equals("1")) {
                    ye = model.getFundbal();
                } else if (model.getAssets_type().equals("4")) {
                    fa = model.getFundbal();
                }
            }
            tv_qb.setText("¥" + MoneyUtil.moneyAdd(ye, fa));
        }
    }

    /**
     * Runs on every return to the screen: the profile and header are refreshed first, then
     * autoRefresh triggers the asset, coupon and card requests through the refresh listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        upDateUI();
        refreshLayout.autoRefresh();
    }


    /**
     * When logged in, requests the profile asynchronously. On success the first UserModel is saved
     * through AppContext.saveUserInfo and its photo loaded as a circular avatar. On failure the
     * avatar comes from the cached user info and the error is toasted. An empty photokey becomes
     * "", so the icon_user_avatar_default placeholder is shown.
     */
    private void upDateUI() {
        if (AppContext.getInstance().isLogin()) {
            UserTransactionFunction.queryPersonalInfo(mContext, TAG, new RequestCallback() {
                @Override
                public void onResult(boolean result, Object obj, String msg) {
                    if (isDestroy) {
                        return;
                    }
                    if (result) {
                        List<UserModel> list = (List<UserModel>) obj;
                        if (list != null && !list.isEmpty()) {
                            UserModel model = list.get(0);
                            AppContext.getInstance().saveUserInfo(
                                    model.getNikename(), model.getGender(),
                                    model.getMobile(), model.getRegion_name(), model.getPhotokey());
                            GlideImageLoader.create(imgUserAvatar).loadCircleImage(
                                    StringUtil.isNotEmpty(model.getPhotokey()) ?
                                            model.getPhotokey() : "",
                                    R.mipmap.icon_user_avatar_default);
                        }
                    } else {
                        UserModel model = AppContext.getInstance().getAppPref().getUserInfo();
                        GlideImageLoader.create(imgUserAvatar).loadCircleImage(
                                StringUtil.isNotEmpty(model.getPhotokey()) ?
                                        model.getPhotokey() : "",
                                R.mipmap.icon_user_avatar_default);
                        showToast(obj.toString());
                    }
                }
            });
            // Runs synchronously, before the profile callback, so the masked number comes from the
            // cached user info at the moment of the call; the callback does not set it again.
            tv_phone.setText(PhoneUtils.getStarMobile(AppContext.getInstance().getAppPref().getUserInfo().getMobile()));
        } else {
            // Logged out: clears the phone text and resets all three counters, so no values from a
            // previous session remain visible.
            tv_phone.setText("");
            tv_qb.setText("¥0.00");
            tv_yhq.setText("0张");
            tv_ctk.setText("0张");
        }
    }


}
