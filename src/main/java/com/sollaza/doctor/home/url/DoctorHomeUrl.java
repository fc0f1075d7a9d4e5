/*
 * Gathers the server endpoint strings the app calls, each built by putting the shared base URL in
 * front of a path. The concatenation runs once, when the class is initialized, so assigning a new
 * value to URL afterwards leaves every other field with the old prefix. Fields ending in "=" or
 * "?" expect the caller to append a parameter value. Several list endpoints carry fixed paging:
 * page 0 with a page size of 5, 10 or 100. Guider, Literature and Overview hold the same path.
 */
package com.sollaza.doctor.home.url;

/**
 * Every field is static and not final, so any code can reassign one at runtime; the change affects
 * only that field, because none is rebuilt from the others. For example, HOME plus a departments
 * value forms the home page request. Curriculum, ToCurriculum and Information leave search_key
 * empty and put departments last, so appending a department list completes them.
 */
public class DoctorHomeUrl {
	
	//基本前缀网址
	public static  String URL="192.168.0.101/";
	/**
	 * 登陆
	 */
	public static String Login_URL=URL+"user/applogin.action?";
	
	/**
	 * 忘记密码
	 */
	public static String Forget_password_url=URL+"user/forgetpassowrd.action?tel=";
	
	
	/**
	 * 登录 注册  fragment启动时的接口（科室、主题）
	 */
	//主题
	public static String Theme=URL+"app/topictype/topicTypelist";
	//科室
	public static String Department=URL+"app/department/list";
	//修改科室
	public static String myinfo_commitDep=URL+"myinfo_commitDep.action?dep_ids=";
	//注册个人信息对接
	public static String Registration=URL+"app/user/saveUser";
	//注册后邮箱验证的接口
	public static String Mailbox=URL+"app/user/queryEmail?email=";
	//主页数据接口
	public static String HOME=URL+"app/course/queryHomePage?departments=";
	//主题下的课程表数接口
	public static String Theme_fragment=URL+"app/course/queryTopicPage?topictype_id=";

	
	/**
	 * 主页
	 */
	
	//课程列表，当期课程
	public static String Curriculum=URL+"app/course/courseListCurrent?page=0&pageSize=10&search_key=&departments=";
	//往期课程
	public static String ToCurriculum=URL+"app/course/courseListPast?page=0&pageSize=10&search_key=&departments=";
	//资讯列表
	public static String Information=URL+"app/information/queryInformationList?page=0&pageSize=10&search_key=&departments=";
	//科室子类一
	//主页里的科室头部的课程表
	public static String Doctor_Table_of_curriculum=URL+"app/course/courseListHalf?page=0&pageSize=5";
	//科室子类二
	//评论列表
	public static String comment=URL+"app/comments/commentsListApp?page=0&pageSize=10&type=1&data_id=";
	//科室子类三
	//发布评论的接口
	public static String Publish=URL+"myinfo_comments.action?type_id=1&content=";
	//课程详情的接口
	public static String CourseDetail=URL+"app/course/getCourse?course_id=";
	//课程详情相关文献
	public static String queryCourseInformationList=URL+"app/information/queryCourseInformationList?page=0&pageSize=10&course_id=";
	//科室子类五
	//资讯详情
	public static String Homeinformation=URL+"app/information/getInformation?information_id=";
	//科室子类六
	//科室下的相关文献
	public static String related_literature=URL+"app/procontent/queryProContentList?page=0&pageSize=10&course_id=";
	//科室子类七，八，九
	//申请提问、行政指南、名医风采
	public static String Guider=URL+"app/procontent/queryProContentList";
	//文献
	public static String Literature=URL+"app/procontent/queryProContentList";
	//课程概述
	public static String Overview=URL+"app/procontent/queryProContentList";
	
	/**
	 * 积分
	 */
	
