/*
 * Holds the server endpoint addresses as static strings, all built from one API root when the
 * class is first loaded. Many end with an open parameter such as "?course_id=", so callers append
 * the value directly. For example, CourseDetail + "42" yields
 * ".../app/course/getCourse?course_id=42". The fields are not final, so any of them can be
 * reassigned at runtime.
 */
package com.sollaza.doctor.home.order.url;

import com.sollaza.doctor.home.http.HostManager;
public class Doctor_Url {
	
	/**
	 * Static fields initialize in textual order, so this must stay above every field that uses it.
	 * Each later field copies its value at load time, so changing the host or reassigning URL_ROOT
	 * afterwards does not update them.
	 */
	public static String URL_ROOT = HostManager.getApiHost() + "/";

	/**
	 * Ends with "?", so the caller appends the query pairs starting with the first parameter name,
	 * without a leading "&".
	 */
	public static String Login_URL = URL_ROOT + "user/applogin.action?";
	/**
	 * The phone number is appended directly after "tel=".
	 */
	public static String Forget_password_url  = URL_ROOT + "user/forgetpassowrd.action?tel=";
	public static String Theme  = URL_ROOT + "app/topictype/topicTypelist";
	public static String Department  = URL_ROOT + "app/department/list";
	public static String myinfo_commitDep  = URL_ROOT + "myinfo_commitDep.action?dep_ids=";
	public static String Registration  = URL_ROOT + "app/user/saveUser";
	public static String Registration_2  = URL_ROOT + "user/register.action";
	public static String Mailbox  = URL_ROOT + "app/user/queryEmail?email=";
	/**
	 * The departments value is appended straight after the trailing "=".
	 */
	public static String HOME  = URL_ROOT + "app/course/queryHomePage?departments=";
	public static String Theme_fragment  = URL_ROOT + "app/course/queryTopicPage?topictype_id=";
	/**
	 * Paging is fixed at page 0 with 10 items and an empty search_key. Only the departments value
	 * is appended, so this URL fetches the first page only. ToCurriculum and Information below
	 * follow the same pattern.
	 */
	public static String Curriculum  = URL_ROOT + "app/course/courseListCurrent?page=0&pageSize=10&search_key=&departments=";
	public static String ToCurriculum  = URL_ROOT + "app/course/courseListPast?page=0&pageSize=10&search_key=&departments=";
	public static String Information  = URL_ROOT + "app/information/queryInformationList?page=0&pageSize=10&search_key=&departments=";
	/**
	 * Has no open parameter, so any extra value must be added as a new "&key=value" pair.
	 */
	public static String Doctor_Table_of_curriculum  = URL_ROOT + "app/course/courseListHalf?page=0&pageSize=5";

	
	//  评论
	public static String comment  = URL_ROOT + "app/comments/commentsListApp";
	
	//	发表评论
	public static String Publish  = URL_ROOT + "myinfo_comments.action";
	//	课程简介
	public static String CourseDetail  = URL_ROOT + "app/course/getCourse?course_id=";
	//	相关文献
	public static String queryCourseInformationList  = URL_ROOT + "app/information/queryCourseInformationList?page=0&pageSize=10&course_id=";
	//	文献详情
	public static String Homeinformation  = URL_ROOT + "app/information/getInformation?information_id=";
	//	相关指南
	public static String related_literature  = URL_ROOT + "app/procontent/queryProContentList?page=0&pageSize=10&course_id=";
	/**
	 * Guider, Literature and Overview hold the identical path. The server can tell them apart only
	 * by the parameters each caller adds.
	 */
	public static String Guider =  URL_ROOT + "app/procontent/queryProContentList";
	public static String Literature = URL_ROOT + "app/procontent/queryProContentList";
	public static String Overview = URL_ROOT + "app/procontent/queryProContentList";
	/**
	 * Fixed to the first page of five gifts.
	 */
	public static String  Gifts = URL_ROOT + "myinfo_getGiftList.action?page=0&pageSize=5";
	public static String   Exchangegift_dui = URL_ROOT + "myinfo_exchangeGift.action?gift_id="; //  积分兑换
	public static String  Mygift = URL_ROOT + "myinfo_getMyGift.action";
	//	地址列表
	public static String  Address = URL_ROOT + "myinfo_myAddressList.action";
	
	

