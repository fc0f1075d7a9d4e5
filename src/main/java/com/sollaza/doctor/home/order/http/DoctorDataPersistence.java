/*
 * Keeps parsed response beans in public static fields, so one screen can store a result and
 * another can read it later without passing it along. Every field starts null except the login
 * bean, which is created when the class loads. Nothing here synchronizes access, so the last
 * assignment wins. The medicine bean alone also has a getter and setter, and these touch the same
 * static field that direct access does.
 */
package com.sollaza.doctor.home.order.http;

import com.sollaza.doctor.home.bean.DoctorLoginBean;
import com.sollaza.doctor.home.order.base.CollectZongShuBean;
import com.sollaza.doctor.home.order.bean.AccoutDataBean;
import com.sollaza.doctor.home.order.bean.CollectWenXianBean;
import com.sollaza.doctor.home.order.bean.CollectZhiNanBean;
import com.sollaza.doctor.home.order.bean.CollectZiXunBean;
import com.sollaza.doctor.home.order.bean.CoursedetailCourseBean;
import com.sollaza.doctor.home.order.bean.CoursesBean;
import com.sollaza.doctor.home.order.bean.CurriculumBean;
import com.sollaza.doctor.home.order.bean.DoctorExchangegiftBean;
import com.sollaza.doctor.home.order.bean.DoctorMygiftBean;
import com.sollaza.doctor.home.order.bean.Doctor_AddressBean;
import com.sollaza.doctor.home.order.bean.Doctor_NotificationBean;
import com.sollaza.doctor.home.order.bean.Fragmen_CurriculumBean;
import com.sollaza.doctor.home.order.bean.GuideBean;
import com.sollaza.doctor.home.order.bean.HomeBean;
import com.sollaza.doctor.home.order.bean.InformationBean;
import com.sollaza.doctor.home.order.bean.LiteratureBean;
import com.sollaza.doctor.home.order.bean.MedicalInfoBean;
import com.sollaza.doctor.home.order.bean.MedicineBean;
import com.sollaza.doctor.home.order.bean.OnlineClassBean;
import com.sollaza.doctor.home.order.bean.PorfessionBean;
import com.sollaza.doctor.home.order.bean.QuestionnaireBean;
import com.sollaza.doctor.home.order.bean.Side_Comment;
import com.sollaza.doctor.home.order.bean.ThemeBean;
import com.sollaza.doctor.home.order.bean.ToCurriculumBean;
import com.sollaza.doctor.home.order.bean.ToolBoxBean;
import com.sollaza.doctor.home.order.bean.ToolCheckBookListBean;

public class DoctorDataPersistence {
	/**
	 * Created eagerly, so readers get a non-null bean until some caller reassigns the field,
	 * unlike every other field here.
	 */
	public static DoctorLoginBean	mDoctorLoginBean	= new DoctorLoginBean();
	/**
	 * Null until a caller assigns it, like every field below. Readers must handle null if the
	 * matching request has not yet completed.
	 */
	public static CollectZiXunBean mCollectZiXunBean;
	public static CollectZhiNanBean mCollectZhiNanBean;
	@Deprecated
	public static QuestionnaireBean mQuestionnaireBean;
	public static CollectWenXianBean mCollectWenXianBean;
	public static HomeBean mHomeBean;
	public static GuideBean mGuideBean;
	public static LiteratureBean mLiteratureBean;
	public static MedicalInfoBean mMedicalInfoBean;
	public static PorfessionBean mPorfessionBean;
	public static OnlineClassBean mOnlineClassBean;
	public static CollectZongShuBean mCollectZongShuBean;
	public static CoursedetailCourseBean mCoursedetailCourseBean;
	public static AccoutDataBean mAccoutDatabean;
	public static MedicineBean mMedicineBean;
	public static ToolCheckBookListBean mToolCheckBookListBean;
	public static DoctorExchangegiftBean mDoctorExchangegiftBean;	
	public static CurriculumBean mCurriculumBean;
	public static CoursesBean mCoursesBean;
		public static Doctor_NotificationBean mDoctor_NotificationBean;	
		public static ToCurriculumBean mToCurriculumBean;
		public static ToolBoxBean mToolBoxBean;
		public static Doctor_AddressBean mDoctor_AddressBean;
		public static DoctorMygiftBean  mDoctorMygiftBean;

		public static Fragmen_CurriculumBean mFragmen_CurriculumBean;

		
		/**
		 * Returns the same value as reading mMedicineBean directly. It may be null before
		 * setmMedicineBean or a direct assignment runs.
		 */
		public static MedicineBean getmMedicineBean() {
			return mMedicineBean;
		}

		public static void setmMedicineBean(MedicineBean mMedicineBean) {
			// The class-qualified name is needed because the parameter shadows the field. A bare
			// assignment would write the parameter to itself and leave the static field unchanged.
			DoctorDataPersistence.mMedicineBean = mMedicineBean;
		}
		public static Side_Comment mSide_Comment;
		public static InformationBean mInformationBean;
	
		public static ThemeBean mThemeBean;
}
