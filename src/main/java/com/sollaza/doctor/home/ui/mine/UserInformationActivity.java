/*
 * Lets the user view and edit a profile. On start it fetches the profile from the server, shows it
 * in the widgets, copies it into plain working fields and passes it to UserManager. Picker dialogs
 * for gender, city, department and position report back through the listener callbacks, which
 * overwrite those working fields. The save button reads the three text boxes, checks that every
 * required field is filled, and posts the whole set. Tapping the avatar starts a gallery or camera
 * pick; the result is cropped, written to a timestamped JPEG in the cache and uploaded on its own,
 * apart from the profile save.
 */
package com.sollaza.doctor.home.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sollaza.doctor.home.DoctorApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.http.ResponseHandler;
import com.sollaza.doctor.home.http.ResponseModel;
import com.sollaza.doctor.home.http.api.MineApi;
import com.sollaza.doctor.home.ui.base.TitleActivity;
import com.sollaza.doctor.home.util.CommonUtil;
import com.sollaza.doctor.home.util.Constants;
import com.sollaza.doctor.home.util.PhotoUtil;
import com.sollaza.doctor.home.util.T;
import com.sollaza.doctor.home.util.UserManager;
import com.sollaza.doctor.home.vo.UserVO;
import com.sollaza.doctor.home.widget.ActionSheetDialog;
import com.sollaza.doctor.home.widget.CircleImageView;
import com.sollaza.doctor.home.widget.dialog.SelectCityDialogFragment;
import com.sollaza.doctor.home.widget.dialog.SelectDeptDialogFragment;
import com.sollaza.doctor.home.widget.dialog.SelectGenderDialogFragment;
import com.sollaza.doctor.home.widget.dialog.SelectPositionDialogFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInformationActivity extends TitleActivity implements SelectGenderDialogFragment.OnSelectGenderListener,
        SelectDeptDialogFragment.OnSelectDeptListener, SelectCityDialogFragment.OnSelectCityListener, SelectPositionDialogFragment.OnSelectJobListener {

    private CircleImageView headImg;
    private TextView cityTv, departmentTv, sexTv, phoneTv, jobTv;
    private EditText hospitalEt, nameEt, emailEt;
    private Button okBtn;

    /**
     * Last profile parsed from a server reply, from either the initial fetch or a successful save.
     * setViewContent reads only this object, not the working fields below.
     */
    private UserVO user;
    /**
     * Working copy of the values sent on save. Most start from the fetched profile and are then
     * overwritten by the picker callbacks. Name, email and hospital are read again from the text
     * boxes at save time, and city is built only then, as "province,city".
     */
    private String name, hospital, email, city, cityName, provinceName, departmentName, positionName;
    /**
     * Numeric ids paired with the names above. Gender uses 1 and 2; the default 0, left when no
     * fetch or pick has set it, fails the save check.
     */
    private int cityId, proId, departmentId, gender, positionId;

    /**
     * Target file for the camera, set when the camera item is chosen and read in onActivityResult.
     * It goes into the saved state because the activity can be recreated while the camera app is
     * in front.
     */
    private File photoFile;
    /**
     * Uri of the most recent gallery result.
     */
    private Uri imageUri;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_user_information;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Restore the camera target before any result arrives, so a camera result delivered after
        // recreation still finds the file.
        if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
            photoFile = new File(savedInstanceState.getString("photoFile"));
        }

        setTitleText("我的信息");
        setLeftIcon(R.mipmap.icon_back);

        headImg = (CircleImageView) findView(R.id.user_head_img);
        cityTv = (TextView) findView(R.id.user_city_tv);
        departmentTv = (TextView) findView(R.id.user_department_tv);
        sexTv = (TextView) findView(R.id.user_sex_tv);
        phoneTv = (TextView) findView(R.id.user_phone_tv);
        hospitalEt = (EditText) findView(R.id.user_hospital_et);
        jobTv = (TextView) findView(R.id.user_job_tv);
        nameEt = (EditText) findView(R.id.user_name_et);
        emailEt = (EditText) findView(R.id.user_email_et);
        okBtn = (Button) findView(R.id.user_ok_btn);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // The profile is fetched from the server on each start rather than read from local
        // storage.
        getUserInfo();
    }

    private void getUserInfo() {
        // With no network the fetch is skipped and the form keeps its layout defaults.
        if (CommonUtil.isNetworkError(UserInformationActivity.this)) {
            T.showMsgS(UserInformationActivity.this, "网络连接错误,请检查网络");
        } else {
            MineApi.getMineDetail(UserInformationActivity.this, new ResponseHandler() {
                @Override
                public void onStart() {
                    // The isShowing checks keep a repeated start or finish from showing or
                    // dismissing the progress dialog twice.
                    if (!progress.isShowing())
                        progress.show();
                }

                @Override
                public void onFinish() {
                    if (progress.isShowing())
                        progress.dismiss();
                }

                @Override
                public void onSuccess(String responseString) {
                    if (responseString != null) {
                        // If the reply parses to null, user becomes null and the working fields
                        // and widgets keep their earlier values.
                        user = JSON.parseObject(responseString, UserVO.class);

                        if (user != null) {

                            // Seed the working fields so a save works without reopening every
                            // picker. Email is not seeded here; it is read only from its text box
                            // at save time.
                            cityId = user.getCity();
                            cityName = user.getCityName();
                            departmentId = user.getDepartmentId();
                            departmentName = user.getDepartmentName();
                            gender = user.getGender();
                            hospital = user.getHospital();
                            name = user.getName();
                            positionId = user.getPositionsId();
                            positionName = user.getPositionsName();
                            proId = user.getProvince();
                            provinceName = user.getProvinceName();

                            UserManager.getInstance().saveLoginData(UserInformationActivity.this, user);
                            // The image URL is passed on separately only when it is non-empty.
                            if (!TextUtils.isEmpty(user.getImgUrl())) {
                                UserManager.getInstance().saveImgUrl(UserInformationActivity.this, user.getImgUrl());
                            }
                            setViewContent();
                        }

                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    T.showMsgS(UserInformationActivity.this, errorMessage);
                }
            });
        }
    }

    /**
     * Copies the fetched profile into the widgets. Each field is set only when present, so blank
     * values leave whatever the widget already shows. The city line needs both the province and
     * the city name and joins them with a space.
     */
    private void setViewContent() {
        if (user != null) {
            if (user.getImgUrl() != null) {
                ImageLoader.getInstance().displayImage(user.getImgUrl(), headImg, DoctorApplication.getAvatarOption());
            }
            if (!TextUtils.isEmpty(user.getName())) {
                nameEt.setText(user.getName());
            }

            // Gender 1 shows 男 and 2 shows 女; any other value leaves the label unchanged.
            if (user.getGender() > 0) {
                switch (user.getGender()) {
                    case 1:
                        sexTv.setText("男");
                        break;
                    case 2:
                        sexTv.setText("女");
                        break;
                }
            }
            if (!TextUtils.isEmpty(user.getEmail())) {
                emailEt.setText(user.getEmail());
            }
            if (!TextUtils.isEmpty(user.getHospital())) {
                hospitalEt.setText(user.getHospital());
            }
            if (!TextUtils.isEmpty(user.getDepartmentName())) {
                departmentTv.setText(user.getDepartmentName());
            }
            if (!TextUtils.isEmpty(user.getPositionsName())) {
                jobTv.setText(user.getPositionsName());
            }
            if (!TextUtils.isEmpty(user.getCityName()) && !TextUtils.isEmpty(user.getProvinceName())) {
                cityTv.setText(user.getProvinceName() + " " + user.getCityName());
            }
            if (!TextUtils.isEmpty(user.getTel())) {
                phoneTv.setText(user.getTel());
            }
        }
    }

    @Override
    protected void setListener() {
        headImg.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        sexTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        departmentTv.setOnClickListener(this);
        jobTv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // A transaction is begun on every click, but it is committed only when a stale picker with
        // the same tag is found and removed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment tempFragment;
        switch (v.getId()) {

            case R.id.user_head_img:
                selectPhoto();
                break;

            case R.id.user_sex_tv:
                // Remove any earlier picker still held under this tag before showing a new one.
                // The choice comes back through onSelectGender.
                tempFragment = getSupportFragmentManager().findFragmentByTag("SelectGender");

                if (tempFragment != null) {
                    ft.remove(tempFragment).commit();
                }

                SelectGenderDialogFragment genderDialog = new SelectGenderDialogFragment();
                genderDialog.show(getSupportFragmentManager(), "SelectGender");
                break;

            case R.id.user_city_tv:
                // Same tag clean-up as for gender; the result arrives in onSelectCity.
                tempFragment = getSupportFragmentManager().findFragmentByTag("SelectCity");

                if (tempFragment != null) {
                    ft.remove(tempFragment).commit();
                }

                SelectCityDialogFragment cityDialog = new SelectCityDialogFragment();
                cityDialog.show(getSupportFragmentManager(), "SelectCity");
                break;

            case R.id.user_department_tv:
                // Same tag clean-up; the result arrives in onSelectDept.
                tempFragment = getSupportFragmentManager().findFragmentByTag("SelectDepartment");

                if (tempFragment != null) {
                    ft.remove(tempFragment).commit();
                }

                SelectDeptDialogFragment deptDialog = new SelectDeptDialogFragment();
                deptDialog.show(getSupportFragmentManager(), "SelectDepartment");
                break;

            case R.id.user_job_tv:
                // Same tag clean-up under "SelectJob"; the result arrives in onSelectJob.
                tempFragment = getSupportFragmentManager().findFragmentByTag("SelectJob");

                if (tempFragment != null) {
                    ft.remove(tempFragment).commit();
                }

                SelectPositionDialogFragment positionDialog = new SelectPositionDialogFragment();
                positionDialog.show(getSupportFragmentManager(), "SelectJob");
                break;

            case R.id.user_ok_btn:
                upLoadUserInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PhotoUtil.REQUEST_GALLERY:
                    // The gallery content Uri is passed straight to the crop step.
                    imageUri = data.getData();
                    PhotoUtil.cropPicture(UserInformationActivity.this, imageUri);
                    break;

                case PhotoUtil.REQUEST_GALLERY_KITKAT:
                    // For this request code, PhotoUtil first turns the Uri into a file path, and
                    // the crop step gets a file Uri for that path.
                    imageUri = data.getData();
                    String imagePath = PhotoUtil.getInstance().getPath(UserInformationActivity.this, imageUri);

                    PhotoUtil.cropPicture(UserInformationActivity.this, Uri.fromFile(new File(imagePath)));
                    break;

                case PhotoUtil.REQUEST_CAMERA:
                    // The camera has written the picture to photoFile, the file that was handed to
                    // takePhoto.
                    PhotoUtil.cropPicture(UserInformationActivity.this, Uri.fromFile(photoFile));
                    break;

                case PhotoUtil.REQUEST_CROP:

                    // The cropped image comes back as a Bitmap in the "data" extra. When that
                    // extra is absent, nothing is shown or uploaded.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap == null) {
                        break;
                    }
                    // The new avatar is shown at once, before the upload has finished.
                    headImg.setImageBitmap(bitmap);
                    // mkdirs also creates Constants.BASE_CACHE when it is missing.
                    File temp = new File(Constants.BASE_CACHE + "/temp");

                    if (!temp.exists()) {
                        temp.mkdirs();
                    }

                    // The file name is a timestamp to the second, so two crops within the same
                    // second write to the same file.
                    File tempFile = new File(temp.getAbsolutePath() + "/" + getPhotoFileName());

                    FileOutputStream foutput = null;
                    try {
                        foutput = new FileOutputStream(tempFile);

                        // JPEG at quality 100. The upload starts only if the write succeeds. A
                        // file that cannot be opened is logged and reported to the user.
                        if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foutput)) {

                            String imgPath = tempFile.getAbsolutePath();
                            uploadFile(imgPath);

                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        T.showMsgS(UserInformationActivity.this, "头像上传失败");
                    } finally {
                        // The stream is closed whether or not compress succeeded.
                        if (foutput != null) {
                            try {
                                foutput.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Posts the JPEG at path along with the stored token. When the reply's code is 200, its data
     * field is saved as the new image URL and a success message is shown; any other code produces
     * no message.
     */
    private void uploadFile(String path) {

        if (CommonUtil.isNetworkError(UserInformationActivity.this)) {
            T.showMsgS(UserInformationActivity.this, "网络连接错误,请检查网络");
        } else {
            String token = UserManager.getInstance().getToken(UserInformationActivity.this);
            MineApi.postMineImg(UserInformationActivity.this, token, path, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The body is decoded with the platform default charset before it is parsed as
                    // a ResponseModel.
                    ResponseModel responseModel = JSON.parseObject(new String(responseBody), ResponseModel.class);
                    if (responseModel != null) {
                        int code = responseModel.getCode();
                        responseModel.getMessage();
                        String data = responseModel.getData();

                        if (code == 200) {
                            T.showMsgS(UserInformationActivity.this, "头像上传成功");
                            UserManager.getInstance().saveImgUrl(UserInformationActivity.this, data);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // HTTP and transport errors end up here, with a single fixed message.
                    T.showMsgL(UserInformationActivity.this, "访问失败");
                }
            });
        }
    }

    private void selectPhoto() {
        // Each sheet item starts another activity whose result arrives in onActivityResult.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
        actionSheetDialog.setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("从图库中选择", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        PhotoUtil.selectPhoto(UserInformationActivity.this);
                    }
                })
                .addSheetItem("拍照选择", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The camera always writes to the same avatar.jpg, so a new shot replaces
                        // the previous one. The path stays in photoFile for the REQUEST_CAMERA
                        // branch.
                        photoFile = new File(Constants.BASE_CACHE + "/upload", "avatar.jpg");
                        PhotoUtil.takePhoto(UserInformationActivity.this, photoFile);
                    }
                })
                .show();
    }

    /**
     * Builds "IMG_", then the date and the time to the second, then ".jpg". The quotes make IMG a
     * literal in the pattern, and the default locale and time zone apply.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onSelectGender(String gender) {
        // Only the exact string 男 gives 1; any other value, including 女, gives 2.
        if (gender.equals("男")) {
            this.gender = 1;
        } else {
            this.gender = 2;
        }
        sexTv.setText(gender);
    }

    @Override
    public void onSelectDept(String dept, int deptId) {
        departmentTv.setText(dept);
        departmentId = deptId;
        departmentName = dept;
    }

    @Override
    public void onSelectCity(String provinceName, int provinceId, String cityName, int cityId) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        proId = provinceId;
        this.cityId = cityId;
        cityTv.setText(provinceName + " " + cityName);
    }

    @Override
    public void onSelectJob(String job, int jobId) {
        jobTv.setText(job);
        positionName = job;
        positionId = jobId;
    }

    /**
     * Validates the form, then posts the profile. The checks run in a fixed order (name, gender,
     * email, city, hospital, department, position), and only the first missing field is reported.
     * Nothing is sent while any of them is missing.
     */
    private void upLoadUserInfo() {

        if (CommonUtil.isNetworkError(UserInformationActivity.this)) {
            T.showMsgL(UserInformationActivity.this, "网络连接错误,请检查网络");
        } else {

            name = nameEt.getText().toString().trim();
            email = emailEt.getText().toString().trim();
            hospital = hospitalEt.getText().toString().trim();

            // city is set only when both names exist, from the fetch or the picker. For example,
            // province A and city B give "A,B". Otherwise city keeps its earlier value, which is
            // null until both names have been set.
            if (cityName != null && provinceName != null) {
                city = provinceName + "," + cityName;
            }

            // 信息是否完善
            if (TextUtils.isEmpty(name)) {
                T.showMsgL(UserInformationActivity.this, "请填写姓名");
            } else if (gender <= 0) {
                T.showMsgL(UserInformationActivity.this, "请选择性别");
            } else if (TextUtils.isEmpty(email)) {
                T.showMsgL(UserInformationActivity.this, "请填写邮箱");
            } else if (TextUtils.isEmpty(city)) {
                T.showMsgL(UserInformationActivity.this, "请选择城市");
            } else if (TextUtils.isEmpty(hospital)) {
                T.showMsgL(UserInformationActivity.this, "请填写医院");
            } else if (TextUtils.isEmpty(departmentName)) {
                T.showMsgL(UserInformationActivity.this, "请选择科室");
            } else if (TextUtils.isEmpty(positionName)) {
                T.showMsgL(UserInformationActivity.this, "请选择职位");
            } else {

                // The ids travel alongside the names; an id stays 0 unless a fetch or a picker has
                // set it.
                MineApi.postMineUptate(UserInformationActivity.this, cityId, city, departmentId, departmentName, gender, hospital, name, positionId,
                        positionName, proId, email, new ResponseHandler() {

                            @Override
                            public void onStart() {
                                if (!progress.isShowing())
                                    progress.show();
                            }

                            @Override
                            public void onFinish() {
                                if (progress.isShowing())
                                    progress.dismiss();
                            }

                            @Override
                            public void onSuccess(String responseString) {

                                // The reply replaces user and is passed to UserManager, and the
                                // login flag is set to TRUE. The widgets are not refreshed from
                                // it.
                                user = JSON.parseObject(responseString, UserVO.class);
                                if (user != null) {
                                    UserManager.getInstance().saveLoginData(UserInformationActivity.this, user);
                                    UserManager.getInstance().setLoginFlag(UserInformationActivity.this, UserManager.LoginFlag.TRUE);
                                    if (user.getImgUrl() != null) {
                                        UserManager.getInstance().saveImgUrl(UserInformationActivity.this, user.getImgUrl());
                                    }
                                    T.showMsgS(UserInformationActivity.this, "个人信息已保存");
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                T.showMsgS(UserInformationActivity.this, errorMessage);
                            }
                        });
            }
        }
    }
}
