/*
 * Edits one alarm. When it is opened with extras, it loads an existing alarm and saves it through
 * changeAlarm. Without extras, it starts at the current time and creates a new alarm through
 * setAlarm. The chosen ring lives in the static fields aringname and aringadd, so RingActivity can
 * hand back a selection through the static setRing, which also relabels the ring TextView. Repeat
 * days are kept as a string of the digits 1 to 7, one digit per checked box, in box order.
 */
package com.lorvirix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.app.AD;
import com.example.lorvirix.R;
import com.lorvirix.util.AlarmUtil;
import com.lorvirix.util.DateUntil;
import com.lorvirix.util.WeekUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AddAlarmActivity extends Activity implements OnClickListener{
	private static final String TAG = "AddAlarmActivity";
	private Context mContext;
	
	private CheckBox mWeek1,mWeek2,mWeek3,mWeek4,mWeek5,mWeek6,mWeek7,mVibrationCb;
	private EditText mLabelEt;
	
	private static TextView mRingTv;
	/**
	 * These are static, so they outlive an instance: a new alarm opened without extras starts with
	 * whichever ring was last loaded or chosen, not necessarily this default.
	 */
	private static String aringname = "A Place Nearby";
	private static String aringadd = "ring";
	private Button mDeleteBtn,mFinishBtn;
	
	private TimePicker mTP;
	
	private LinearLayout mRingLly;
	
	/**
	 * An empty id marks a new alarm; a non-empty id switches initData, deleteAlarm and finishAlarm
	 * to their edit paths.
	 */
	private String 
	id = "",
	alabel = "",
	atime = "",
	aagain = "",
	avibration = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_alarm);
		AD.show(this);
		// Runs before the extras are read because the branch below sets the text of mDeleteBtn,
		// which initView looks up.
		initView();
		
		mContext = this;
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			id = bundle.getString("id");
			alabel = bundle.getString("alabel");
			atime = bundle.getString("atime");
			aagain = bundle.getString("aagain");
			// An existing alarm also overwrites the shared static ring fields, so the ring screen
			// opens on this alarm's ring.
			aringname = bundle.getString("aringname");
			aringadd = bundle.getString("aringadd");
			avibration = bundle.getString("avibration");
			mDeleteBtn.setText("删除");
		}else{
			mDeleteBtn.setText("取消");	
		}
		
		initData();
	}
	
	public void initView(){
		mTP = (TimePicker)findViewById(R.id.timePicker1);
		mTP.setIs24HourView(true);
		
		mWeek1 = (CheckBox)findViewById(R.id.week1_cb);
		mWeek2 = (CheckBox)findViewById(R.id.week2_cb);
		mWeek3 = (CheckBox)findViewById(R.id.week3_cb);
		mWeek4 = (CheckBox)findViewById(R.id.week4_cb);
		mWeek5 = (CheckBox)findViewById(R.id.week5_cb);
		mWeek6 = (CheckBox)findViewById(R.id.week6_cb);
		mWeek7 = (CheckBox)findViewById(R.id.week7_cb);

		mRingLly = (LinearLayout)findViewById(R.id.ring_lly);
		mRingTv = (TextView)findViewById(R.id.ring_tv);
		mLabelEt = (EditText)findViewById(R.id.label_et);
		mVibrationCb = (CheckBox)findViewById(R.id.vibration_cb);
		mDeleteBtn = (Button)findViewById(R.id.delete_btn);
		mFinishBtn = (Button)findViewById(R.id.finish_btn);
		
		mDeleteBtn.setOnClickListener(this);
		mFinishBtn.setOnClickListener(this);
		mRingLly.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ring_lly:
			Intent intent = new Intent(mContext, RingActivity.class);
			Bundle bundle = new Bundle();  
	        bundle.putString("aringadd", aringadd);  
	        intent.putExtras(bundle); 
			mContext.startActivity(intent);
			break;
		case R.id.delete_btn:
			deleteAlarm();
			break;
		case R.id.finish_btn:
			finishAlarm();
			break;
		default:
			break;
		}
	}
	
	//加载闹钟数据
	@SuppressLint("SimpleDateFormat")
	private void initData(){
		mWeek1.setChecked(false);
		mWeek2.setChecked(false);
		mWeek3.setChecked(false);
		mWeek4.setChecked(false);
		mWeek5.setChecked(false);
		mWeek6.setChecked(false);
		mWeek7.setChecked(false);
		// Vibration defaults to on for new alarms; the edit branch then replaces this with the
		// stored flag.
		mVibrationCb.setChecked(true);
		if(!id.equals("")){	
			mLabelEt.setText(alabel);
			mRingTv.setText(aringname);
			
			mVibrationCb.setChecked(avibration.equals("1"));
			
			WeekUtil mW = new WeekUtil();
			// Each weekday box is checked independently against the stored digit string, so an
			// alarm saved as "135" re-checks boxes 1, 3 and 5.
			if(mW.containsAny(aagain, "1")) mWeek1.setChecked(true);
			if(mW.containsAny(aagain, "2")) mWeek2.setChecked(true);
			if(mW.containsAny(aagain, "3")) mWeek3.setChecked(true);
			if(mW.containsAny(aagain, "4")) mWeek4.setChecked(true);
			if(mW.containsAny(aagain, "5")) mWeek5.setChecked(true);
			if(mW.containsAny(aagain, "6")) mWeek6.setChecked(true);
			if(mW.containsAny(aagain, "7")) mWeek7.setChecked(true);
	        // Reads the stored "HH:mm" text, e.g. "07:30" gives hour 7 and minute 30 for the
	        // 24-hour picker.
	        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
	        ParsePosition pos = new ParsePosition(0);  
	        Date currentTime_2 = formatter.parse(atime, pos);
	        
	        mTP.setCurrentHour(currentTime_2.getHours());  
	        mTP.setCurrentMinute(currentTime_2.getMinutes()); 
		}else{
			mLabelEt.setText("起床");
			mRingTv.setText(aringname);
			
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());  
	        int hour = calendar.get(Calendar.HOUR_OF_DAY);  
	        int minute = calendar.get(Calendar.MINUTE);
	        mTP.setCurrentHour(hour);
	        mTP.setCurrentMinute(minute);
		}
	}
	
	//取消、删除按钮
	public void deleteAlarm(){
		// A new alarm has nothing stored yet, so the button only closes the screen.
		if(!id.equals("")) new AlarmUtil().deleteAlarm(mContext, id);
		finish();
	}
	
	//保存按钮
	public void finishAlarm(){
		alabel = mLabelEt.getText().toString();
		// Rebuilds the time as two intToStr2 parts joined by a colon, matching the "HH:mm" pattern
		// that initData parses.
		atime = new DateUntil().intToStr2(mTP.getCurrentHour())+":"+new DateUntil().intToStr2(mTP.getCurrentMinute());
		// Cleared first so boxes unchecked since loading drop out; checking boxes 2 and 6 then
		// yields "26".
		aagain = "";
		if(mWeek1.isChecked()) aagain = aagain + "1";
		if(mWeek2.isChecked()) aagain = aagain + "2";
		if(mWeek3.isChecked()) aagain = aagain + "3";
		if(mWeek4.isChecked()) aagain = aagain + "4";
		if(mWeek5.isChecked()) aagain = aagain + "5";
		if(mWeek6.isChecked()) aagain = aagain + "6";
		if(mWeek7.isChecked()) aagain = aagain + "7";

		if(mVibrationCb.isChecked()){
			avibration = "1";
		}else{
			avibration = "0";
		}
		
		if(id.equals("")){
			// The current date text is stored with the alarm on both the create and change paths.
			new AlarmUtil().setAlarm(mContext, alabel, aringadd, aringname, atime, aagain, "1", new Date().toString(),avibration);
		}else{
			new AlarmUtil().changeAlarm(mContext, id, alabel, aringadd, aringname,atime,aagain, new Date().toString(),avibration);
		}
		
		Log.v(TAG, "闹钟添加、修改成功！");
		Toast.makeText(getApplicationContext(), "闹钟设置成功", Toast.LENGTH_SHORT).show();
		finish();
	}
	
	/**
	 * Called from RingActivity.setRing after the user confirms a ring; the TextView is the one
	 * bound by the most recent initView.
	 */
	public static void setRing(String name, String add){
		aringname = name;
		aringadd = add;
		mRingTv.setText(name);
	}
}
