/*
 * Completes registration by gathering profile fields, an optional avatar and the password and
 * token passed in from RegistPwdActivity. The avatar comes either from the gallery or from a
 * camera capture into photoFile. Each source returns through onActivityResult and goes through a
 * crop step. The cropped bitmap is shown and saved as a JPEG under the cache "temp" directory, and
 * its path is kept in imgPath. photoFile is written to the saved instance state and restored in
 * initView, so a camera result that arrives after the activity was recreated can still be cropped.
 * The submit button calls requestRegist, which posts the form with UserApi and opens
 * RecommendActivity on success.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.api.UserApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.Constants;
import com.sollaza.doctor.home.util.PhotoUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.widget.ActionSheetDialog;
import com.sollaza.doctor.home.widget.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 注册填写用户信息
 */
public class RegistUserActivity extends TitleActivity {
    /**
     * Set from the "token" extra and sent with the registration request.
     */
    String token;
    /**
     * The password validated on the previous screen; it arrives as the "pwd" extra.
     */
    String pwd;

    private CircleImageView headImg;
    private TextView phoneTv;
    private TextView sexTv;
    private EditText nameEt;
    private TextView cityTv;
    private EditText hospitalEt;
    private TextView departmentTv;
    private EditText jobEt;
    private Button okBtn;
    private Uri imageUri = null;
    /**
     * Set only after the cropped bitmap has been written to disk successfully; it stays null
     * otherwise. upLoadImg sends it as it is.
     */
    String imgPath;
    /**
     * Target file for a camera capture. It must outlive an activity recreation because the
     * REQUEST_CAMERA branch crops from it rather than from the result intent.
     */
    private File photoFile;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is stored only after a camera capture has created photoFile; without it, the
        // key is absent and initView leaves photoFile null.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_regist_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Restored before the views are bound, so the path is available when onActivityResult
        // later handles REQUEST_CAMERA.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }
        headImg = (CircleImageView) findView(R.id.regist_user_head_img);
        phoneTv = (TextView) findView(R.id.regist_user_phone_tv);
        sexTv = (TextView) findView(R.id.regist_user_sex_tv);
        nameEt = (EditText) findView(R.id.regist_user_name_et);
        cityTv = (TextView) findView(R.id.regist_user_city_tv);
        hospitalEt = (EditText) findView(R.id.regist_user_hospital_et);
        departmentTv = (TextView) findView(R.id.regist_user_department_tv);
        jobEt = (EditText) findView(R.id.regist_user_job_et);
        okBtn = (Button) findView(R.id.regist_user_ok_btn);
        setTitleText("完善信息");
        setLeftIcon(R.mipmap.icon_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        token = intent.getStringExtra("token");
        pwd = intent.getStringExtra("pwd");
    }

