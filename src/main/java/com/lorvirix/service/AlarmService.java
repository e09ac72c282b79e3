/*
 * Runs a background alarm checker. On start it loads the stored alarms and keeps the enabled ones
 * that are due today as parallel hour, minute and id string lists. It shares those lists with
 * BootBroadcastReceiver and registers one exact AlarmManager broadcast per alarm time. While the
 * service lives, a Handler polls every 10 seconds, and once per new minute it matches the current
 * "HH"/"mm" against the lists, finds the full record by id and opens DiaboloActivity with its
 * fields. mTest repeats that match statically, and a partial wake lock is held from onCreate until
 * onDestroy.
 */
package com.lorvirix.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.example.lorvirix.R;
import com.lorvirix.activity.DiaboloActivity;
import com.lorvirix.main.MainActivity;
import com.lorvirix.util.AlarmUtil;
import com.lorvirix.util.BootBroadcastReceiver;
import com.lorvirix.util.DateUntil;
import com.lorvirix.util.WeekUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class AlarmService extends Service {

	/**
	 * Used both as the log tag and as the wake lock tag.
	 */
	protected static final String TAG="AlarmService";
	
	/**
	 * Raw records from AlarmUtil with the keys "id", "atime", "astatus", "aagain", "aringadd",
	 * "avibration" and "alabel"; it is replaced on each initAlarmData call and searched by id when
	 * a time matches.
	 */
	private static List<Map<String, Object>> listAlarm=new ArrayList<Map<String, Object>>();  
	/**
	 * mListH, mListM and mListID are parallel, so index i in each describes one alarm; they start
	 * out null, so initAlarmData must run before the poll or mTest reads them.
	 */
	private static List<String> mListH;//保存定时闹铃的时
	private static List<String> mListM;//保存定时闹铃的分
	private static List<String> mListID;//保存分时的闹铃ID值
	
	/**
	 * Set in onCreate; every static method here uses it for intents and system services, so they
	 * need the service to have been created.
	 */
	private static Context mContext;
	
	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean isStart=false;
	
	/**
	 * The hour and minute already handled, shared by the polling loop and mTest. Whichever checks
	 * first in a given minute claims it, so each minute fires at most once. -1 means none yet.
	 */
	public static int mHour=-1;
	public static int mMin=0;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service is only reached through start requests.
		return null;
	}
	
	@Override
	public void onCreate() {
		
		Log.v("Service","服务创建成功！");
		isStart=true;
		
		// Assigned before the first poll is posted, since updateThread builds intents from it.
		mContext=this;
		acquireWakeLock();
		// post runs the first check without delay; later checks are rescheduled from inside
		// updateThread.
		handlerlisten.post(updateThread);
	}
	
	/**
	 * Created on the thread that constructs the service, so updateThread and its startActivity
	 * calls run on that thread's looper.
	 */
	Handler handlerlisten=new Handler();
	final Runnable updateThread = new Runnable(){  //定义线程实体
        public void run(){ //线程运行的方法
        	// Re-posting first keeps the 10-second cycle going until onDestroy removes it; each
        	// minute is seen up to six times, hence the mHour/mMin gate below.
        	handlerlisten.postDelayed(updateThread, 10*1000L);//每次延时10秒
        	Calendar calendar=Calendar.getInstance(TimeZone.getDefault());
        	DateUntil mDateUntil=new DateUntil();
            //以下开始检测闹钟
    		
    		int mH=calendar.get(Calendar.HOUR_OF_DAY);
    		int mM=calendar.get(Calendar.MINUTE);
    		// Both sides of the later comparison come from intToStr2, so the formats agree.
    		String hour=mDateUntil.intToStr2(mH);
    		String minute=mDateUntil.intToStr2(mM);
        	
    		// At 07:05:10 this sets mHour=7, mMin=5 and runs the checks; at 07:05:20 the same
    		// values skip them.
    		if(mH!=mHour||mM!=mMin){
    			mHour=mH;
    			mMin=mM;
    			// At the first check of 00:00 the lists are rebuilt for the new weekday before
    			// matching, so 00:00 alarms are matched against the new day's lists.
    			if(hour.equals("00")&&minute.equals("00")){
    				Log.v(TAG,"更新今日闹钟！");
    				//闹铃数据重新初始化
    				initAlarmData();
    			}
    			//如果定时闹铃中有，开始闹吧
    			for(int i=0;i<mListH.size();i++){
    				
        			// Several alarms at the same minute each open their own activity.
        			if(hour.equals(mListH.get(i))&&minute.equals(mListM.get(i))){
        				
        				Log.v(TAG, "时间到了，闹钟ID:"+mListID.get(i));
        				//找到这个闹铃
        				String aRingAdd=null;
        				String aTime=null;
        				String aVibration=null;
        				String aLabel=null;
        				String aagain=null;
        				// Linear search by id; if no record matches, the five fields stay null and
        				// are passed on as null extras.
        				for(int j=0;j<listAlarm.size();j++){
        					if(listAlarm.get(j).get("id").toString().equals(mListID.get(i))){
        						//找到了
        						aRingAdd=listAlarm.get(j).get("aringadd").toString();
        						aTime=listAlarm.get(j).get("atime").toString();
        						aVibration=listAlarm.get(j).get("avibration").toString();
        						aLabel=listAlarm.get(j).get("alabel").toString();
        						aagain=listAlarm.get(j).get("aagain").toString();
        						break;
        					}
        				}
        				
        				//访问由用户定义程序处理（如播放音乐、视频等等），
        				Intent mIntent = new Intent(mContext, DiaboloActivity.class);  
        				// Needed because the start comes from a service context rather than an
        				// activity.
        				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        				Bundle bundle=new Bundle();
        				bundle.putSerializable("id", mListID.get(i));
        				bundle.putSerializable("alabel", aLabel);
        				bundle.putSerializable("avibration", aVibration);
        				bundle.putSerializable("atime", aTime);
        				bundle.putSerializable("aringadd", aRingAdd);
        				bundle.putSerializable("aagain", aagain);
        				mIntent.putExtras(bundle);
        				mContext.startActivity(mIntent); 
        				
        			}	
    			}
    		}
              
        }
    };
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("Service","服务启动成功！");
		//闹铃数据重新初始化
		initAlarmData();
		return START_STICKY;
	}
	
	@Override 
	public void onDestroy() {
		isStart=false; 	
		handlerlisten.removeCallbacks(updateThread);
		releaseWakeLock();
	}
		 
	    
	//初始化闹铃数据信息并写入缓存
	public static void initAlarmData(){
		
		//判断现在是星期几，星期日1，星期一2...星期六7，以当前时间为参照，判断是否需要设置闹铃
		
		listAlarm=new AlarmUtil().getAlarm(mContext);
		
		mListH=new ArrayList<String>();
		mListM=new ArrayList<String>();
		mListID=new ArrayList<String>();
		for(int i=0;i<listAlarm.size();i++){
			//星期判断，1表示星期天，一次类推
			String mWay=String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
			
			// Keeps an alarm when "astatus" is "1" and either its "aagain" contains today's number
			// or "aagain" is empty, so an enabled alarm with no repeat days is kept on any day.
			if((listAlarm.get(i).get("astatus").toString().equals("1")&&new WeekUtil().containsAny(listAlarm.get(i).get("aagain").toString(),mWay))
					||(listAlarm.get(i).get("astatus").toString().equals("1")&&listAlarm.get(i).get("aagain").toString().equals(""))){
				
				DateUntil mDateUntil=new DateUntil();
				
				// Only the hour and minute of the parsed "atime" are read.
				Date date=mDateUntil.getHMDate((String) listAlarm.get(i).get("atime"));
				int h = date.getHours();
			    int m = date.getMinutes();
				
				mListH.add(mDateUntil.intToStr2(h));
				mListM.add(mDateUntil.intToStr2(m));
				mListID.add((String) listAlarm.get(i).get("id"));
				Log.v(TAG,"闹钟写入缓存成功，闹钟ID列表："+mListID.toString());
				
			}
		}
		
		//更新广播接收器的时间信息，更新闹铃系统缓存，设置实时闹钟
		BootBroadcastReceiver.mListH=mListH;
		BootBroadcastReceiver.mListM=mListM;
		BootBroadcastReceiver.mListID=mListID;
		
		// Runs last because it schedules from the lists just built.
		setAlarmManager();
	}
	
	
	/**
	 * Appends one entry to the shared lists without registering an AlarmManager broadcast;
	 * setAlarmManager schedules it on the next initAlarmData.
	 */
	public static void setNewAlarm(String id,String time){
			
		DateUntil mDateUntil=new DateUntil();
		
		Date date=mDateUntil.getHMDate(time);
		int h = date.getHours();
	    int m = date.getMinutes();
		
		mListH.add(mDateUntil.intToStr2(h));
		mListM.add(mDateUntil.intToStr2(m));
		mListID.add(id);
	}
	

	
	//消息栏通知，具体你自己看的到
	public void setTongzhi(){
		//------------------------消息通知栏---------------------------------------------
		Log.v("setTongzhi","消息通知栏!");
		// Posts a fixed-text notification that opens MainActivity; the constant id 1 means a
		// repeat call replaces the earlier one.
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.ic_launcher;        // icon from resources
		CharSequence tickerText = "我的通知栏标题";              // ticker-text
		long when = System.currentTimeMillis();         // notification time
		Context context = getApplicationContext();      // application Context
		CharSequence contentTitle = "我的通知栏标展开标题";  // expanded message title
		CharSequence contentText = "我的通知栏展开详细内容";      // expanded message text
		
		Intent notificationIntent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		// Notification
		Notification notification = new Notification(icon, tickerText, when);
		
		// Set the info for the views that show in the notification panel.
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		final int HELLO_ID = 1;

		// Pass the Notification to the NotificationManager:
		mNotificationManager.notify(HELLO_ID, notification);
	}
	
	 //申请设备电源锁
    @SuppressLint("InlinedApi") @SuppressWarnings("deprecation")
	private void acquireWakeLock() {
        // The null check stops a second lock being taken while one is held; releaseWakeLock nulls
        // the field so a later call creates a new one.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            // A partial lock keeps the CPU running with the screen off.
            mWakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, TAG);
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
        Log.v(TAG, "申请设备电源锁成功！");
    }

    //释放设备电源锁
    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

	   private PowerManager.WakeLock mWakeLock=null;

	 //启用系统闹铃，设置定时闹铃
		public static void setAlarmManager(){
			
			try{
				// Clearing first stops times no longer in the lists from firing; a failure is
				// logged and scheduling still goes on.
				deleteAlarmManager();
			}catch(Exception e){
				Log.e(TAG,"清楚闹钟缓存出错："+e);
			}
			
			for(int i=0;i<mListH.size();i++){
				// Parses the two-digit strings, so "07" gives 7.
				int h=Integer.parseInt(mListH.get(i));
				int m=Integer.parseInt(mListM.get(i));
				// Each time is caught on its own, so one bad entry doesn't stop the rest.
				try{addAlarmManager(h, m);}catch(Exception e){e.printStackTrace();}
			}
			
		}
		//时间按24小时制
		public static void addAlarmManager(int hourOfDay,int minute){
						
			// Targets today at hh:mm:00.000; a time already past today lies in the past, and
			// AlarmManager delivers such an alarm right away.
			Calendar calendar=Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			
			Intent intent = new Intent(mContext, BootBroadcastReceiver.class);
			intent.setAction("lorvirix");
			intent.putExtra("hour", hourOfDay);
			intent.putExtra("minute", minute);
			// The request code is the minute of the day, so each alarm time gets its own
			// PendingIntent and schedule; setting the same time again replaces that one.
			PendingIntent sender =  
					PendingIntent.getBroadcast(mContext, hourOfDay*60+minute, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
		    
		    AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		    // Build.VERSION.SDK is a string, parsed here; from KITKAT on, set may be deferred, so
		    // setExact is used there.
		    if(Integer.parseInt(Build.VERSION.SDK)<Build.VERSION_CODES.KITKAT){
		    	alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);//这是API4.4一下版本
		    }else if(Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.KITKAT){//这是API以上版本
		    	alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
		    }
		    Log.v(TAG, "AlarmManager设置成功，信息："+calendar.getTimeInMillis());
		    
		}
		
		//删除闹铃
		public static void deleteAlarmManager(){
			// Same component and action as addAlarmManager; PendingIntent matching ignores extras,
			// so this intent finds the ones carrying hour and minute.
			Intent intent = new Intent(mContext, BootBroadcastReceiver.class);
			intent.setAction("lorvirix");
			AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
			// Cancels each minute-of-day request code that addAlarmManager has set.
			for(int i=0;i<24*60;i++){
				PendingIntent sender =  
						PendingIntent.getBroadcast(mContext, i, intent, PendingIntent.FLAG_NO_CREATE); 
				if(sender!=null) alarm.cancel(sender);
			}
	    }
		
		/**
		 * Static, so it runs without a service instance, but it still needs mContext and the lists
		 * set; unlike the poll it does no midnight reload.
		 */
		public static void mTest(){
			Log.v(TAG,"唤醒这个东西！！");
        	Calendar calendar=Calendar.getInstance(TimeZone.getDefault());
        	DateUntil mDateUntil=new DateUntil();
            //以下开始检测闹钟
    		
    		int mH=calendar.get(Calendar.HOUR_OF_DAY);
    		int mM=calendar.get(Calendar.MINUTE);
    		String hour=mDateUntil.intToStr2(mH);
    		String minute=mDateUntil.intToStr2(mM);
        	
    		// Same gate as the poll, sharing mHour/mMin, so the same minute is never handled by
    		// both.
    		if(mH!=mHour||mM!=mMin){
    			mHour=mH;
    			mMin=mM;
    			//如果定时闹铃中有，开始闹吧
    			for(int i=0;i<mListH.size();i++){
    				
        			if(hour.equals(mListH.get(i))&&minute.equals(mListM.get(i))){
        				
        				//找到这个闹铃
        				String aRingAdd=null;
        				String aTime=null;
        				String aVibration=null;
        				String aLabel=null;
        				String aagain=null;
        				for(int j=0;j<listAlarm.size();j++){
        					// Same id lookup as the poll; with no match the extras are null.
        					if(listAlarm.get(j).get("id").toString().equals(mListID.get(i))){
        						//找到了
        						aRingAdd=listAlarm.get(j).get("aringadd").toString();
        						aTime=listAlarm.get(j).get("atime").toString();
        						aVibration=listAlarm.get(j).get("avibration").toString();
        						aLabel=listAlarm.get(j).get("alabel").toString();
        						aagain=listAlarm.get(j).get("aagain").toString();
        						break;
        					}
        				}
        				
        				//访问由用户定义程序处理（如播放音乐、视频等等），
        				Intent mIntent = new Intent(mContext, DiaboloActivity.class);  
        				// Required for the same reason as in the poll, since mContext is the
        				// service.
        				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        				Bundle bundle=new Bundle();
        				bundle.putSerializable("id", mListID.get(i));
        				bundle.putSerializable("alabel", aLabel);
        				bundle.putSerializable("avibration", aVibration);
        				bundle.putSerializable("atime", aTime);
        				bundle.putSerializable("aringadd", aRingAdd);
        				bundle.putSerializable("aagain", aagain);
        				mIntent.putExtras(bundle);
        				mContext.startActivity(mIntent); 
        				
        			}	
    			}
    		}
		}
}
