package com.lorvirix.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil{
    
    private static Vibrator mVibrator;
    /**
     * long[] pattern：停止开启交替时间
     * int repeat：等于-1就只执行一次，0就是循环
     */
    public static void Vibrate(final Context mContext, int key){
		try{
	        mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
	        long[] pattern = {1000,2000,1000,2000};   // 手机震动模式
			// Repeat index 2 replays the pattern from its third entry (wait 1000, vibrate 2000)
			// until cancel is called.
			mVibrator.vibrate(pattern, 2);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Does nothing until Vibrate has run, because mVibrator stays null until then.
	 */
	public static void onStop(){
		if(mVibrator != null) mVibrator.cancel();
    }
}
