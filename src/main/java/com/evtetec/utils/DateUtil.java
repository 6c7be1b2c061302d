package com.evtetec.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类.
 * <p>
 * One class for com.evtetec.utils.DateUtil and com.evtetec.util.DateUtil. Text dates are
 * "yyyy-MM-dd HH:mm:ss" unless a pattern is given.
 */
public final class DateUtil {

	/** 默认日期时间格式 */
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 默认日期格式 */
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	/** Patterns tried by getDate(String), longest first. */
	private static final String[] PARSE_FORMATS = { DATETIME_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH",
			DATE_FORMAT };

	private DateUtil() {
	}

	/**
	 * 格式化日期 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param date
	 * @return null for a null date
	 */
	public static String formatDateTime(Date date) {
		return formatDateTime(date, DATETIME_FORMAT);
	}

	/**
	 * 按指定格式格式化日期
	 * 
	 * @param date
	 * @param format
	 * @return null for a null date
	 */
	public static String formatDateTime(Date date, String format) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNow() {
		return formatDateTime(new Date());
	}

	/**
	 * 当前时间
	 */
	public static Date getNowDate() {
		return new Date();
	}

	/**
	 * 当前年份 yyyy
	 */
	public static String getYear() {
		return formatDateTime(new Date(), "yyyy");
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getYearMonthDay() {
		return formatDateTime(new Date(), DATE_FORMAT);
	}

	/**
	 * 当前整点 yyyy-MM-dd HH:00:00
	 */
	public static String getYearMonthDayHour() {
		return formatDateTime(new Date(), "yyyy-MM-dd HH:00:00");
	}

	/**
	 * 字符串转日期. Takes "yyyy-MM-dd HH:mm:ss" and its shorter forms ("yyyy-MM-dd HH:mm",
	 * "yyyy-MM-dd HH", "yyyy-MM-dd"); text after the seconds (such as ".0") is ignored.
	 * 
	 * @param date
	 * @return null for a blank or unreadable value
	 */
	public static Date getDate(String date) {
		if (!StringUtil.hasValue(date)) {
			return null;
		}
		for (String format : PARSE_FORMATS) {
			Date result = getDate(date, format);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * 按指定格式将字符串转为日期
	 * 
	 * @param date
	 * @param format
	 * @return null for a blank value or one that does not fit the format
	 */
	public static Date getDate(String date, String format) {
		if (!StringUtil.hasValue(date)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setLenient(false);
		try {
			return sdf.parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * date1 是否在 date2 之后; false when either is null
	 */
	public static boolean isAfter(Date date1, Date date2) {
		return date1 != null && date2 != null && date1.after(date2);
	}

	public static Date addDateYear(Date date, int num) {
		return add(date, Calendar.YEAR, num);
	}

	public static Date addDateMonth(Date date, int num) {
		return add(date, Calendar.MONTH, num);
	}

	public static Date addDateDay(Date date, int num) {
		return add(date, Calendar.DAY_OF_MONTH, num);
	}

	public static Date addDateHour(Date date, int num) {
		return add(date, Calendar.HOUR_OF_DAY, num);
	}

	public static Date addDateMinute(Date date, int num) {
		return add(date, Calendar.MINUTE, num);
	}

	public static Date addDateSecond(Date date, int num) {
		return add(date, Calendar.SECOND, num);
	}

	private static Date add(Date date, int field, int num) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, num);
		return calendar.getTime();
	}

	/**
	 * 设置时分秒 (毫秒置0)
	 */
	public static Date setHHmmss(Date date, int hour, int minute, int second) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * 当月第一天 00:00:00
	 */
	public static Date getFirstDateOfMonth(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(setHHmmss(date, 0, 0, 0));
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	/**
	 * 当月最后一天 23:59:59, so the whole last day lies inside a range ending there
	 */
	public static Date getLastDateOfMonth(Date date) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(setHHmmss(date, 23, 59, 59));
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	/**
	 * 某月天数
	 * 
	 * @param dateAndFormat
	 *            { 日期, 格式 }, e.g. { "2024-02", "yyyy-MM" } gives 29
	 * @return
	 */
	public static int getDays(String... dateAndFormat) {
		Date date = getDate(dateAndFormat[0], dateAndFormat[1]);
		if (date == null) {
			throw new IllegalArgumentException("日期与格式不符: " + dateAndFormat[0] + " / " + dateAndFormat[1]);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 两个日期间的所有月份(含首尾), in the given format
	 * 
	 * @param start
	 * @param end
	 * @param format
	 *            format of start, end and the result, e.g. "yyyy-MM"
	 * @return empty when end lies before start or a value does not fit the format
	 */
	public static List<String> getMonthBetween(String start, String end, String format) {
		List<String> result = new ArrayList<String>();
		Date startDate = getDate(start, format);
		Date endDate = getDate(end, format);
		if (startDate == null || endDate == null) {
			return result;
		}
		Calendar current = Calendar.getInstance();
		current.setTime(getFirstDateOfMonth(startDate));
		Date last = getFirstDateOfMonth(endDate);
		while (!current.getTime().after(last)) {
			result.add(formatDateTime(current.getTime(), format));
			current.add(Calendar.MONTH, 1);
		}
		return result;
	}

	/**
	 * 两个日期相差的天数 (date1 - date2), counted in calendar days
	 * 
	 * @param date1
	 *            e.g. getNow()
	 * @param date2
	 * @return 0 when a value cannot be read
	 */
	public static int getSubtractDate(String date1, String date2) {
		Date d1 = getDate(date1);
		Date d2 = getDate(date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		return (int) ChronoUnit.DAYS.between(toLocalDate(d2), toLocalDate(d1));
	}

	private static LocalDate toLocalDate(Date date) {
		return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/**
	 * 两个时间相差的秒数 (date1 - date2)
	 * 
	 * @return 0 when a value cannot be read
	 */
	public static long betweenSecond(String date1, String date2) {
		Date d1 = getDate(date1);
		Date d2 = getDate(date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		return (d1.getTime() - d2.getTime()) / 1000;
	}

	/**
	 * 计算两个日期之间的差(X天X小时X分), from start to end
	 * 
	 * @param start
	 * @param end
	 * @return "0" when a value cannot be read
	 */
	public static String getSubtractDHM(String start, String end) {
		Date d1 = getDate(start);
		Date d2 = getDate(end);
		if (d1 == null || d2 == null) {
			return "0";
		}
		long minutes = (d2.getTime() - d1.getTime()) / 60000;
		String sign = minutes < 0 ? "-" : "";
		minutes = Math.abs(minutes);
		return sign + (minutes / 1440) + "天" + (minutes % 1440 / 60) + "小时" + (minutes % 60) + "分";
	}
}