	//礼品列表获取兑换列表的接口
	public static String Gifts=URL+"myinfo_getGiftList.action?page=0&pageSize=5";
	//兑换礼品的接口 点击提交之后的跳转链接
	public static String Exchangegift_dui=URL+"myinfo_exchangeGift.action?gift_id=";
	//我的礼品
	public static String Mygift=URL+"myinfo_getMyGift.action";
	//收获地址列表
	public static String Address=URL+"myinfo_myAddressList.action";
	//收获地址默认地址
	public static String Morengdizhi=URL+"myinfo_updateDefaultAddress.action?address_id=";
	//添加收货地址
	public static String addAddress=URL+"myinfo_addAddress.action?recipients=";
	//修改地址
	public static String Modify=URL+"myinfo_updateAddress.action?address_id=";
	//删除地址
	public static String Delete=URL+"myinfo_delAddress.action?address_id=";
	//送出礼品（添加快递单号的保存按钮）
	public static String sendgift_bao=URL+"myinfo_saveSend.action?exchanges_id=";

	//我的调查问卷
	public static String Myquestionnaire=URL+"myinfo_getQuestionList.action?page=0&pageSize=100";

	//我的评论列表
	public static String CommentActivity=URL+"myinfo_myCommentList.action";
	
	/**
	 * 问卷调查
	 */
	//获取问卷
	public static String Investigation=URL+"myinfo_getQuestionnaire.action?q_id=";
	//问卷答案
	public static String Questionn=URL+"myinfo_queryQuestionAnswer.action?q_id=";
	
	/**
	 * 工具书
	 */
	//西医
	public static String Western_Medicine=URL+"app/tooltype/queryToolTypeListApp?p_id=2";
	//中医
	public static String Traditional_Chinese_Medicine=URL+"app/tooltype/queryToolTypeListApp?p_id=1";
	//工具书接口 工具书搜索
	public static String Medicine=URL+"app/toolcontent/queryToolContentListApp";
	
	//相关课程的收藏
	public static String Collection=URL+"myinfo_collection.action?data_id=";
	//我的课程fragment	
	public static String Fragmen_Curriculum=URL+"myinfo_myCollection.action";
	
	
	/**
	 * 专辑选择科室
	 */
	public static String myDep=URL+"myinfo_myDep.action";
	
	/**
	 * 系统通知
	 */
	public static String Notification=URL+"myinfo_getInformlist.action?page=0&pageSize=100";
	
	/**
	 * 我的 - 编辑资料/修改密码/个人资料
	 */

	/**
	 * 获取个人资料
	 */
	public static String ACCOUT_INFO_URL = URL + "myinfo_detail.action";
	
	/**
	 * 修改密码
	 */
	public static String RESET_PWD_URL = URL + "myinfo_resetpsd.action";
	
	/**
	 * 更新个人资料
	 */
	public static String UPDATE_ACCOUT_INFO_URL = URL + "myinfo_edit.action";
	
	/**
	 * 
	 * 添加课程，主页搜索
	 */
	public static String SEARCH_URL = URL + "app/course/queryHomePageSearch";
	
	/**
	 * 
	 * 退出登录
	 */
	public static String LOGIN_OUT_URL = URL + "myinfo_logout.action";
	/**
	 * 
	 * 清空评论
	 */
	public static String CLEAN_COMMENT_URL = URL + "myinfo_delComments.action";
	/**
	 * 
	 * 获取版本号信息
	 */
	public static String CHECK_VERSION_URL = URL + "app/user/queryTVersion";
	/**
	 * 
	 * 西医/中医搜索详情
	 */
	public static String MEDICINE_DETAIL_URL = URL + "getDataView.action?id=";
	
	/**
	 * 
	 * 取消收藏
	 */
	public static String CANCEL_COLLECT_URL = URL + "myinfo_delcollection.action";
	
	/**
	 * 
	 * 工具书分类列表
	 */
	public static String TOOL_CHECK_BOOK_URL = URL + "app/handbooktype/queryHandbookTypeListApp";
	/**
	 * 
	 * 工具书列表
	 */
	public static String TOOL_CHECK_BOOK_LIST_URL = URL + "app/handbookcontent/queryHandbookContentListApp";
	

}
