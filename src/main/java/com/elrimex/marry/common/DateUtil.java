/*
 * Turns timestamps of the form yyyy-MM-dd HH:mm:ss into short relative-age strings. Each relative
 * method first checks the text with isTimeLegal, parses it with strToDate and buckets the
 * difference from now into seconds, minutes or hours; text that fails the check comes back
 * unchanged. The two methods differ only for ages of a day or more.
 */
package com.elrimex.marry.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间相关的帮助类
 *
 */
public class DateUtil {

	/**
	 * 得到距离现在的时间差
	 * @param createTime
	 * @return
	 */
	public static final String createTimeToNow(String createTime) {
		String newCreateTime = createTime;
		if(isTimeLegal(createTime)){
			final Date nowDate = new Date(System.currentTimeMillis());
			final Date preDate = strToDate(createTime);
			// Integer division truncates each unit: 90 seconds gives minutes 1 and 1分钟前; 3700
			// seconds gives minutes 61, hours 1 and 1小时前. Times in the future clamp to 0 seconds.
			long second = (nowDate.getTime() - preDate.getTime()) / 1000;
			final long minutes = second / 60;
			final long hours = minutes / 60;
			if (second <= 0) {
				second = 0;
				newCreateTime = String.valueOf(second)+ "秒前";
			}else if(second > 0 && minutes == 0){
				newCreateTime = String.valueOf(second)+ "秒前";
			} else if (0 < minutes && minutes < 60) {
				newCreateTime = minutes + "分钟前";
			} else if (60 <= minutes && hours < 24) {
				newCreateTime = hours + "小时前";
			} else {
				// A day or older shows year-month-day without zero padding, taken from the parsed
				// date in the default time zone.
				newCreateTime = String.valueOf(preDate.getYear()+1900).concat("-")
						.concat(String.valueOf(preDate.getMonth()+1))
						.concat("-").concat(String.valueOf(preDate.getDate()));
			}
		}

		return newCreateTime;
	}
	
	public static final String MsgTimeToNow(String createTime) {
		String newCreateTime = createTime;
		if(isTimeLegal(createTime)){
			final Date nowDate = new Date(System.currentTimeMillis());
			final Date preDate = strToDate(createTime);
			long second = (nowDate.getTime() - preDate.getTime()) / 1000;
			final long minutes = second / 60;
			final long hours = minutes / 60;
			if (second <= 0) {
				second = 0;
				newCreateTime = String.valueOf(second)+ "秒前";
			}else if(second > 0 && minutes == 0){
				newCreateTime = String.valueOf(second)+ "秒前";
			} else if (0 < minutes && minutes < 60) {
				newCreateTime = minutes + "分钟前";
			} else if (60 <= minutes && hours < 24) {
				newCreateTime = hours + "小时前";
			} else {
				// A day or older returns the input text as it was.
				newCreateTime =createTime;
			}
		}
		return newCreateTime;
	}
	
	/**
	 * 根据字符串生成日期类
	 * @param dateString
	 * @return
	 */
	public static final Date strToDate(String dateString) {
		// A new formatter per call; parsing uses the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 是否是合法的时间
	 * @param patternString
	 * @return
	 */
	public static final boolean isTimeLegal(String patternString){
		// matches() needs the whole string to fit the pattern; a null argument throws at
		// matcher().
		Pattern pattern = Pattern.compile("[0-9]{2,4}-[0-9]{1,2}-[0-9]{1,2} [0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}");
        Matcher matcher = pattern.matcher(patternString);
        return matcher.matches();
	}
}
