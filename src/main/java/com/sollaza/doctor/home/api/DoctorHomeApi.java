/*
 * Declares the backend's HTTP endpoints for Retrofit 1. Each method binds its arguments to query
 * parameters, to form fields (for the @FormUrlEncoded POSTs) or to a user-md5 header, returns
 * void, and hands the parsed body to the Callback passed last. Results therefore arrive
 * asynchronously through success() or failure(), never as a return value. User-specific calls such
 * as gifts, messages, logout and collection take the user-md5 header, while content lists page
 * with page and pageSize and filter by departments. Some paths fix their query in the string, so
 * onGetUserNotifactionAction always asks for page 0 of 100 and onGetWesternMedicineAction always
 * sends p_id=2.
 */
package com.sollaza.doctor.home.api;

import com.sollaza.doctor.home.bean.CoursesVO;
import com.sollaza.doctor.home.bean.HomePageVO;
import com.sollaza.doctor.home.bean.InfoVO;
import com.sollaza.doctor.home.bean.NetworkBean;
import com.sollaza.doctor.home.bean.NetworkCheckApp;
import com.sollaza.doctor.home.bean.NetworkCurriculumDeatil;
import com.sollaza.doctor.home.bean.NetworkDepartment;
import com.sollaza.doctor.home.bean.NetworkLoginBean;
import com.sollaza.doctor.home.bean.NetwrokToolsQuery;
import com.sollaza.doctor.home.bean.ProfessionListVO;
import com.sollaza.doctor.home.bean.ReadCountVO;
import com.sollaza.doctor.home.order.bean.DoctorExchangegiftBean;
import com.sollaza.doctor.home.order.bean.DoctorMygiftBean;
import com.sollaza.doctor.home.order.bean.Doctor_NotificationBean;
import com.sollaza.doctor.home.order.bean.ThemeBean;
import com.sollaza.doctor.home.order.bean.ToolCheckBookBean;
import com.sollaza.doctor.home.order.bean.Western_MedicineBean;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * <p>这里存放网络api路径</p>
 *
 */
public interface DoctorHomeApi {

	/**
	 * Base address of the service; IMAGE_URL below is a compile-time constant built from it, so a
	 * change here moves both.
	 */
	String IP = "http://api.example";
	/**
	 * Adds a trailing slash so a server-relative image path can be concatenated directly:
	 * "img/a.jpg" becomes IP followed by "/img/a.jpg".
	 */
	String IMAGE_URL = IP + "/";

	//1.发送验证码
	//http://ip地址/user/generateValidateCode.action
	@GET("/user/generateValidateCode.action")
	public void onGenerateValidateCode(@Query("cellnumber") String cellnumber,
									   Callback<NetworkBean> callback);

	//2.用户登陆
	//http://ip地址/user/applogin.action
	@FormUrlEncoded
	@POST("/user/applogin.action")
	public void onLoginAction(@Field("tel") String tel,
							  @Field("password") String password,
							  @Field("clientId") String clientId,
							  @Field("client_device") String client_device,
							  Callback<NetworkLoginBean> callback);

	//3.用户注册
	//http://ip地址/app/user/queryEmail
	@GET("/app/user/queryEmail")
	public void onCheckTelNumberAction(@Query("email") String tel_number,
									   Callback<NetworkBean> callback);

	//4.重置密码
	//http://ip地址/user/saveforgetpassowrd.action
	@FormUrlEncoded
	@POST("/user/saveforgetpassowrd.action")
	public void onResetPassword(@Field("password") String password,
								@Field("tel") String tel,
								@Field("code") String code,
								Callback<NetworkBean> callback);

	//5.查询科室
	//http://ip地址/myinfo_myDep.action
	@GET("/myinfo_myDep.action")
	public void onGetUserDepAction(@Header("user-md5") String userMd5,
								   Callback<NetworkDepartment> callback);

	//5.1获取科室列表
	//http://ip地址/app/department/list
	@FormUrlEncoded
	@POST("/app/department/list")
	public void onGetColumnDataAction(@Field("user_id") String userId,
									  Callback<NetworkDepartment> callback);

	//6.获取续教列表
	//http://ip地址/app/course/courseListPast
	@GET("/app/course/courseListPast")
	public void onGetOlderCurriculmAction(
			@Query("page") int page,
			@Query("pageSize") int pageSize,
			@Query("departments") int departments,
			Callback<CoursesVO> callback);

	//7.获取最新课程列表
	//http://ip地址/app/course/courseListCurrent
	@GET("/app/course/courseListCurrent")
	public void onGetCurriculmAction(
			@Query("page") int page,
			@Query("pageSize") int pageSize,
			@Query("departments") int departments,
			Callback<CoursesVO> callback);

