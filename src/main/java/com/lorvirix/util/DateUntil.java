/*
 * Small formatting helpers for time values: parsing "HH:mm" text, zero-padding integers to two or
 * three digits, and rendering millisecond durations as minutes:seconds:milliseconds.
 */
package com.lorvirix.util;

import android.annotation.SuppressLint;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class DateUntil {

	/**
	 *  返回Date：String 时:分
	 */
	public Date getHMDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");//设置格式
        ParsePosition pos = new ParsePosition(0);
        // The ParsePosition overload returns null instead of throwing when the text cannot be
        // parsed.
        return formatter.parse(strTime, pos);
	}

	/**
	 *   将int转为Str(固定两位)
	 */
	public String intToStr2(int i) {
		String str ="";
		if(i < 10){
			str = "0"+i;
		}else{
			str = ""+i;
		}
		return str;
	}
	
	/**
	 *   将int转为Str(固定三位)
	 */
	public String intToStr3(int i) {
		String str ="";
		if(i < 100){
			String str_1 = "0"+i;
			if(i < 10){
				str = "0"+str_1;
			}else{
				str = str_1;
			}
		}else{
			str = ""+i;
		}
		
		return str;
	}

	/**
	 *   将long转为Str(分：秒：毫秒)
	 */
	public String longToStrAll(long i) {
		// For example, 83456 gives ms 456, ss 23 and mm 1, so "01:23:456". Minutes are not
		// wrapped, so 100 minutes or more print three digits.
		int ms = ((int) i) % 1000;
		int ss = ((int) (i / 1000)) % 60;
		int mm = ((int) i) / 1000 / 60;
		String str = intToStr2(mm)+":"+ intToStr2(ss)+":"+intToStr3(ms);
		return str;
	}
}
