/*
 * Reacts to two broadcasts. Boot completion starts AlarmService. The custom "lorvirix" action
 * compares the current hour and minute with the shared lists mListH and mListM, and starts
 * AlarmService when any entry matches. mHour and mMin remember the last minute that was checked,
 * so repeated wakeups within the same minute do nothing.
 */
package com.lorvirix.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvirix.service.AlarmService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 开机启动服务
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    static final String action_boot = "android.intent.action.BOOT_COMPLETED";
    private final static String TAG = "BootBroadcastReceiver";
	/**
	 * AlarmManager 唤醒时上次检查的时、分，-1 表示尚未检查
	 */
	private static int mHour = -1;
	/**
	 * Paired with mHour = -1, so the first wakeup always counts as a new minute.
	 */
	private static int mMin = 0;
	public static List<String> mListH = new ArrayList<String>();
	public static List<String> mListM = new ArrayList<String>();
	public static List<String> mListID = new ArrayList<String>();
    @Override
    public void onReceive(Context context, Intent intent) {
         // 开机启动
        if (intent.getAction().equals(action_boot)){
             Intent i = new Intent(context,AlarmService.class);    
             context.startService(i);
        }

		// AlarmManager 定时唤醒
		if(intent.getAction().equals("lorvirix")){
			Log.v(TAG, "AlarmManager唤醒！"+new Date());
	        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
	        DateUntil mDateUntil = new DateUntil();
	    	int mH = calendar.get(Calendar.HOUR_OF_DAY);
	    	int mM = calendar.get(Calendar.MINUTE);
			// Two-digit strings, for example 7:05 gives "07" and "05", so they compare equal to
			// list entries stored in that form.
			String hour = mDateUntil.intToStr2(mH);
			String minute = mDateUntil.intToStr2(mM);
	    	if ((mH != mHour || mM != mMin) && mListH != null) {
	    		mHour = mH;
	    		mMin = mM;
				// 到达闹钟时间时启动服务
				for (int i = 0; i < mListH.size(); i++) {
					// mListM is read at the same index as mListH, so the two lists must stay
					// aligned entry by entry.
					if ((hour.equals(mListH.get(i))&&(minute.equals(mListM.get(i))))) {
						Log.v(TAG, "服务没有启动，现在启动");
	                    // Resets the service's own last-checked hour and minute to the same
	                    // never-checked values this class starts with.
	                    AlarmService.mHour = -1;
	                    AlarmService.mMin = 0;
		                Intent mIntent = new Intent(context,AlarmService.class);    
		                context.startService(mIntent);
					}
				}
			}
		}
    }

}
