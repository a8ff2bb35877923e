/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and region. onCreate
 * fetches the profile from the server, caches it in AppContext and fills the views, or falls back
 * to the stored profile if the request fails. Nickname and region values arrive as
 * NotificationCenter notifications under "user_nickname" and "user_regionname"; onNotification
 * applies them and sets the save flag that decides whether the back button may close the screen.
 * The avatar is picked through the camera or album after a permission check, and onActivityResult
 * uploads the first picked image and stores the returned URL in photokey. goNext runs updateUser,
 * which checks the working fields and sends them to modifyPersonalInfo.
 */
package com.lanlatro.epark.qz.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.function.RequestCallback;
import com.lanlatro.epark.qz.function.UserTransactionFunction;
import com.lanlatro.epark.qz.model.ImageModel;
import com.lanlatro.epark.qz.model.IsBind;
import com.lanlatro.epark.qz.model.RegionNameModel;
import com.lanlatro.epark.qz.model.UserModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.helper.ImagePickerHelper;
import foundation.imageloder.GlideImageLoader;
import foundation.notification.NotificationCenter;
import foundation.notification.NotificationListener;
import foundation.util.ArrayUtils;
import foundation.util.JSONUtils;
import foundation.util.PhoneUtils;
import foundation.util.StringUtil;
import foundation.widget.popview.BottomView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoActivity extends BaseActivity implements NotificationListener {
    private final static int RC_CAMERA_PERM = 124;

    private RelativeLayout rlAvatar,rlNickName,rlPhone,rlSex,rlRegion;
    private TextView tvNickName,tvPhone,tvSex,tvRegion;
    private ImageView imgUserAvatar;

    private BottomView selectPhoto;

    /**
     * Working copies of the editable profile, filled in onCreate with "" for missing values ("1"
     * for gender). updateUser sends these fields rather than userModel.
     */
    private String nikename,mobile,gender,regionname,region_code,photokey;
    /**
     * Reused by every upload: it is cleared and then given exactly one file before each
     * uploadImage call.
     */
    private ArrayList<File> fileList = new ArrayList<>();

    /**
     * Baseline profile from the last load; onNotification compares the edited nickname and region
     * code against it.
     */
    private UserModel userModel = new UserModel();

    private BottomView selectSex;
    /**
     * True while the nickname and region_code match userModel. It starts true so the screen can be
     * left before any edit.
     */
    private boolean save=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("用户信息");
        setRightTitle("保存");
        showBack();
        // While save is false the back button only shows a toast and the activity stays open.
        showBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!save){
                    showToast("您还未保存当前修改信息哦！");
                }else {
                    finish();
                }
            }
        });
        // Both keys are removed again in onDestroy; keep the add and remove calls paired when
        // adding keys.
        NotificationCenter.defaultCenter.addListener("user_nickname",this);
        NotificationCenter.defaultCenter.addListener("user_regionname",this);
        rlAvatar.setOnClickListener(this);
        rlNickName.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlRegion.setOnClickListener(this);

        // Both branches fill the same fields and views; they differ only in where userModel comes
        // from and in the error toast.
        UserTransactionFunction.queryPersonalInfo(mContext,TAG, new RequestCallback() {
            @Override
            public void onResult(boolean success, Object object, String errMsg) {
                if (success){
                    // Only the first record is used; a null or empty list leaves the fields and
                    // views untouched.
                    List<UserModel>list= (List<UserModel>) object;
                    if (list!=null&&!list.isEmpty()){
                        userModel=list.get(0);
                        // Region code is not among the values passed to saveUserInfo, so only the
                        // name is cached here.
                        AppContext.getInstance().saveUserInfo(userModel.getNikename(),userModel.getGender(),
                                userModel.getMobile(),userModel.getRegion_name(),userModel.getPhotokey());
                        nikename= StringUtil.isNotEmpty(userModel.getNikename())?userModel.getNikename():"";
                        mobile= StringUtil.isNotEmpty(userModel.getMobile())?userModel.getMobile():"";
                        regionname= StringUtil.isNotEmpty(userModel.getRegion_name())?userModel.getRegion_name():"";
                        region_code=StringUtil.isNotEmpty(userModel.getRegion_code())?userModel.getRegion_code():"";
                        photokey=StringUtil.isNotEmpty(userModel.getPhotokey())?userModel.getPhotokey():"";
                        // Gender defaults to "1" when missing, so tvSex shows 男 and the gender
                        // check in updateUser passes.
                        gender=StringUtil.isNotEmpty(userModel.getGender())?userModel.getGender():"1";
                        tvNickName.setText(nikename);
                        // The view shows the number masked by PhoneUtils.getStarMobile; the full
                        // number stays in mobile and is saved back unchanged.
                        tvPhone.setText(PhoneUtils.getStarMobile(mobile));
                        tvSex.setText(gender.equals("1")?"男":"女");
                        tvRegion.setText(regionname);
                        GlideImageLoader.create(imgUserAvatar).loadCircleImage(StringUtil.isNotEmpty(userModel.getPhotokey())?userModel.getPhotokey():"",
                                R.mipmap.icon_user_avatar_default);
                    }
                }else {
                    // Failure path: the profile comes from the stored preferences instead of the
                    // server.
                    userModel = AppContext.getInstance().getAppPref().getUserInfo();
                    nikename= StringUtil.isNotEmpty(userModel.getNikename())?userModel.getNikename():"";
                    mobile= StringUtil.isNotEmpty(userModel.getMobile())?userModel.getMobile():"";
                    regionname= StringUtil.isNotEmpty(userModel.getRegion_name())?userModel.getRegion_name():"";
                    region_code=StringUtil.isNotEmpty(userModel.getRegion_code())?userModel.getRegion_code():"";
                    photokey=StringUtil.isNotEmpty(userModel.getPhotokey())?userModel.getPhotokey():"";
                    gender=StringUtil.isNotEmpty(userModel.getGender())?userModel.getGender():"1";
                    tvNickName.setText(nikename);
                    tvPhone.setText(PhoneUtils.getStarMobile(mobile));
                    tvSex.setText(gender.equals("1")?"男":"女");
                    tvRegion.setText(regionname);
                    GlideImageLoader.create(imgUserAvatar).loadCircleImage(StringUtil.isNotEmpty(userModel.getPhotokey())?userModel.getPhotokey():"",
                            R.mipmap.icon_user_avatar_default);
                    // The toast text comes from object, not errMsg.
                    showToast(object.toString());
                }
            }
        });
    }

    @Override
    protected View onCreateContentView() {
        // onCreate sets click listeners on these fields right after super.onCreate, so they must
        // be assigned by then.
        View view=inflateContentView(R.layout.activity_userinfo);
        rlAvatar=view.findViewById(R.id.rlAvatar);
        rlNickName=view.findViewById(R.id.rlNickName);
        rlPhone=view.findViewById(R.id.rlPhone);
        rlSex=view.findViewById(R.id.rlSex);
        rlRegion=view.findViewById(R.id.rlRegion);
        imgUserAvatar=view.findViewById(R.id.imgUserAvatar);
        tvNickName=view.findViewById(R.id.tvNickName);
        tvPhone=view.findViewById(R.id.tvPhone);
        tvSex=view.findViewById(R.id.tvSex);
        tvRegion=view.findViewById(R.id.tvRegion);
        return view;
    }

    /**
     * Needs both storage permissions and the camera; when all are held it opens the picker in
     * rectangle mode, otherwise it asks, and the annotation brings control back here after the
     * grant.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void camerasTask() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // 有权限，进行相应操作
            selectImage(true);
        } else {
            // 没有权限，现在去申请
            EasyPermissions.requestPermissions(this,
                    "在您使用相机拍照功能时，我们需要申请您设备的相机权限。",
                    RC_CAMERA_PERM, perms);
        }
    }

    /**
     * The phone row has an id case but no action, so tapping it does nothing.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.rlAvatar://设置头像
                camerasTask();
                break;
            case R.id.rlNickName:
                Bundle bundle=new Bundle();
                // The current nickname is passed under the key "nikename", spelled as the field
                // is.
                bundle.putString("nikename",nikename);
                readyGo(NickNameActivity.class,bundle);//昵称
                break;
            case R.id.rlPhone:
                break;
            case R.id.rlSex://选择性别
                selectSex();
                break;
            case R.id.rlRegion:
                readyGo(RegionNameActivity.class);//地区
                break;
        }
    }

    @Override
    protected void goNext() {
        super.goNext();
        updateUser();
    }

    /**
     * Checks run in the order avatar, nickname, gender, region; the first empty one shows its
     * toast and stops. The request sends region_code, while regionname is only checked and cached.
     */
    private void updateUser(){
        if (StringUtil.isEmpty(photokey)){
            showToast("请先上传图像！");
            return;
        }
        if (StringUtil.isEmpty(nikename)){
            showToast("请输入昵称！");
            return;
        }
        if (StringUtil.isEmpty(gender)){
            showToast("请选择性别！");
            return;
        }
        if (StringUtil.isEmpty(regionname)){
            showToast("请选择区域！");
            return;
        }
        UserTransactionFunction.modifyPersonalInfo(mContext, TAG, nikename, gender, photokey, region_code, new RequestCallback() {
            @Override
            public void onResult(boolean success, Object object, String errMsg) {
                if (success){
                    List<IsBind>list= (List<IsBind>) object;
                    if (list!=null&&!list.isEmpty()){
                        // Local profile is updated only when the returned cust_id equals the
                        // stored one, yet finish runs for any non-empty list; an empty list
                        // neither saves nor closes.
                        if (list.get(0).getCust_id().equals(AppContext.getInstance().getAppPref().getUserInfo().getCust_id())){
                            AppContext.getInstance().saveUserInfo(nikename,gender,mobile,regionname,photokey);
                            showToast("信息已成功更新!");
                        }
                        finish();
                    }
                }else {
                    showToast(object.toString());
                }
            }
        });
    }

    /**
     * 选择图片上传dialog
     */
    private void selectImage(final boolean rectangle) {
        // A new BottomView is built on each call. With rectangle true the camera uses takeImage
        // with false, otherwise takeCircleImage; the album always receives rectangle unchanged.
        selectPhoto = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_select_photo);
        selectPhoto.setAnimation(R.style.AnimationBottomFade);
        selectPhoto.showBottomView(true);
        selectPhoto.getView().findViewById(R.id.take_photo).setOnClickListener(v -> {
            // 拍照
            selectPhoto.dismissBottomView();
            if (rectangle)
                ImagePickerHelper.getInstance().takeImage(UserInfoActivity.this, false);
            else
                ImagePickerHelper.getInstance().takeCircleImage(UserInfoActivity.this);
        });
        selectPhoto.getView().findViewById(R.id.take_photo_album).setOnClickListener(v -> {
            // 相册
            selectPhoto.dismissBottomView();
            ImagePickerHelper.getInstance().takePicture(UserInfoActivity.this, rectangle);
        });
        selectPhoto.getView().findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            // 取消
            selectPhoto.dismissBottomView();
        });
    }

    /**
     * Choosing an option changes gender and tvSex only; the save flag is not touched, so a gender
     * change alone does not block the back button.
     */
    private void selectSex(){
        selectSex = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_select_sex);
        selectSex.setAnimation(R.style.AnimationBottomFade);
        selectSex.showBottomView(true);
        selectSex.getView().findViewById(R.id.txt_item1).setOnClickListener(v -> {
            // 男
            selectSex.dismissBottomView();
            tvSex.setText("男");
            gender="1";//1 男 2女
        });
        selectSex.getView().findViewById(R.id.txt_item2).setOnClickListener(v -> {
            // 女
            selectSex.dismissBottomView();
            tvSex.setText("女");
            gender="2";//1 男 2女
        });
        selectSex.getView().findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            // 取消
            selectSex.dismissBottomView();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 从系统权限设置页返回
        if (requestCode == 16061) {
            showToast("当前功能需要使用到您设备的相机权限，选择取消将影响该功能使用");
        }
        // Only a successful CHOOSE_REQUEST result continues; a null or empty selection skips the
        // upload, and of several images only the first one's compressed path is sent.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
            ArrayList<LocalMedia> mediaList = ArrayUtils.getCloneList(selectList);
            if (mediaList != null && mediaList.size() > 0) {
                // 只上传第一张图片
                LocalMedia mLocalMedia = mediaList.get(0);
                uploadCourseImage(mLocalMedia.getCompressPath());
            }
        }
    }

    /**
     * Shows a loading dialog, uploads the single file and, on a usable response, replaces photokey
     * with the returned URL and reloads the avatar.
     */
    private void uploadCourseImage(String path){
        fileList.clear();
        fileList.add(new File(path));
        showLoading("图片上传中");
        new ImageModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi data) {
                // Returns before touching views or the loading dialog once the activity is
                // destroyed.
                if (isDestroy) return;
                hideLoading();
                if (ApiHelper.filterError(data)) {
                    ImageModel mImgUrlModel = JSONUtils.getObject(JSONUtils.getJSONObject(data.responseData, "data", null), ImageModel.class);
                    // An empty URL keeps the previous photokey, so updateUser still sends the old
                    // avatar.
                    if (!StringUtil.isEmpty(mImgUrlModel.getUrl())){
                        photokey = mImgUrlModel.getUrl();
                        showToast("上传照片成功");
                        GlideImageLoader.create(imgUserAvatar).loadCircleImage(photokey,R.mipmap.icon_user_avatar_default);
                    }
                }
            }
        }).uploadImage(fileList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in onCreate with the same keys.
        NotificationCenter.defaultCenter.removeListener("user_nickname",this);
        NotificationCenter.defaultCenter.removeListener("user_regionname",this);
    }

    @Override
    public boolean onNotification(Notification notification) {
        // Each notification sets save by comparing both fields with userModel: the nickname by
        // name, the region by region_code.
        if (notification.key.equals("user_nickname")){
            // The nickname notification carries a plain String.
            nikename = (String) notification.object;
            tvNickName.setText(nikename);
            if ((StringUtil.isNotEmpty(userModel.getNikename())?userModel.getNikename():"").equals(nikename) && (StringUtil.isNotEmpty(userModel.getRegion_code())?userModel.getRegion_code():"").equals(region_code)){
                save=true;
            }else {
                save=false;
            }
            return true;
        }else if (notification.key.equals("user_regionname")){
            // The region notification carries a RegionNameModel; both its code and its name are
            // taken, but only the code counts for save.
            RegionNameModel model= (RegionNameModel) notification.object;
            region_code = model.getRegion_code();
            regionname=model.getRegionname();
            tvRegion.setText(regionname);
            if ((StringUtil.isNotEmpty(userModel.getNikename())?userModel.getNikename():"").equals(nikename) && (StringUtil.isNotEmpty(userModel.getRegion_code())?userModel.getRegion_code():"").equals(region_code)){
                save=true;
            }else {
                save=false;
            }
            return true;
        }
        // Keys other than the two handled ones return false.
        return false;
    }
}