	public static String  Morengdizhi = URL_ROOT + "myinfo_updateDefaultAddress.action?address_id=";
	
	/**
	 * Starts only the recipients parameter. The rest of the address fields must follow as further
	 * "&key=value" pairs.
	 */
	public static String addAddress = URL_ROOT + "myinfo_addAddress.action?recipients=";
	
	public static String  Modify = URL_ROOT + "myinfo_updateAddress.action?address_id=";
	
	public static String  Delete = URL_ROOT + "myinfo_delAddress.action?address_id=";
	public static String  sendgift_bao = URL_ROOT + "myinfo_saveSend.action?exchanges_id=";//	保存用户邮寄地址
	
	//问卷调查列表
	public static String  Myquestionnaire = URL_ROOT + "myinfo_getQuestionList.action?page=0&pageSize=100";
	public static String CommentActivity = URL_ROOT + "myinfo_myCommentList.action";// 评论EgAcitvity
	public static String Investigation = URL_ROOT + "myinfo_getQuestionnaire.action?q_id=";// 调查EgAcitvity 
	
	//查看问卷
	public static String Questionn = URL_ROOT+"myinfo_queryQuestionAnswer.action?q_id=";
	
	
	
	public static String Western_Medicine = URL_ROOT + "app/tooltype/queryToolTypeListApp?p_id=2";//p_id=2西医,p_id=1中医
	public static String Traditional_Chinese_Medicine = URL_ROOT + "app/tooltype/queryToolTypeListApp?p_id=1";
	public static String Medicine = URL_ROOT + "app/toolcontent/queryToolContentListApp";
	
	/*
	 * 收藏 
	 */
	public static String Collection = URL_ROOT+"myinfo_collection.action?data_id=";//数据id 资讯id 或专题id/用户id 药品id 医书id
	
	/*
	 * 收藏课程 我的页面列表 
	 */
	public static String Fragmen_Curriculum = URL_ROOT + "myinfo_myCollection.action";
	
	
	
	//我的科室
	public static String  myDep = URL_ROOT + "myinfo_myDep.action";
	
	
	
	
	/**
	 * Like the questionnaire list, this fetches at most 100 notices from page 0.
	 */
	public static String  Notification = URL_ROOT + "myinfo_getInformlist.action?page=0&pageSize=100";//	系统通知
	
	public static String  ACCOUT_INFO_URL = URL_ROOT + "myinfo_detail.action";//个人资料
	
	
	//重置登陆密码
	public static String  RESET_PWD_URL = URL_ROOT + "myinfo_resetpsd.action";//重置密码地址
	
	public static String  UPDATE_ACCOUT_INFO_URL = URL_ROOT + "myinfo_edit.action";//修改用户资料地址
	
	public static String  SEARCH_URL = URL_ROOT + "app/course/queryHomePageSearch";//搜索地址
	
//	退出登陆
	public static String  LOGIN_OUT_URL = URL_ROOT + "myinfo_logout.action";//退出登陆
	
//	清除所有评论
	public static String  CLEAN_COMMENT_URL = URL_ROOT + "myinfo_delComments.action";//清除所有评论
	
//	版本更新接口
	public static String  CHECK_VERSION_URL = URL_ROOT + "app/user/queryTVersion";
	
	/**
	 * The item id is appended after "id=". HANDBOOK_DETAIL_URL below works the same way.
	 */
	public static String  MEDICINE_DETAIL_URL = URL_ROOT + "getDataView.action?id=";//药品详情数据接口
	
	public static String  HANDBOOK_DETAIL_URL = URL_ROOT + "getHandbook.action?id=";//手册详情随考书详情
	
	public static String CANCEL_COLLECT_URL = URL_ROOT + "myinfo_delcollection.action";//取消收藏
	
	/**
	 * Has no open parameter, so any filter is added by the caller as a query string.
	 */
	public static String TOOL_CHECK_BOOK_URL = URL_ROOT + "app/handbooktype/queryHandbookTypeListApp";//随考书分类
	
	public static String TOOL_CHECK_BOOK_LIST_URL = URL_ROOT + "app/handbookcontent/queryHandbookContentListApp";//随考书列表接口

}
