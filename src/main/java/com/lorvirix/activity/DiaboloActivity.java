/*
 * Full-screen ringing screen for a firing alarm. It turns the screen on over the lock screen and
 * holds a full wake lock while resumed. On creation it vibrates if avibration is "1", plays the
 * ring and posts a three-minute callback that snoozes unless the alarm was handled first. Dragging
 * the seek bar to 15 or more closes the alarm and turns off one that does not repeat. The button
 * snoozes by scheduling a one-off alarm five minutes from now through AlarmService. Both paths
 * stop sound and vibration, set idClose and finish.
 */
package com.lorvirix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.app.AD;
import com.example.lorvirix.R;
import com.lorvirix.service.AlarmService;
import com.lorvirix.util.AlarmUtil;
import com.lorvirix.util.DateUntil;
import com.lorvirix.util.PlayRingUtil;
import com.lorvirix.util.VibratorUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DiaboloActivity extends Activity {
	private static final String TAG = "DiaboloActivity";
	private Context mContext;
	private PlayRingUtil mPlayRingUtil = new PlayRingUtil();
	private String
	alarmID = "",//闹钟ID
	aringadd = "",//铃铛地址
	alarmLabel = "",//闹钟标签
	avibration = "",//振动开关
	atime = "",//时间
	aagain = "";//提醒日期
	
	/**
	 * Shared between the user actions and the delayed callback; once true, the callback does
	 * nothing.
	 */
	private boolean idClose = false;//闹钟是否已关闭，3分钟后未关闭则自动小睡
	Handler handlerlisten = new Handler();
	/**
	 * The delayed callback is never removed. idClose is what stops it from snoozing an alarm that
	 * was already closed or snoozed.
	 */
	final Runnable updateThread = new Runnable()  
	{    
	      public void run()   
	      {     
	    		if(!idClose){
	    			addFive();
	    		}
	      }    
	 };
	
	protected void onDestroy() {super.onDestroy();}
	
	protected void onCreate(Bundle savedInstanceState) {
		
        // Window flags and the no-title feature are applied before setContentView, which
        // requestWindowFeature requires.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		
		setContentView(R.layout.activity_diabolo);
		AD.show(this);
		mContext = this;
		
		idClose = false;
		
		// All six extras are read as strings; avibration and aagain are compared with equals
		// below, so both are expected to be present.
		Intent intent = this.getIntent();
		alarmID = (String)intent.getSerializableExtra("id");
		aringadd = (String)intent.getSerializableExtra("aringadd");
		alarmLabel= (String)intent.getSerializableExtra("alabel");
		avibration = (String)intent.getSerializableExtra("avibration");
		atime = (String)intent.getSerializableExtra("atime");
		aagain = (String)intent.getSerializableExtra("aagain");
		TextView timeTv = (TextView)findViewById(R.id.time_tv);
		timeTv.setText(atime);
		TextView tv = (TextView)findViewById(R.id.textView1);
		tv.setText(alarmLabel);
		
		Log.v(TAG, "当前时间："+new Date().toString() + "\n接收到的传值：" +"\nalarmID:" + alarmID +";aringadd:"+aringadd+";nalarmLabel:"+alarmLabel+
				";avibration:"+avibration+";atime:"+atime);
		
		//设置震动
		if(avibration.equals("1")) VibratorUtil.Vibrate(this, 45);
		
		//播放响铃
		mPlayRingUtil.playRing(this, aringadd);
		
    	// 180000 ms is three minutes; if the user neither closes nor snoozes by then, the callback
    	// runs addFive.
    	handlerlisten.postDelayed(updateThread, 180000);
		
		final SeekBar closeAlarmSb = (SeekBar)findViewById(R.id.close_alarm_sb);
		// With a maximum of 20 and a threshold of 15, the bar must be dragged at least three
		// quarters of the way.
		closeAlarmSb.setMax(20);
		closeAlarmSb.setProgress(0);
		closeAlarmSb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			//开始拖动
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			//拖动
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
			
			//拖动结束
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(closeAlarmSb.getProgress() >= 15){
					closeAlarm();
				}else{
					// A short drag snaps back to zero so each attempt starts from the left again.
					closeAlarmSb.setProgress(0);
				}
			}
		});
		
		Button addFiveBtn = (Button)findViewById(R.id.add_five_btn);
		addFiveBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				addFive();
			}
		});
	}
	
	//关闭闹钟
	public void closeAlarm(){
		//如果非重复闹钟则关闭
		if(aagain.equals("")){
			// Only a non-repeating alarm (empty day string) is switched off; repeating alarms stay
			// on for their next day.
			new AlarmUtil().changeAlarmStatus(mContext, alarmID, "0");
		}
		
		mPlayRingUtil.stopRing();
		//停止震动
		VibratorUtil.onStop();
		
		idClose = true;
		
		finish();
	}
	
	//小睡延长
	public void addFive(){
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault()); 
        
        //给小时、分钟赋值
        int mH = calendar.get(Calendar.HOUR_OF_DAY);
        // Worked example: at 23:58, mM becomes 63, so mH becomes 24 and mM 3, then mH wraps to 0,
        // giving "00:03".
        int mM = calendar.get(Calendar.MINUTE)+5;
   
        //时间逻辑处理
        if(mM >= 60){
        	mH = mH + 1;
        	mM = mM - 60;
        }
        if(mH >= 24){
        	mH = mH - 24;
        }
        
        //时间格式转换
        String time = new DateUntil().intToStr2(mH)+":"+new DateUntil().intToStr2(mM);
        
		//启动服务设置小睡闹钟
		AlarmService.setNewAlarm(alarmID,time);
		Log.v(TAG, "设置临时闹钟！！+"+time);
        
    	mPlayRingUtil.stopRing();
		//停止震动
		VibratorUtil.onStop();
		
		// Set before finish so the pending 3-minute callback does not snooze a second time.
		idClose = true;
		
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean b = false;
	    //按下返回键
	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
	    	// Back is consumed and does nothing, so the ringing screen can only be left by closing
	    	// or snoozing.
	    	b = true;
	    } else b = super.onKeyDown(keyCode, event); 
					
		return b;
	}  
	
	//调用wake锁
	private WakeLock wakeLock = null;
	public void onResume() {
		acquireWakeLock(this);
		super.onResume();
	}
	
	public void onPause() {
		releaseWakeLock();
		// Pausing also silences the ring, so a screen that leaves the foreground does not keep
		// playing.
		mPlayRingUtil.stopRing();
		super.onPause();
	}
	
	public void acquireWakeLock(Context context){
	   // The null check keeps repeated resumes from acquiring a second lock; release resets the
	   // field so the next resume acquires a new one.
	   if (wakeLock == null) { 
	      PowerManager powerManager = (PowerManager) context. getSystemService(Context.POWER_SERVICE); 
	      wakeLock= powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag" );
	      wakeLock.acquire();
	   }
	}
	
	public void releaseWakeLock(){
	   if (wakeLock != null && wakeLock.isHeld()) {
	      wakeLock.release();
	      wakeLock = null ;
	   }
	}

}