	//8.查询资讯列表
	//http://ip地址/app/information/queryInformationList
	@GET("/app/information/queryInformationList")
	public void onGetInformationAction(
			@Query("page") int page,
			@Query("pageSize") int pageSize,
			@Query("departments") int departments,
			Callback<InfoVO> callback);


	//9.查询指南列表
	//http://ip地址/app/procontent/queryProContentList
	@GET("/app/procontent/queryProContentList")
	public void onGetGuideDataAction(
			@Query("page") int page,
			@Query("pageSize") int pageSize,
			@Query("class_type") int class_type,
			@Query("departments") int departments,
			Callback<ProfessionListVO> callback);


	//10.查询工具查询列表
	//http://ip地址/app/course/queryToolSearch
	@GET("/app/course/queryToolSearch")
	public void onQueryToolsAction(@Query("page") int page,
								   @Query("pageSize") int pageSize,
								   @Query("search_type") int search_type,
								   @Query("user_id") int user_id,
								   @Query("search_key") String search_key,
								   Callback<NetwrokToolsQuery> callback);

	//11.发送意见反馈
	//http://ip地址/app/feedback/addFeedback
	@FormUrlEncoded
	@POST("/app/feedback/addFeedback")
	public void onCommitFeedbackAction(@Field("user_id") String user_id,
									   @Field("content") String content,
									   Callback<NetworkBean> callback);

	//12.应用更新接口
	@GET("/app/user/queryTVersion")
	public void onCheckAppInfoAction(Callback<NetworkCheckApp> callback);

	//13.免费礼品兑换：http://ip地址/myinfo_exchangeGift.action
	@GET("/myinfo_exchangeGift.action")
	public void onGetExchangeGiftAaction(@Header("user-md5") String userMd5,
										 @Query("gift_id") String gift_id,
										 @Query("quantity") int quantity,
										 Callback<NetworkBean> callback);

	//14.我的礼品:http://ip地址/myinfo_getMyGift.action
	@GET("/myinfo_getMyGift.action")
	public void onGetUserGiftAaction(@Header("user-md5") String userMd5,
									 Callback<DoctorMygiftBean> callback);

	//礼品列表:http://ip地址/myinfo_getGiftList.action
	@GET("/myinfo_getGiftList.action")
	public void onGetGiftsAction(@Header("user-md5") String userMd5,
								 @Query("page") int page,
								 @Query("pageSize") int pageSize,
								 Callback<DoctorExchangegiftBean> callback);

	//15.我的消息:http://ip地址/myinfo_getInformlist.action?page=0&pageSize=100
	@GET("/myinfo_getInformlist.action?page=0&pageSize=100")
	public void onGetUserNotifactionAction(@Header("user-md5") String userMd5,
										   Callback<Doctor_NotificationBean> callback);

	//15.退出账号（登录了的用户退出）
	@GET("/myinfo_logout.action")
	public void onLoginOutAction(@Header("user-md5") String userMd5,
								 Callback<NetworkBean> callback);

	//16.用户课程收藏
	@GET("/myinfo_collection.action")
	public void onCollectionAction(@Header("user-md5") String userMd5,
								   @Query("data_id") String data_id,
								   @Query("type") String type,
								   Callback<NetworkBean> callback);

	//17.广告位接口
	@GET("/app/course/queryHomePage")
	public void onGetHomeAction(@Query("departments") int departments,
								Callback<HomePageVO> callback);

	//18.专题接口1
	//http://ip地址/app/topictype/topicTypelist
	@GET("/app/topictype/topicTypelist")
	public void onGetThemeAction(Callback<ThemeBean> callback);

	//20.子专题页面
	//http://ip地址/app/course/queryTopicPage?topictype_id=1
	@GET("/app/course/queryTopicPage")
	public void onGetThemeItemDataAction(@Query("topictype_id") int topictype_id,
										 Callback<HomePageVO> callback);

	//21.西药查询接口
	//http://ip地址/app/tooltype/queryToolTypeListApp?p_id=2
	@GET("/app/tooltype/queryToolTypeListApp?p_id=2")
	public void onGetWesternMedicineAction(Callback<Western_MedicineBean> callback);

	//22.检查手册接口
	//http://ip地址/app/handbooktype/queryHandbookTypeListApp?p_id=0
	@GET("/app/handbooktype/queryHandbookTypeListApp?p_id=0")
	public void onGetCheckBookAction(Callback<ToolCheckBookBean> callback);

	//线上课程详情
	//http://ip地址/app/course/getCourse?course_id=21
	@GET("/app/course/getCourse")
	public void onGetCurriculumDetailsAction(@Query("course_id") String course_id,
									   Callback<NetworkCurriculumDeatil> callback);

	//获取点击数
	//http://ip地址/app/readcount/read
	@GET("/app/readcount/read")
	public void onGetReadCount(@Query("type") int type,
												@Query("dataId") long dataId,
												Callback<ReadCountVO> callback);

}
