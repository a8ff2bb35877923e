/*
 * Builds the home screen: a pull-to-refresh list with three fixed HomeModel rows below a header
 * that holds an image carousel and two icon buttons. The carousel is first filled from a cached
 * JSON file. Each refresh then reloads it from the server and re-caches a non-empty result. The
 * same refresh asks for the latest app version and starts the update dialog when the server
 * reports a newer code. For logged-in users, registration coupons are fetched at start and again
 * on each "registetr_coupon" notification, and shown in one reused dialog.
 */
package com.lanlatro.epark.qz.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.listener.OnButtonClickListener;
import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.utils.ApkUtil;
import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.adapter.CouponsAdapter;
import com.lanlatro.epark.qz.adapter.HomeAdapter;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.common.CommonTemplate;
import com.lanlatro.epark.qz.common.JumpActivityManager;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.AdvModel;
import com.lanlatro.epark.qz.model.LastVersionModel;
import com.lanlatro.epark.qz.model.CouponsModel;
import com.lanlatro.epark.qz.model.HomeModel;
import com.lanlatro.epark.qz.tool.MoneyUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import foundation.base.fragment.BaseFragment;
import foundation.callback.ICallback1;
import foundation.helper.DialogHelper;
import foundation.imageloder.GlideImageLoader;
import foundation.imageloder.progress.CircleProgressView;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.refreshlayout.RefreshRecyclerView;
import foundation.util.FileUtils;
import foundation.util.JSONUtils;
import foundation.util.NetUtils;
import foundation.util.ScreenUtils;
import foundation.util.StringUtil;
import foundation.widget.convenientbanner.CBViewHolderCreator;
import foundation.widget.convenientbanner.ConvenientBanner;
import foundation.widget.convenientbanner.Holder;
import foundation.widget.staus.StatusView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own listener for the header icon clicks, the coupon notification, and the update
 * manager's download and button events.
 */
public class HomeFragment extends BaseFragment implements OnDownloadListener, View.OnClickListener, OnButtonClickListener, NotificationListener {
    private View view;

    private SmartRefreshLayout refreshLayout;
    private StatusView multiplestatusview;
    private RefreshRecyclerView mRecyclerView;
    /**
     * The adapter is built over this same list object, so setRefreshFlag's notifyDataSetChanged
     * redraws these rows without copying them.
     */
    private ArrayList<HomeModel> list = new ArrayList<>();
    private HomeAdapter adapter;
    private ConvenientBanner convenientBanner;
    private LinearLayout ll_banner;
    private View headerView;
    /**
     * The same file name is read by getBannerCacheData and written by saveBannerData, so the cache
     * round-trips through this one file.
     */
    private String HOMEFRAGMENT_BANNER = "home_fragment_banner.txt";
    /**
     * Holds the list parsed from the cache, and is reused as the one-item placeholder list when
     * the banner request fails.
     */
    private ArrayList<AdvModel> advModels = new ArrayList<>();//轮播集合
    /**
     * Kept so repeated coupon results reuse one dialog; both dialog buttons null it after
     * dismissing, so the next result builds a new dialog with new data.
     */
    private AlertDialog userRegisterCouponsDialog;

    private ImageView user_info_icon, about_as_icon;

    {
        // The instance initializer runs before any lifecycle method, so these rows (indexes 0 to
        // 2) are in place before onActivityCreated creates the adapter.
        list.add(new HomeModel(0, true));
        list.add(new HomeModel(1, true));
        list.add(new HomeModel(2, true));
    }

    @Override
    protected View onCreateContentView() {
        view = inflateContentView(R.layout.fragment_home);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        multiplestatusview = view.findViewById(R.id.multiplestatusview);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        // Must run before the two listener calls below, because setHeaderView is what assigns
        // user_info_icon and about_as_icon; otherwise both are still null.
        setHeaderView();
        user_info_icon.setOnClickListener(this);
        about_as_icon.setOnClickListener(this);
        return view;
    }

