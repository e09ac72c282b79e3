/*
 * Turns a string of day digits into weekday labels, "1" for Sunday through "7" for Saturday,
 * always in that fixed order whatever the input order. For example, "217" gives "周日 周一 周六 ", with
 * a trailing space.
 */
package com.lorvirix.util;

public class WeekUtil {

	/**
	 * String 转 周
	 */
	public String getStrToWeek(String strWeek) {
		String str = "";

		if(containsAny(strWeek, "1")){
	    	str=str+"周日 ";
		}
		if(containsAny(strWeek, "2")){
	    	str=str+"周一 ";
		}
		if(containsAny(strWeek, "3")){
	    	str=str+"周二 ";
		}
		if(containsAny(strWeek, "4")){
	    	str=str+"周三 ";
		}
		if(containsAny(strWeek, "5")){
	    	str=str+"周四 ";
		}
		if(containsAny(strWeek, "6")){
	    	str=str+"周五 ";
		}
		if(containsAny(strWeek, "7")){
	    	str=str+"周六 ";
		}
		return str;
	}

	/**
	 * 字符串查询
	 */
	public boolean containsAny(String str, String searchStr) {
		return str.contains(searchStr);
	}

}
