/*
 * Lets the user appeal a car's status by entering their name and uploading a driving license
 * photo. The car number, type and color arrive as intent extras; tapping upload first checks
 * storage and camera permissions through EasyPermissions, then offers camera or album in a bottom
 * sheet. The picked image comes back in onActivityResult, is uploaded at once, and its returned
 * URL is kept in url and shown in the preview. Submitting needs both a name and that URL; it sends
 * the appeal with the user's customer id and, on success, replaces this screen with SuccActivity.
 */
package com.lanlatro.epark.qz.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.common.AppContext;
import com.lanlatro.epark.qz.model.CarStopModel;
import com.lanlatro.epark.qz.model.ImageModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.helper.ImagePickerHelper;
import foundation.imageloder.GlideImageLoader;
import foundation.util.ArrayUtils;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;
import foundation.widget.popview.BottomView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
* 申诉申请
*/
public class AppealCarActivity extends BaseActivity {
    private static final int RC_CAMERA_PERM=124;

    private EditText userName;
    private TextView carNo;
    private TextView carType;
    private ImageView drivingLicenseImg;
    private Button uploadDrivingLicense;
    private Button commitBtn;
    /**
     * Read once from the intent in onCreate and sent unchanged with the appeal; they are not
     * editable on this screen.
     */
    private String carno;
    private String cartype;
    private String carcolor;
    /**
     * Empty until an upload succeeds; commit is refused while it is empty, so an appeal is never
     * sent without a license image.
     */
    private String url;
    private BottomView selectPhoto;

    /**
     * Reused for each upload and cleared first, so a request always carries exactly the newest
     * picked file.
     */
    private ArrayList<File> fileList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申诉申请");
        showBack();
        carno=getIntent().getStringExtra("carno");
        cartype=getIntent().getStringExtra("cartype");
        carcolor=getIntent().getStringExtra("carcolor");
        carNo.setText(carno);
        carType.setText(carcolor);
        uploadDrivingLicense.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected View onCreateContentView() {
        View layContentView = inflateContentView(R.layout.activity_appeal_car);
        userName=layContentView.findViewById(R.id.user_name);
        carNo=layContentView.findViewById(R.id.car_no);
        carType=layContentView.findViewById(R.id.car_type);
        drivingLicenseImg=layContentView.findViewById(R.id.driving_license_img);
        uploadDrivingLicense=layContentView.findViewById(R.id.upload_driving_license);
        commitBtn=layContentView.findViewById(R.id.commit_btn);
        return layContentView;
    }

    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void camerasTask() {
        // Storage access is asked for along with the camera, because the album picker reads images
        // and the camera writes them.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            selectImage(true);
        } else {
            EasyPermissions.requestPermissions(this, "在您使用相机拍照功能时，我们需要申请您设备的相机权限。", RC_CAMERA_PERM, perms);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.upload_driving_license:
                camerasTask();
                break;
            case R.id.commit_btn:
                // Checks run name first, then the uploaded image, and each failure only toasts and
                // returns, so nothing is sent until both pass.
                String userN=userName.getText().toString().trim();
                if (StringUtil.isEmpty(userN)){
                    showToast("姓名不能为空！");
                    return;
                }
                if (StringUtil.isEmpty(url)){
                    showToast("请先上传行驶证！");
                    return;
                }
                new CarStopModel(new ICallback1<BaseRestApi>() {
                    @Override
                    public void callback(BaseRestApi data) {
                        if (ApiHelper.filterError(data)){
                            JSONUtils.getJSONArray(data.responseData, "data", null);
                            Bundle bundle=new Bundle();
                            bundle.putString("title","申诉申请");
                            bundle.putString("success","申请成功");
                            bundle.putString("content","您的申诉申请已提交，我们将在5个工作日内尽快处理，请耐心等待!");
                            // readyGoThenKill closes this form as it opens the result page, so
                            // going back does not return to a form that was already submitted.
                            readyGoThenKill(SuccActivity.class,bundle);
                        }
                    }
                }).AppealCar(carno,cartype,"1", AppContext.getInstance().getAppPref().getUserInfo().getCust_id(),userN,url);
                break;
            default:break;
        }
    }

    /**
     * The flag goes to the album picker as is; for the camera button, true leads to takeImage and
     * false to takeCircleImage.
     */
    private void selectImage(boolean isCanShowCamera) { //选择行驶证图片
        selectPhoto = new BottomView(mContext, R.style.BottomScheme, R.layout.layout_select_photo);
        selectPhoto.setAnimation(R.style.AnimationBottomFade);
        selectPhoto.showBottomView(true);

        selectPhoto.getView().findViewById(R.id.take_photo).setOnClickListener(v -> {
            selectPhoto.dismissBottomView();
            if (isCanShowCamera){
                ImagePickerHelper.getInstance().takeImage(this,false);
            }else {
                ImagePickerHelper.getInstance().takeCircleImage(this);
            }
        });
        selectPhoto.getView().findViewById(R.id.take_photo_album).setOnClickListener(v -> {
            selectPhoto.dismissBottomView();
            ImagePickerHelper.getInstance().takePicture(this, isCanShowCamera);
        });
        selectPhoto.getView().findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            selectPhoto.dismissBottomView();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==16061) showToast("当前功能需要使用到您设备的相机权限，选择取消将影响该功能使用");
        if (resultCode == Activity.RESULT_OK&&requestCode== PictureConfig.CHOOSE_REQUEST){
            // Only the first selected item is used, and its compressed path is what gets uploaded;
            // an empty or null result uploads nothing.
            List<LocalMedia> list= ArrayUtils.getCloneList(PictureSelector.obtainMultipleResult(data));
            if (list!=null && list.size()>0) uploadCourseImage(list.get(0).getCompressPath());
        }
    }

    private void uploadCourseImage(String filepath){//上传图片
        fileList.clear();
        fileList.add(new File(filepath));
        showLoading("图片上传中");
        new ImageModel(new ICallback1<BaseRestApi>() {
            @Override
            public void callback(BaseRestApi data) {
                // Upload replies can arrive after the activity is destroyed; returning early skips
                // hideLoading and view updates on a dead screen.
                if(isDestroy)return;
                hideLoading();
                if(ApiHelper.filterError(data)){
                    ImageModel courseImgModel =  JSONUtils.getObject(JSONUtils.getJSONObject(data.responseData,"data",null), ImageModel.class);
                    // url only changes when the server returns a non-empty address, so a reply
                    // with no URL keeps the earlier image and submission state.
                    if(!StringUtil.isEmpty(courseImgModel.getUrl())){
                        url=courseImgModel.getUrl();
                        showToast("上传照片成功");//展示上传图片
                        GlideImageLoader.create(drivingLicenseImg).loadImage(url,R.mipmap.driving_license);
                    }
                }
            }
        }).uploadImage(fileList);
    }
}
