/*
 * Shows the signed-in doctor's profile, routes taps to the app's other screens, lets the user
 * replace the avatar and signs the user out. onCreate fetches account data over HTTP into the
 * name, points, level and avatar views, and builds the photo dialog that the avatar tap later
 * shows. Both avatar paths (camera then crop, or gallery with crop) end in onActivityResult, which
 * writes the new image under external storage, records it in photoPath and calls uploadFile.
 * Logout confirms first, then calls the server and clears the saved login values only if the
 * server reports no error.
 */
package com.sollaza.doctor.home.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.sollaza.airclass.prompt.Prompt;
import com.sollaza.airclass.util.UploadUtil;
import com.sollaza.doctor.home.BaseActivity;
import com.sollaza.doctor.home.DoctorAppApplication;
import com.sollaza.doctor.home.R;
import com.sollaza.doctor.home.annotation.ViewInject;
import com.sollaza.doctor.home.bean.DoctorLoginBean;
import com.sollaza.doctor.home.bean.NetworkBean;
import com.sollaza.doctor.home.bean.UserInfoVO;
import com.sollaza.doctor.home.http.HostManager;
import com.sollaza.doctor.home.network.NetworkClient;
import com.sollaza.doctor.home.order.activity.Doctor_AccoutActivity;
import com.sollaza.doctor.home.order.activity.Doctor_CommentActivity;
import com.sollaza.doctor.home.order.activity.Doctor_InvestigationActivity;
import com.sollaza.doctor.home.order.activity.Doctor_LoginActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyCollectionActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyDepartmentActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MyPointActivity;
import com.sollaza.doctor.home.order.activity.Doctor_MygiftActivity;
import com.sollaza.doctor.home.order.activity.Doctor_NotificationActivity;
import com.sollaza.doctor.home.order.activity.Doctor_OpinionActivity;
import com.sollaza.doctor.home.order.activity.Doctor_SetupActivity;
import com.sollaza.doctor.home.order.http.DoctorDataPersistence;
import com.sollaza.doctor.home.order.http.DoctorJsonHttpResponseHandler;
import com.sollaza.doctor.home.order.url.Doctor_Url;
import com.sollaza.doctor.home.widget.CircleImageView;
import com.sollaza.doctor.home.utils.SystemUtils;
import com.sollaza.doctor.home.utils.UserManager;
import com.sollaza.doctor.home.utils.UserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonalActivity extends BaseActivity {

    /**
     * Fields with a click attribute send taps to onClick, which tells them apart by view id.
     */
    @ViewInject(id = R.id.personal_name)
    private TextView nameTv;
    @ViewInject(id = R.id.personal_score)
    private TextView scoreTv;
    @ViewInject(id = R.id.personal_level)
    private TextView levelTv;
    @ViewInject(click = "onClick", id = R.id.personal_avatar)
    private CircleImageView avatarIv;

    @ViewInject(click = "onClick", id = R.id.personal_back)
    private TextView backTv;
    @ViewInject(click = "onClick", id = R.id.personal_info)
    private TextView infoTv;
    @ViewInject(click = "onClick", id = R.id.personal_notice)
    private LinearLayout noticeLl;
    @ViewInject(click = "onClick", id = R.id.personal_favorate)
    private TextView favoriteTv;
    @ViewInject(click = "onClick", id = R.id.personal_collect)
    private LinearLayout collectLl;
    @ViewInject(click = "onClick", id = R.id.personal_comment)
    private LinearLayout commentLl;
    @ViewInject(click = "onClick", id = R.id.personal_question)
    private LinearLayout questionLl;
    @ViewInject(click = "onClick", id = R.id.personal_score_exchange)
    private LinearLayout scoreExchangeLl;
    @ViewInject(click = "onClick", id = R.id.personal_souvenir)
    private TextView souvenirTv;
    @ViewInject(click = "onClick", id = R.id.personal_setting)
    private TextView settingTv;
    @ViewInject(click = "onClick", id = R.id.personal_contact)
    private TextView contactTv;
    @ViewInject(click = "onClick", id = R.id.personal_logout)
    private TextView logoutTv;

    /**
     * Most recent user record from the server; it stays null until showUserInfo succeeds with a
     * non-null user.
     */
    private DoctorLoginBean userData;
    /**
     * File handed to uploadFile; both image branches set it before the upload starts.
     */
    private String photoPath;
    
    /**
     * Preferences file holding the saved id, tel and password strings that loginOut blanks.
     */
    SharedPreferences Loginid;
	SharedPreferences.Editor mloginid;//的id和电话密码
	
	
	
	
	
	
		//拍照
	public static final int PHOTOHRAPH = 10001;
		//裁剪
	public static final int PHOTOZOOM = 10002;
	//结果
	public static final int PHOTORESOULT = 10003;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 4;
	/**
	 * Built once in pictureDialog(); onClick shows it, so that method must run before the avatar
	 * can be tapped.
	 */
	private Dialog pictureDialog;
	

	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Mode 0 is the private mode; this must be assigned before loginOut uses it.
        Loginid = getSharedPreferences("id", 0);
        showUserInfo();
        
        pictureDialog();
    }


    public void showUserInfo() {
        // A new client is created on each call with a 10000 ms timeout; the session is sent as the
        // user-md5 header taken from the stored login bean.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.addHeader("user-md5", DoctorDataPersistence.mDoctorLoginBean.getUser_md5());
        String url = Doctor_Url.ACCOUT_INFO_URL;

        client.get(url, new DoctorJsonHttpResponseHandler(this, url) {

            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                if (jsonData != null) {
                    Gson gson = new Gson();
                    UserInfoVO userInfoVO = gson.fromJson(jsonData, UserInfoVO.class);
                    userData = userInfoVO.getUser();
                    // A reply without a user leaves the views and the saved login data unchanged.
                    if(userData != null){
                    	UserManager.getInstance().saveLoginData(PersonalActivity.this, userData);
                        nameTv.setText(userData.getName()==null?"":userData.getName());
                        scoreTv.setText(userData.getIntegral()+" 积分");
                        levelTv.setText("等级:"+userData.getGrade());
                        // The avatar URL is the API host, a slash, then the relative image path,
                        // so host H and path p load "H/p".
                        ImageLoader.getInstance().displayImage(HostManager.getApiHost() + "/" + userData.getImgUrl(), avatarIv);	
                    	
                    }
                }
            }
        });
    }


    public void onClick(View v) {
        // Cases that open a screen only choose clz; the one start block below the switch launches
        // it.
        Class<?> clz = null;
        switch (v.getId()) {
            case R.id.personal_back:
                finish();
                break;
            case R.id.personal_avatar:
            	pictureDialog.show();
            	pictureDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                break;
            case R.id.personal_info:
                clz = Doctor_AccoutActivity.class;
                break;
            case R.id.personal_notice:
            	clz = Doctor_LoginActivity.class;
				// A non-empty stored md5 counts as signed in and opens notifications; otherwise
				// the login screen opens instead.
				if(!SystemUtils.isEmpty(UserUtils.getUserMd5(this))){
            		clz = Doctor_NotificationActivity.class;
				}
                break;
            case R.id.personal_favorate:
                clz = Doctor_MyDepartmentActivity.class;
                break;
            case R.id.personal_collect:
                clz = Doctor_MyCollectionActivity.class;
                break;
            case R.id.personal_comment:
                clz = Doctor_CommentActivity.class;
                break;
            case R.id.personal_question:
                clz = Doctor_InvestigationActivity.class;
                break;
            case R.id.personal_score_exchange:
                clz = Doctor_MyPointActivity.class;
                break;
            case R.id.personal_souvenir:
                clz = Doctor_MygiftActivity.class;
                break;
            case R.id.personal_setting:
                clz = Doctor_SetupActivity.class;
                break;
            case R.id.personal_contact:
                clz = Doctor_OpinionActivity.class;
                break;
            case R.id.personal_logout:
                // Sign-out happens only after the positive button; the negative button has no
                // listener and just closes the dialog.
                new AlertDialog.Builder(PersonalActivity.this).setTitle("温馨提示").setMessage("是否退出")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginOut();
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
            default:
                break;
        }

        if (clz != null) {
            // The account screen is started for result 1001 so a changed "username" it returns can
            // update nameTv; every other screen starts normally with a right-to-left slide.
            if (clz.equals(Doctor_AccoutActivity.class)) {
                Intent intent = new Intent(this, clz);
                startActivityForResult(intent, 1001);
            } else {
                startActivity(new Intent(this, clz));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 with any other result matches none of the branches below and does nothing.
		if (resultCode == RESULT_OK && requestCode==1001){
			String username = data.getStringExtra("username");
			if(username != null){
				nameTv.setText(username);
			}
		}
			//获取SD卡的路径
			else if(requestCode == PHOTOZOOM && resultCode == RESULT_OK){
			// The gallery picker was told to write its crop to temp.jpg in external storage root,
			// so the file is read back from that fixed path.
			File picture = new File(Environment.getExternalStorageDirectory()+"/temp.jpg");
			photoPath = picture.getPath();
			
			//将SD卡路径的图片获取成bitmap对象
			Bitmap bmp = BitmapFactory.decodeFile(picture.getPath());
			//设置图片
			avatarIv.setImageBitmap(bmp);
			
			// Uploads temp.jpg itself, because photoPath was just set to it.
			uploadFile();
		}else if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			//获取SD卡的路径
			File picture = new File(Environment.getExternalStorageDirectory()+"/temp.jpg");
			//传递给获取图片裁剪的函数
			startPhotoZoom(Uri.fromFile(picture));
		}else if(requestCode == PHOTORESOULT){    //调用图片裁剪的结果
			//判断数据为空；
			if (data != null) {
				// startPhotoZoom asked for return-data, so the 64x64 crop comes
				// back as a Bitmap under "data" instead of a file.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if (photo == null) {
						return;
					}
					//创建字节数组输出流；
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					//将bitmap的图片，按照第一个参数的格式转换成字节数组；
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					System.out.println("看卡是什么东西呢？？"+Bitmap.CompressFormat.JPEG.toString());
					//将图片设置到头像；
					avatarIv.setImageBitmap(photo);
					//保存到本地
					SavePicInLocal(photo);
				}	
			}
		}
	}
    
    
    public void uploadFile(){
    	System.out.println("这里执行了么？");
    	// No extra form fields are sent; the file path is also appended to the URL as the file
    	// query value.
    	Map<String, String> params = new HashMap<String, String>();
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// Every callback is empty, so upload progress and result never reach this screen.
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			@Override
			public void onUploadProcess(int uploadSize) {}
			@Override
			public void onUploadDone(int responseCode, String message) {}
			@Override
			public void initUpload(int fileSize) {}
		}); 
		String connectURL = Doctor_Url.URL_ROOT+"myinfo_uploadImg.action?file="+photoPath;
		uploadUtil.uploadFile( photoPath, "file", connectURL, params);
		
    	
    }
    
   
    
    //弹出对话框设置头像
	public void pictureDialog(){
		View pictureView = LayoutInflater.from(PersonalActivity.this).inflate(R.layout.takepicture_dialog, null);
		//拍照获取原图
		TextView takePictureBtn = (TextView) pictureView.findViewById(R.id.take_picture);
		//从相册选取
		TextView allPicture = (TextView) pictureView.findViewById(R.id.all_picture);
		//取消
		TextView cancle = (TextView)pictureView.findViewById(R.id.cancle);
		
		takePictureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The camera writes the full-size photo to temp.jpg rather than returning it in
				// the result.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//指定所拍摄照片保存的路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile( new File( Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, PHOTOHRAPH);
				pictureDialog.dismiss();
			}
		});
		
		allPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//设置action为获取图片
				Intent inten = new Intent(Intent.ACTION_GET_CONTENT, null);
				//设置数据类型
				inten.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				//添加切图属性
				inten.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg")));
				// Requests a square 124 by 124 crop written to temp.jpg, which the PHOTOZOOM
				// branch then reads.
				inten.putExtra("crop", "true");
				inten.putExtra("aspectX", 1);
				inten.putExtra("aspectY", 1);
				inten.putExtra("outputX", 124);
				inten.putExtra("outputY", 124);
				startActivityForResult(inten,PHOTOZOOM);
				pictureDialog.dismiss();
			}
		});
		
		// setCancelable(false) keeps the back key from closing the dialog; it closes through one
		// of its three buttons.
		if(pictureView != null) {
			pictureDialog = new Dialog(PersonalActivity.this, R.style.mydialog);
			pictureDialog.setContentView(pictureView);
			pictureDialog.setCancelable(false);
			Window m = pictureDialog.getWindow();
			m.setWindowAnimations(R.style.AlterDialogAnima);//动画
			// The dialog sits at the bottom; onClick widens it to full width after each show.
			m.setGravity(Gravity.BOTTOM);
		}
		
		//取消
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pictureDialog.dismiss();
			}
		});
	}
	
	//需保存的本地路径
	   private File tempFile = new File(Environment.getExternalStorageDirectory(),  getPhotoFileName());
	    /**
	     * The pattern quotes IMG as literal text, so the name is IMG, an underscore, the date, an
	     * underscore, the time to the second, then .jpg.
	     */
	    private String getPhotoFileName() {
	        Date date = new Date(System.currentTimeMillis());
	        
	        SimpleDateFormat dateFormat = new SimpleDateFormat(
	                "'IMG'_yyyyMMdd_HHmmss");
	        return dateFormat.format(date) + ".jpg";
	    }
	    
	    
		/**
		 * Writes the bitmap as PNG to tempFile, then points photoPath at that file and uploads it.
		 */
		public void SavePicInLocal(Bitmap editforecover) {
			ByteArrayOutputStream baos = null;
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			try {
				baos = new ByteArrayOutputStream();		
				// PNG is lossless, so the quality value of 100 has no effect on the bytes.
				editforecover.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] b_array = baos.toByteArray();
				
				// tempFile's name is fixed when the activity is built, so every save from one
				// screen instance overwrites the same file.
				fos = new FileOutputStream(tempFile);
				bos = new BufferedOutputStream(fos);
				
				
				bos.write(b_array);
				// Flushing pushes the buffered bytes to the file before photoPath is set and the
				// upload begins.
				bos.flush();
				photoPath=tempFile.getAbsolutePath();
				uploadFile();
				System.out.println("photoPath======================="+photoPath);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each stream is closed in its own try, so one failing close does not stop the
				// rest.
				if (baos != null)
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				if (bos != null)
					try {
						bos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				if (fos != null)
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
		
		// 裁剪头像的方法
		public void startPhotoZoom(Uri uri) {
			// Asks a crop activity for a square 64 by 64 result; the reply arrives in
			// onActivityResult as PHOTORESOULT.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 64);
			intent.putExtra("outputY", 64);

			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTORESOULT);
		}
	
	
    
    private void loginOut() {
		// The loading prompt is closed in both callbacks below.
		Prompt.jiazai(this, "加载中...");
		
		String uMd5 = DoctorDataPersistence.mDoctorLoginBean.getUser_md5();
		
		NetworkClient.createDoctorHomeApi().onLoginOutAction(uMd5, new retrofit.Callback<NetworkBean>(){

			@Override
			public void success(NetworkBean bean, Response response) {
				Prompt.cloase();
				// Saved credentials are cleared only when the server answers with a non-error
				// bean; otherwise the user stays signed in and sees a toast.
				if(bean != null && !bean.isError()){
					
					mloginid=Loginid.edit();
					mloginid.putString("id", "");
					mloginid.putString("tel", "");
					mloginid.putString("password", "");
					// The three values are blanked, not removed, so the keys remain with empty
					// strings.
					mloginid.commit();
					
					Intent intent = new Intent(PersonalActivity.this,Doctor_LoginActivity.class);
					// Other open screens are cleared before the login screen starts, so back does
					// not return to signed-in pages.
					DoctorAppApplication.getInstance().clearActivity();
					startActivity(intent);
				}else{
					SystemUtils.showToaskMsg(PersonalActivity.this, "退出失败");
				}
				
			}

			@Override
			public void failure(RetrofitError error) {
				Prompt.cloase();
				// A network failure leaves the saved login values untouched.
				SystemUtils.showToaskNetworkErrorMsg(PersonalActivity.this);
			}
			
		});
	}
}
