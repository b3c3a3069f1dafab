/*
 * Converts between Date objects, millisecond timestamps and formatted strings, and produces
 * relative Chinese time labels such as N days ago, today or yesterday. Most methods build a new
 * SimpleDateFormat per call, while calDateDifferent reuses a per-thread formatter from a
 * ThreadLocal, since SimpleDateFormat keeps mutable parse state. Calendar-day logic goes through
 * toDay, which shifts a timestamp by the default time zone offset before dividing by
 * MILLIS_IN_DAY, so day boundaries fall at local midnight.
 */
package com.cn.jj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {
	/**
	 * 秒在24小时内的值
	 */
	public static final int SECONDS_IN_DAY = 60 * 60 * 24;
	/**
	 * 毫秒在24小时内的值
	 */
	public static final long MILLIS_IN_DAY = 1000L * SECONDS_IN_DAY;
	/**
	 * Each thread gets its own formatter, created on its first get.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormater =new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

	/**
	 * 获取当前日期
	 */
	public static Date getDate(){
		return new Date();
	}
	
	/**
	 * 时间差
	 */
	public static String getDatePoor(Date endDate, Date nowDate) {
		 
        // Only the largest non-zero unit is reported. For example, 90,061,000 ms is 1 day 1 h 1
        // min 1 s and yields 1天前, while 3,725,000 ms yields 1小时前.
        long diff = nowDate.getTime() - endDate.getTime(); 
        long day = diff / MILLIS_IN_DAY; 
        long hour = (diff % MILLIS_IN_DAY / (60 * 60 * 1000)); 
        long min = ((diff % MILLIS_IN_DAY) % (60 * 60 * 1000) / (60 * 1000));
        // Seconds come from the remainder within one minute; 60,000 divides both the day and the
        // hour, so the earlier remainders are not needed.
        long s = (diff % (60 * 1000) / 1000);
        if (day > 0) {
        	return day + "天前";
		}
        if (hour > 0) {
			return hour + "小时前";
		}
        if (min > 0) {
        	return min + "分前";
        }
        return s + "秒前";
	}
	
	/**
	 * 字符串转换为Date
	 * @return 如果出错，返回为NULL
	 */
	public static Date zhuanDate(String zhuan,String GS){
		SimpleDateFormat sim = new SimpleDateFormat(GS);
		try {
			// The pattern GS is applied as given; a parse failure is printed and null is returned.
			return sim.parse(zhuan);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Date转换为字符串
	 */
	public static String dateZhuanString(Date date,String GS){
		SimpleDateFormat sim = new SimpleDateFormat(GS);
		return sim.format(date);
	}
	
	/**
	 * 获得毫秒时间戳
	 */
	public static long getDiff(Date date){
		return date.getTime();
	}
	
	/**
	 * 毫秒时间戳转换为日期字符串
	 */
	public static String diffZhuanDate(String time,String GS){
		SimpleDateFormat format = new SimpleDateFormat(GS);
		// time must be a decimal millisecond string; a non-numeric value throws
		// NumberFormatException out of this method.
		return format.format(new Date(Long.parseLong(time)));
	}
	
	/**
	 * 比较当前日期 是 大 与 小，是否是过期日期
	 */
	public static boolean biJiaoDQRQ(String date){
		Date date1 = zhuanDate(date, "yyyy-MM-dd hh:mm");
		Date date2 = getDate();
		// True when the given time lies after the current moment.
		return getDiff(date1)>getDiff(date2);
	}
	
	/**
	 * 比较两个日期
	 */
	public static boolean biJiaoTwoDate(String date1,String geshi,String date2,String geshi2){
		Date d1 = zhuanDate(date1, geshi);
		Date d2 = zhuanDate(date2, geshi2);
		return getDiff(d1)>getDiff(d2);
	}

	public static long zhuanDate2(String gs){
		// Parses a yyyy-MM-dd string to midnight in the default time zone and returns 0 if parsing
		// fails.
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sim.parse(gs);
			return date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
    public static long dateToTimestamp(String gs){
        SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sim.parse(gs);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

	/**
	 * 时间转化为具体时间（天）
	 */
	public static String getChatTime(long timesamp) {
		String result;
		// 按本地日历日计算相差天数
		long temp = toDay(System.currentTimeMillis()) - toDay(timesamp);

		// The clamp stops the cast to int from wrapping on huge differences. Any value other than
		// 0, 1 or 2, including negatives for future times, falls through to the yyyy-MM-dd date.
		switch ((int) Math.max(Math.min(temp, Integer.MAX_VALUE), Integer.MIN_VALUE)) {
		case 0:
			result = "今天 ";
			break;
		case 1:
			result = "昨天 ";
			break;
		case 2:
			result = "前天 ";
			break;
		default:
			result = getTime(timesamp);
			break;
		}

		return result;
	}

	/**
	 * 时间转化为具体时间（月）
	 */
	public static String getTime(long timesamp) {
		String result;
		// Formats in the default time zone, so the date shown is the local calendar date.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		java.util.Date currentTime = new java.util.Date();
		currentTime.setTime(timesamp);
		result = sdf.format(currentTime);
		return result;
	}
	/**
	 * 计算两个时间差，返回的是的秒
	 *
	 */
	public static long calDateDifferent(String inDate, String newDate) {
		Date date = null;
		Date newdate = null;
		long diff = 0;
		try {
			date = dateFormater.get().parse(inDate);
			newdate = dateFormater.get().parse(newDate);
			diff = newdate.getTime() - date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Result is in seconds, truncated toward zero. If either string fails to parse, diff stays
		// 0 and 0 is returned.
		return diff / 1000;
	}
	/**
	 * 判断两个毫秒时间是不是同一天
	 *
	 */
	public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
		final long interval = ms1 - ms2;
		// The bounds first rule out instants a full day or more apart, then toDay compares their
		// local calendar days.
		return interval < MILLIS_IN_DAY
				&& interval > -1L * MILLIS_IN_DAY
				&& toDay(ms1) == toDay(ms2);
	}
	/**
	 * 通过毫秒返回本地时区下自1970年起的天数
	 *
	 */
	private static long toDay(long millis) {
		// Adding the zone offset for that instant, daylight saving included, moves day boundaries
		// to local midnight. For example, in UTC+8, 1970-01-01 16:00 UTC plus 8 h is exactly
		// 86,400,000 ms, so it counts as local day 1.
		return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
	}
}