    @Override
    protected void setListener() {
        okBtn.setOnClickListener(this);
        headImg.setOnClickListener(this);
        sexTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.regist_user_head_img:
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
                actionSheetDialog
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("从图库中选择", new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                PhotoUtil.selectPhoto(RegistUserActivity.this);
                            }
                        })
                        .addSheetItem("拍照选择", new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Every capture reuses the same file name, so each new photo
                                // overwrites the previous one.
                                photoFile = new File(Constants.BASE_CACHE + "/upload", "avatar.jpg");
                                PhotoUtil.takePhoto(RegistUserActivity.this, photoFile);
                            }
                        }).show();
                break;

            case R.id.regist_user_sex_tv:
                setSex(sexTv);
                break;

            case R.id.regist_user_ok_btn:
                requestRegist();
                break;
        }
    }

    private void setSex(View view) {

    }



    //获取图片路径
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so a cancelled pick or crop leaves the
        // current avatar in place.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case PhotoUtil.REQUEST_GALLERY://从图库选择
                    // The gallery URI is passed to the crop step directly.
                    imageUri = data.getData();
                    PhotoUtil.cropPicture(this, imageUri);

                    break;
                case PhotoUtil.REQUEST_GALLERY_KITKAT://从图库选择,需要解析路径
                    // For this request code the returned URI is first resolved to a file path by
                    // PhotoUtil and wrapped as a file URI before cropping.
                    imageUri = data.getData();
                    String imagePath = PhotoUtil.getInstance().getPath(this, imageUri);
                    PhotoUtil.cropPicture(this, Uri.fromFile(new File(imagePath)));

                    break;
                case PhotoUtil.REQUEST_CAMERA://拍照
                    // The camera result carries no URI here; the image is read from photoFile,
                    // which was set when the capture started.
                    PhotoUtil.cropPicture(this, Uri.fromFile(photoFile));
                    break;

                //裁剪完成
                case PhotoUtil.REQUEST_CROP:
                    // The crop step returns its result as a Bitmap in the "data" extra; it is
                    // shown first and then written to disk.
                    Bitmap b = data.getParcelableExtra("data");
                    headImg.setImageBitmap(b);
                    File temp = new File(Constants.BASE_CACHE + "/temp");
                    // mkdir creates only the last level, so this relies on Constants.BASE_CACHE
                    // already existing.
                    if (!temp.exists()) {
                        temp.mkdir();
                    }
                    String filename = getPhotoFileName();
                    File file = new File(temp.getAbsolutePath() + "/" + filename);
                    try {
                        FileOutputStream foutput = new FileOutputStream(file);
                        try {
                            // Quality 100 keeps full JPEG quality. imgPath changes only when
                            // compress reports success, and the finally closes the stream even if
                            // compress throws.
                            if (b.compress(Bitmap.CompressFormat.JPEG, 100, foutput)) {
                                imgPath = file.getAbsolutePath();
                            }
                        } finally {
                            foutput.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    /**
     * The pattern yields a name of the form IMG_yyyyMMdd_HHmmss.jpg with one-second resolution, so
     * two crops within the same second share a name and the later one overwrites the earlier.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 用户注册接口
     */
    private boolean requestRegist() {
        // Of the submitted fields, only hospital, user name and position name come from the form.
        // The others are fixed values set here, and city and headImgUrl are sent as null.
        int headImgId = 511600;
        String headImgUrl = null;
        int departmentId = 1;
        String departmentName = "肿瘤科";
        int sex = 1;
        String hospital = hospitalEt.getText().toString().trim();
        String city = null;
        String userName = nameEt.getText().toString().trim();
        int positionsId = 1;
        String positionsName = jobEt.getText().toString().trim();
        int provinceId = 510000;
        // When the network check fails, no request is made and only the message is shown.
        if (CommonUtil.isNetworkError(this)) {
            T.showMsgS(this,"网络连接错误,请检查网络");
        } else {
            UserApi.postRegistInfo(this, headImgId, headImgUrl, departmentId,
                                                departmentName, sex, hospital, city, userName,
                                                positionsId, positionsName, provinceId, pwd,
                                                token, new ResponseHandler() {

                @Override
                public void onSuccess(String responseString) {
                    T.showMsgS(RegistUserActivity.this, "注册成功");
                    // RecommendActivity is started without finish(), so this screen stays on the
                    // back stack.
                    Intent intent = new Intent(RegistUserActivity.this, RecommendActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onFailure(String errorMessage) {
                    T.showMsgS(RegistUserActivity.this, errorMessage);
                }
           });
        }

        // The request is asynchronous, so this result never reflects its outcome; onViewClick
        // ignores it.
        return false;

    }

    /**
     * Posts imgPath with UserApi.postRegistHeadImage and shows the inherited progress dialog from
     * onStart until onFinish. Only success produces a message; the failure callback is empty.
     */
    private void upLoadImg() {
        if (CommonUtil.isNetworkError(this)) {
            T.showMsgL(RegistUserActivity.this,"网络连接错误,请检查网络");
        } else {
            UserApi.postRegistHeadImage(RegistUserActivity.this,null, imgPath,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            // Checking isShowing keeps show and dismiss balanced if the dialog is
                            // already visible from another request.
                            if (!progress.isShowing()) {
                                progress.show();
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            T.showMsgL(RegistUserActivity.this, "头像上传成功");

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        }
                    });
        }
    }
}
