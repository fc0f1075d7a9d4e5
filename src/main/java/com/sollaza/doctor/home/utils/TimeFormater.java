/*
 * Formats dates with SimpleDateFormat patterns, builds Chinese relative-time labels and computes
 * an age from a birthday. Every formatting overload funnels into format(String, Date), so all
 * output uses the default locale and time zone. when turns the elapsed time into whole minutes and
 * picks a label by range, then falls back to absolute date patterns after two days.
 */
package com.sollaza.doctor.home.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间处理与计算
 * 
 * @ClassName: TimeFormater
 * 
 */
public class TimeFormater {
	public static final String TIME_NOW = "刚刚";
	public static final String TIME_MIN_AGO = "分钟前";
	public static final String TIME_HOUR = "小时前";
	public static final String TIME_HALF_HOUR = "半个小时前";
	public static final String TIME_YESTERDAY_BEFORE = "前天";
	public static final String TIME_YESTERDAY = "昨天";
	public static final String TIME_DAY = "天前";
	public static final String FORMARTER_DETAULT = "yyyy年MM月dd日 HH:mm:ss";
	public static final String FORMARTER_DATE = "yyyy年MM月dd日";
	public static final String FORMARTER_DATE_MIN = "yyyy年MM月dd日 HH:mm";
	public static final String FORMARTER_DATE_HYPHEN = "yyyy-MM-dd";

	/**
	 * 默认时间格式
	 * @param date
	 * @return
	 */
	public static String format(Date date) {
		return format(FORMARTER_DETAULT, date);
	}
	
	public static String format(long timeInMils) {
		return format(FORMARTER_DETAULT, new Date(timeInMils));
	}

	/**
	 * 只显示时:分
	 * @return
	 */
	public static String formatWithoutYear(long timeInMils) {
		return format("HH:mm", new Date(timeInMils));
	}
	
	/**
	 * 只显示时:分
	 * @return
	 */
	public static String formatWithoutYear(Date date) {
		return format("HH:mm",date);
	}

	public static String formatWithDate(long timeInMils) {
		return format(FORMARTER_DATE, timeInMils);
	}
	
	public static String formatWithDate(Date date) {
		return format(FORMARTER_DATE, date);
	}
	
	public static String formatWithMin(long timeInMils) {
		return format(FORMARTER_DATE_MIN, timeInMils);
	}
	
	public static String formatWithMin(Date timeInMils) {
		return format(FORMARTER_DATE_MIN, timeInMils);
	}

	/**
	 * 是否是当前的年份
	 * @param time
	 * @param currentTime
	 * @return
	 */
	public static boolean isCurrentYear(long time, long currentTime){
		String year = TimeFormater.format("yyyy", new Date(time));
		String currentYear = TimeFormater.format("yyyy", new Date(currentTime));
		return year.equalsIgnoreCase(currentYear);
	}
	
	public static boolean isCurrentYear(Date time, Date currentTime){
		String year = TimeFormater.format("yyyy", time);
		String currentYear = TimeFormater.format("yyyy", currentTime);
		return year.equalsIgnoreCase(currentYear);
	}
	/**
	 * 格式化时间
	 * @param formart
	 * @param timeInMils
	 * @return
	 */
	public static String format(String formart, long timeInMils) {
		return format(formart, new Date(timeInMils));
	}

	public static String format(String format, Date date) {
		// A new SimpleDateFormat is made on each call, so callers share no formatter instance.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 返回相对于当前时间提前的几秒，几分，几小时，几天相关--这里精确到分，时
	 * @param date
	 * @return
	 */
	public static String when(Date date) {
		return when(date.getTime());
	}

	/***
	 * 返回相对于当前时间提前的几秒，几分，几小时，几天相关--这里精确到分，时
	 * @param timeInMils
	 * @return
	 */
	public static String when(String timeInMils) {
		// Unparsable input prints the stack trace and returns the empty string instead of
		// throwing.
		String s = "";
		try {
			long timestamp = Long.parseLong(timeInMils);
			s = when(timestamp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return s;
	}

	/***
	 * 返回相对于当前时间提前的几秒，几分，几小时，几天相关--这里精确到分，时
	 * @param timeInMils
	 * @return
	 */
	public static String when(long timeInMils) {
		long now = System.currentTimeMillis();
		long sub = now - timeInMils;

		long min = 1000 * 60;
		// 一天的分钟数
		long minOfDay = 60 * 24;
		// Integer division truncates. For example, 59,999 ms gives 0, which is "just now", and 90
		// minutes gives res 90, then 90/60 = 1 hour.
		long res = (sub / min);
		
		// Ranges in minutes: 0 is now, 1 to 59 is N minutes ago with exactly 30 as half an hour,
		// 60 to 1439 is whole hours, and 1440 to 2879 is yesterday plus HH:mm. Anything older
		// shows month and day this year, or the full date with the year otherwise. A future
		// timestamp gives a negative res and also lands in the date branches.
		return res == 0? TIME_NOW:
			(res > 0 && res < 30 )? (res + TIME_MIN_AGO): 
			res == 30 ? TIME_HALF_HOUR: 
			(res > 30 && res < 60 )? (res + TIME_MIN_AGO): 
			(res >= 60 && res < minOfDay)? (res/60 + TIME_HOUR):
			(res >= minOfDay && res < (minOfDay*2))? TIME_YESTERDAY+ formatWithoutYear(timeInMils):
			isCurrentYear(timeInMils, now)?format("MM月dd日 HH:mm", timeInMils):formatWithMin(timeInMils); //非今年，增加年份显示
	}

	/**
	 * 根据出生年月日得到具体的年龄
	 * 
	 * @param birthday 出生年月日
	 * @return
	 */
	public static int getAgeByBirthday(Date birthday) {
		Calendar cal = Calendar.getInstance();

		// A birthday later than now throws IllegalArgumentException.
		if (cal.getTime().before(birthday)) { // 出生日期晚于当前时间，无法计算
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		cal.setTime(birthday);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		// The age is the year difference minus one when this year's birthday has not come yet.
		// With a difference of 30, birth month 6 day 15 and today month 6 day 10, the month check
		// is equal and 10 < 15, so the result is 29.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;
			} else {
				age--;
			}
		}
		return age;
	}
}