    /**
     * 添加HeaderView
     */
    private void setHeaderView() {
        headerView = inflateContentView(R.layout.fragment_home_banner);
        convenientBanner = headerView.findViewById(R.id.convenientBanner);
        ll_banner = headerView.findViewById(R.id.ll_banner);
        user_info_icon = headerView.findViewById(R.id.user_info_icon);
        about_as_icon = headerView.findViewById(R.id.about_as_icon);
        // The header is a list header, so the carousel and icons scroll with the rows.
        mRecyclerView.addHeaderView(headerView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with removeListener in onDestroyView; the key must match the string checked in
        // onNotification.
        NotificationCenter.defaultCenter.addListener("registetr_coupon", this);

        // Only pull-down refresh is used; the list has no paging.
        refreshLayout.setEnableLoadMore(false);

        // Shows the last cached banner before any network reply arrives, so the carousel is not
        // blank on start.
        getBannerCacheData();

        // Runs only for a logged-in user and uses the stored customer id; the dialog opens only on
        // success with at least one coupon.
        if (AppContext.getInstance().isLogin()) {
            UserTransactionFunction.queryRegisterGetCoupons(mContext, TAG, AppContext.getInstance().getAppPref().getUserInfo().getCust_id(), new RequestCallback() {
                @Override
                public void onResult(boolean isSuccess, Object result, String error) {
                    if (isSuccess) {
                        ArrayList<CouponsModel> dataList = (ArrayList<CouponsModel>) result;
                        if (dataList != null && dataList.size() > 0) {
                            showUserRegisterCouponsDialog(dataList);
                        }
                    }
                }
            });
        }


        adapter = new HomeAdapter(mContext, list, getChildFragmentManager());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // A retry tap changes the view only when NetUtils reports no connection, in which case the
        // no-network state is shown.
        multiplestatusview.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtils.isConnected(mContext)) {
                    if (multiplestatusview != null) {
                        multiplestatusview.showNoNetwork();
                    }
                }
            }
        });


        // The refresh indicator is closed at once, not after the requests return; the rows are
        // redrawn, then the banner and version requests start independently.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                multiplestatusview.showContent();
                refreshLayout.finishRefresh(true);
                setRefreshFlag();
                getBanner();
                new LastVersionModel(new ICallback1<BaseRestApi>() {
                    @Override
                    public void callback(BaseRestApi baseRestApi) {
                        // The reply can arrive after the fragment is destroyed; returning early
                        // keeps it from touching mContext or the views.
                        if (isDestroy) return;
                        hideLoading();
                        if (ApiHelper.filterError(baseRestApi)) {
                            LastVersionModel.UpdateAppModel d = JSONUtils.getObject(baseRestApi.responseData, LastVersionModel.class).getData();
                            // The installed version code is turned into a string with + "" so both
                            // sides go to moneyCompareLarge as strings; update runs only when it
                            // returns true.
                            if (d != null && MoneyUtil.moneyCompareLarge(d.getVersionCode(), ApkUtil.getVersionCode(mContext) + "")) {
                                update(d);
                            }
                        }
                    }
                }).updateApp();
            }
        });
    }

    /**
     * 加载公告栏
     */
    private void getBanner() {
        UserTransactionFunction.getBanner(mContext, "", new RequestCallback() {
            @Override
            public void onResult(boolean isSuccess, Object result, String error) {
                if (isSuccess) {
                    ArrayList<AdvModel> dataList = (ArrayList<AdvModel>) result;
                    // Only a successful, non-empty list is saved, so the cache file keeps the last
                    // real banner list.
                    if (dataList != null && dataList.size() > 0) {
                        mRecyclerView.addHeaderView(headerView);
                        initAdv(dataList);
                        saveBannerData(dataList);
                    } else {
                        // A successful but empty or null reply becomes one blank AdvModel, so the
                        // carousel shows the placeholder image; this placeholder is not cached.
                        mRecyclerView.addHeaderView(headerView);
                        AdvModel advModel = new AdvModel();
                        if (dataList == null) {
                            dataList = new ArrayList<>();
                        }
                        dataList.clear();
                        dataList.add(advModel);
                        initAdv(dataList);
                    }
                } else {
                    // On failure the in-memory advModels is replaced with one blank model; the
                    // cache file is left as it was.
                    mRecyclerView.addHeaderView(headerView);
                    AdvModel advModel = new AdvModel();
                    advModels.clear();
                    advModels.add(advModel);
                    initAdv(advModels);
                }
            }
        });
    }

    /**
     * 获取Banner缓存数据
     */
    private void getBannerCacheData() {
        // If the file content is not a valid JSON array, the JSONException is caught and the
        // banner is left unchanged until getBanner fills it.
        String bannerCache = FileUtils.read(mContext, HOMEFRAGMENT_BANNER);
        try {
            JSONArray jsonArray = new JSONArray(bannerCache);
            advModels = JSONUtils.getObjectList(jsonArray, AdvModel.class);
            initAdv(advModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存Banner数据
     */
    private void saveBannerData(ArrayList<AdvModel> dataList) {
        if (null == dataList) return;
        // Gson writes the list as a JSON array, which is the form getBannerCacheData parses back
        // with JSONArray.
        String advModelstring = new Gson().toJson(dataList);
        FileUtils.write(mContext, HOMEFRAGMENT_BANNER, advModelstring);
    }


    /**
     * 初始化广告
     */
    private void initAdv(ArrayList<AdvModel> dataList) {
        // The creator makes one AdvViewHolder per page; the indicator uses the white dot for the
        // current page and the gray dot for the others, centered.
        convenientBanner.setPages(new CBViewHolderCreator<AdvViewHolder>() {
            @Override
            public AdvViewHolder createHolder() {
                return new AdvViewHolder();
            }
        }, dataList).setPageIndicator(new int[]{R.drawable.point_white, R.drawable.point_gray}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Looping is enabled only for two or more pages, so a single item or placeholder stays
        // static.
        convenientBanner.setCanLoop(dataList.size() > 1);
    }

    /**
     * banner page视图
     */
    public class AdvViewHolder implements Holder<AdvModel> {
        /**
         * The holder is an inner class so it can use the fragment's inflateContentView and
         * mContext; its view fields are filled in createView and then used by UpdateUI.
         */
        private ImageView imageView;
        private CircleProgressView circleProgressView;


        @Override
        public View createView(Context context) {
            View view = inflateContentView(R.layout.adv_image);
            imageView = view.findViewById(R.id.glide_image);
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            // Height is derived from screen width with integer math: width 1080 gives 1080 * 12 /
            // 20 = 648 pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width * 12 / 20);
            imageView.setLayoutParams(layoutParams);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, AdvModel data) {
            if(data!=null){
                // A null or empty photokey is passed as "", so the loader falls back to the
                // placeholder drawable.
                GlideImageLoader.create(imageView).loadImage(!StringUtil.isEmpty(data.photokey)?data.photokey:"",R.mipmap.park_img_none_tanr_qingzhen);
            }else{
                GlideImageLoader.create(imageView).loadImage("",R.mipmap.park_img_none_tanr_qingzhen);
            }

            // The listener is reset on every UpdateUI, so a tap acts on the data currently bound
            // to this page; a null item ignores taps.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data==null)return;
                    CommonTemplate.getInstance().homeAdvTemplate(mContext,data);
                }
            });

        }
    }

    /**
     * Only tells the adapter to rebind the fixed rows; the list contents themselves do not change.
     */
    private void setRefreshFlag() {
        adapter.notifyDataSetChanged();
    }


    /**
     * 用户新人注册优惠券弹窗
     *
     * @param dataList
     */
    private void showUserRegisterCouponsDialog(ArrayList<CouponsModel> dataList) {
        // The dialog is built only when none exists; while one exists, a later list is not loaded
        // into it, and the existing dialog is only shown again if hidden.
        if (userRegisterCouponsDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_register_coupons, null);
            ListView lvCoupons = view.findViewById(R.id.lvCoupons);

            CouponsAdapter couponsAdapter = new CouponsAdapter(mContext);
            lvCoupons.setAdapter(couponsAdapter);

            couponsAdapter.setDatas(dataList);

            // Both buttons dismiss and clear the field, which is what lets the next coupon result
            // build a new dialog.
            view.findViewById(R.id.btShare).setOnClickListener(v -> {
                userRegisterCouponsDialog.dismiss();
                userRegisterCouponsDialog = null;
            });
            view.findViewById(R.id.ivClose).setOnClickListener(v -> {
                userRegisterCouponsDialog.dismiss();
                userRegisterCouponsDialog = null;
            });

            userRegisterCouponsDialog = DialogHelper.getViewDialog(mContext, view);
        }
        if (!userRegisterCouponsDialog.isShowing()) {
            userRegisterCouponsDialog.show();
            // Window attributes are applied after show(); the width is screen width minus 200
            // pixels, so 1080 gives 880.
            DialogHelper.setDialogWindowAttr(userRegisterCouponsDialog, mContext, ScreenUtils.getScreenWidth(mContext) - 200);
        }
    }

    /**
     * 更新弹窗提示
     *
     * @param d
     */
    private void update(LastVersionModel.UpdateAppModel d) {
        // Upgrade is forced when the server's update flag equals 0; the fragment is passed as both
        // the button and download listener.
        UpdateConfiguration configuration = new UpdateConfiguration()
                //输出错误日志
                .setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                //设置按钮的文字颜色
                .setDialogButtonTextColor(Color.WHITE)
                //设置是否显示通知栏进度
                .setShowNotification(true)
                //设置是否提示后台下载toast
                .setShowBgdToast(false)
                //设置是否强制更新
                .setForcedUpgrade(d.getUpdateFlag() == 0)
                //设置按钮的点击事件监听
                .setButtonClickListener(this)
                //设置下载过程的监听
                .setOnDownloadListener(this);
        // Integer.parseInt needs the server's version code to be a plain integer string; any other
        // value throws NumberFormatException before download() is reached.
        DownloadManager.getInstance(mContext)
                .setApkName(d.getAppName())
                .setApkUrl(d.getAppLink())
                .setSmallIcon(R.mipmap.ic_launcher_qz)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionCode(Integer.parseInt(d.getVersionCode()))
                .setApkVersionName(d.getAppVersion())
                .setApkDescription(d.getChangeContent())
                .download();
    }

    @Override
    public void start() {

    }

    @Override
    public void downloading(int max, int progress) {

    }

    @Override
    public void done(File apk) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void error(Exception e) {

    }

    @Override
    public void onButtonClick(int id) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Triggers the refresh listener on every resume, so each return to this screen reloads the
        // banner and repeats the version check.
        refreshLayout.autoRefresh();
    }

    @Override
    public boolean onNotification(Notification notification) {
        // The notification's object is cast to the customer id string; the coupon flow is the same
        // as at start, and false is returned in every case.
        if (notification.key.equals("registetr_coupon")) {
            String custId = (String) notification.object;
            UserTransactionFunction.queryRegisterGetCoupons(mContext, TAG, custId, new RequestCallback() {
                @Override
                public void onResult(boolean isSuccess, Object result, String error) {
                    if (isSuccess) {
                        ArrayList<CouponsModel> dataList = (ArrayList<CouponsModel>) result;
                        if (dataList != null && dataList.size() > 0) {
                            showUserRegisterCouponsDialog(dataList);
                        }
                    }
                }
            });
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then each header icon sends a logged-out user to
        // login, and a logged-in user to the user info or about screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_info_icon://用户中心
                if (!AppContext.getInstance().isLogin()) {
                    JumpActivityManager.getInstance().jumpLoginActivity(mContext);
                } else {
                    JumpActivityManager.getInstance().jumpUserInfoActivity(mContext);
                }
                break;
            case R.id.about_as_icon:
                if (!AppContext.getInstance().isLogin()) {
                    JumpActivityManager.getInstance().jumpLoginActivity(mContext);
                } else {
                    JumpActivityManager.getInstance().jumpAboutActivity(mContext);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onActivityCreated, so notifications stop reaching a
        // fragment whose views are gone.
        NotificationCenter.defaultCenter.removeListener(this);
    }
}
