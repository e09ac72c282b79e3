/*
 * Hosts the main screen: a ViewPager with alarm, memo and stopwatch pages, tab labels that switch
 * pages, and the start of AlarmService. The alarm and memo lists are loaded through static methods
 * that read static fields set in onCreate, so other classes can refresh them only after this
 * activity has been created. The stopwatch runs on updateThread, which reposts itself every 70 ms
 * on the Handler while isRun is set and adds elapsed time to mStopwatchNow unless isStop is set.
 * Two buttons drive start, stop, lap and reset, and a dialog appears on the first launch counted
 * in SharedPreferences.
 */
package com.lorvirix.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AD;
import com.example.lorvirix.R;
import com.lorvirix.activity.AddAlarmActivity;
import com.lorvirix.activity.AddMemoActivity;
import com.lorvirix.listad.MainAlarmList;
import com.lorvirix.listad.MemoList;
import com.lorvirix.listad.StopwatchList;
import com.lorvirix.service.AlarmService;
import com.lorvirix.util.AlarmUtil;
import com.lorvirix.util.DateUntil;
import com.lorvirix.util.MemoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MainActivity extends Activity implements View.OnClickListener{

	/**
	 * Static so intiAlarm and intiMemo can be called without an instance; it is set in onCreate
	 * before either of them runs.
	 */
	private static Context mContext;
	private View mHome_page1, mHome_page2,mHome_page3,mHome_page4,mHome_page5;
	private static ViewPager viewPager; // 用来放置界面切换
	private List<View> views; // Tab页面列表  
	
	/**
	 * Static for the same reason; they are bound in initView, which must run before intiAlarm or
	 * intiMemo.
	 */
	private static ListView mAlarmLv,mMemoLv,mStopwatchLv;
	private Button addAlarmBtn,addMemoBtn,mStopwatchLeftBtn,mStopwatchRightBtn;
	private TextView textView1, textView2, textView3,textView4,textView5;
	
	private static MainAlarmList mMainAlarmList=null;
	private static MemoList mMemoList=null;
	private int bmpW; // 动画图片宽度
	private int offset = 0; // 动画图片偏移量
	
	private StopwatchList mStopwatchList;
	private boolean isRun=false,isStop=false;
	private boolean isStopwatchBtn=false;
	
	/**
	 * Lap records shown by mStopwatchList; each map holds timenow and timebuff as strings of
	 * milliseconds.
	 */
	private List<Map<String, Object>> mStopwactchList=new ArrayList<Map<String, Object>>();
	
	private TextView mStopwatchTime1Tv;
	
	/**
	 * mStopwatchNow is the accumulated elapsed milliseconds, mStopwatchBuffStop is the wall-clock
	 * time of the previous tick or start, and mStopwatchBuff is the gap since then.
	 */
	private long mStopwatchNow,mStopwatchBuff,mStopwatchBuffStart,mStopwatchBuffStop;

	private Handler handlerlisten=new Handler();
	private final Runnable updateThread=new Runnable(){
		@Override
		public void run(){ 
			// Reposting first keeps the loop alive for the next tick; once isRun is false, the
			// current tick finishes without scheduling another.
			if(isRun)
				handlerlisten.postDelayed(updateThread,70);
			
			Calendar calendar=Calendar.getInstance(TimeZone.getDefault());
			mStopwatchBuffStart=calendar.getTimeInMillis();
			
			// Ticks at 10000 and 10070 ms add 70 ms. The baseline advances even on a tick while
			// stopped, so paused time is never added later.
			mStopwatchBuff=mStopwatchBuffStart-mStopwatchBuffStop;
			
			mStopwatchBuffStop=mStopwatchBuffStart;
			if(!isStop){
				mStopwatchNow+=mStopwatchBuff;				
				mStopwatchTime1Tv.setText(new DateUntil().longToStrAll(mStopwatchNow));			 
			}			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AD.show(this);
		mContext=this;

		// The order matters: InitImageView sets offset before InitViewPager builds the page
		// listener that reads it, InitViewPager inflates the pages initView searches, and initView
		// binds the list views that intiAlarm and intiMemo fill.
		InitImageView();// 计算偏移量
		InitTextView();// 初始化TextView,设置按钮监听
		InitViewPager();// 初始化ViewPager
		initView();
		
		Intent intent = new Intent(this,AlarmService.class);
		startService(intent);	
		
		intiAlarm();  //初始化闹钟
		intiMemo();  //初始化备忘录	
		
		isFristStart();  //检测是否第一次启动	
		
	}
	
	//初始化各控件
	public void initView(){    
		mAlarmLv=(ListView) mHome_page1.findViewById(R.id.home_alarm_lv);
		mMemoLv=(ListView) mHome_page3.findViewById(R.id.mone_lv);
		addAlarmBtn=(Button) mHome_page1.findViewById(R.id.add_alarm_btn);
		addMemoBtn=(Button) mHome_page3.findViewById(R.id.add_memo_btn);
		
		mStopwatchLv=(ListView) mHome_page4.findViewById(R.id.stopwatch_lv);
		mStopwatchList=new StopwatchList(mContext, mStopwactchList);
		mStopwatchLv.setAdapter(mStopwatchList);		
		
		mStopwatchLeftBtn=(Button) mHome_page4.findViewById(R.id.btn1);
		mStopwatchRightBtn=(Button) mHome_page4.findViewById(R.id.btn2);
		mStopwatchTime1Tv=(TextView) mHome_page4.findViewById(R.id.time_tv1);
		
		addAlarmBtn.setOnClickListener(this);
		addMemoBtn.setOnClickListener(this);
		mStopwatchLeftBtn.setOnClickListener(this);
		mStopwatchRightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_alarm_btn:
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, AddAlarmActivity.class);				
			startActivity(intent);
			break;
		case R.id.add_memo_btn:
			Intent mIntent = new Intent();
			mIntent.setClass(MainActivity.this, AddMemoActivity.class);
			
			Bundle mBundle=new Bundle();
			mBundle.putString("type", "2");
			mIntent.putExtras(mBundle);
			startActivity(mIntent);				
			break;
		// btn1 flips between running and stopped and swaps both button labels; isStopwatchBtn
		// tracks which state the buttons show.
		case R.id.btn1:
			if(isStopwatchBtn){
				mStopwatchLeftBtn.setText("开始");
				mStopwatchRightBtn.setText("重置");
				isStopwatchBtn=false;
				stopwatchStop();
			}else{
				mStopwatchLeftBtn.setText("停止");
				mStopwatchRightBtn.setText("计次");
				isStopwatchBtn=true;
				stopwatchStart();
			}
			break;
		// While running, btn2 records a lap; while stopped, it resets the stopwatch.
		case R.id.btn2:
			if(isStopwatchBtn){
				stopwatchAdd();
			}else{
				stopwatchAgain();
			}
			
			break;
		default:
			break;
		}
	}

	//加载数据
	public static void intiAlarm(){
		// Builds a new adapter from the rows AlarmUtil.getAlarm returns on each call, which is how
		// the list is reloaded.
		mMainAlarmList=new MainAlarmList(mContext, new AlarmUtil().getAlarm(mContext));		
		mAlarmLv.setAdapter(mMainAlarmList);
	}
	
	public static void intiMemo(){
		mMemoList=new MemoList(mContext, new MemoUtil().getMemo(mContext));
		mMemoLv.setAdapter(mMemoList);
	}
	
	
	@SuppressLint("InflateParams") 
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		mHome_page1 = inflater.inflate(R.layout.home_page1, null);
		mHome_page2 = inflater.inflate(R.layout.home_page2, null);
		mHome_page3 = inflater.inflate(R.layout.home_page3, null);
		mHome_page4 = inflater.inflate(R.layout.home_page4, null);
		mHome_page5 = inflater.inflate(R.layout.home_page5, null);
		// Only three of the inflated pages go into the pager, so indices 0, 1 and 2 show
		// mHome_page1, mHome_page3 and mHome_page4.
		views.add(mHome_page1);
		views.add(mHome_page3);
		views.add(mHome_page4);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.home_text1);
		textView2 = (TextView) findViewById(R.id.home_text3);
		textView3 = (TextView) findViewById(R.id.home_text4);
		textView4 = (TextView) findViewById(R.id.home_text5);
		// Each label jumps to the pager index given here; label one starts highlighted to match
		// page 0.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView4.setOnClickListener(new MyOnClickListener(3));
		textView1.setTextColor(0xFF04A308);
		textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
		
	}

	private void InitImageView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels; //获取分辨率宽度
				
		// bmpW is 0 here, so on a 1080-pixel-wide screen offset is (360 - 0) / 2 = 180.
		offset = (screenW / 3 - bmpW) / 2; // 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
	}
	

	/**
	 * ViewPager适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// The prebuilt page view is itself the key object, which is why isViewFromObject
			// compares by identity.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
    
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when the listener is constructed, from offset at that moment; with offset
		 * 180 and bmpW 0, one is 360 and two is 720.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2// 偏移量
		int two = one * 2;// 页卡1 -> 页卡3// 偏移量
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
 
		@Override
		public void onPageSelected(int position) {
			// All four labels are reset to black 17sp before the selected one is set to green
			// 23sp, so only the selected label stays highlighted.
			textView1.setTextColor(0xFF000000);
			textView2.setTextColor(0xFF000000);
			textView3.setTextColor(0xFF000000);
			textView4.setTextColor(0xFF000000);
			
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			
			if (position == 0) {
				textView1.setTextColor(0xFF04A308);
				textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			}
			if (position == 1) {
				textView2.setTextColor(0xFF04A308);
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			}
			if (position == 2) {
				textView3.setTextColor(0xFF04A308);
				textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			}
			if (position == 3) {
				textView4.setTextColor(0xFF04A308);
				textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
 
	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
	
	public void stopwatchStart(){
		// Taking a fresh baseline before posting means the first tick adds only time since this
		// start, not time spent stopped.
		Calendar calendar=Calendar.getInstance(TimeZone.getDefault());
		mStopwatchBuffStop=calendar.getTimeInMillis();
		handlerlisten.post(updateThread);
		// isRun is set after post, but the tick runs later on the same thread, so it already sees
		// true and reposts.
		isRun=true;
		isStop=false;
	}
	
	public void stopwatchAdd(){
		Map<String, Object> map=new HashMap<String, Object>();
		// num is the total at the previous lap, or 0 for the first lap or an unparsable value.
		int num=0;
		try{
			if(mStopwactchList.size()!=0){
				String str=mStopwactchList.get(mStopwactchList.size()-1).get("timenow").toString();
				if(str==null)
					str="0";
				num=Integer.parseInt(str);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Lap time is the current total minus the previous lap total; for example 12300 - 5000
		// gives timebuff 7300.
		int timebuff=(int) mStopwatchNow-num;
		map.put("timenow", mStopwatchNow+"");
		map.put("timebuff", timebuff+"");
		
		mStopwactchList.add(map);
		mStopwatchList.notifyDataSetChanged();
	}
	
	public void stopwatchStop(){
		// Pauses accumulation and ends the tick loop; stopwatchStart takes a new baseline and
		// posts the tick again.
		isStop=true;
		isRun=false;
		handlerlisten.removeCallbacks(updateThread);
	}
	
	public void stopwatchAgain(){
		// Reached only from btn2 while stopped, when no tick is pending.
		mStopwatchNow=0;
		isRun=false;
		isStop=true;
		// A new list and adapter replace the old ones rather than clearing them, and stopwatchAdd
		// then appends to the new list through the reassigned field.
		mStopwactchList=new ArrayList<Map<String,Object>>();
		mStopwatchList=new StopwatchList(mContext, mStopwactchList);
		mStopwatchLv.setAdapter(mStopwatchList);
		mStopwatchTime1Tv.setText(new DateUntil().longToStrAll(0L));		
	}
	
	public void isFristStart(){
		// count records how many times this has run; the dialog shows only while it is 0, which is
		// on the first launch.
		SharedPreferences preferences = getSharedPreferences("count", MODE_PRIVATE);
		int count = preferences.getInt("count", 0);   
		if (count == 0) {
			new AlertDialog.Builder(this)
				.setTitle("温馨 提示")
				.setMessage("请务必在手机设置中设置允许本应用开机启动，否则您设置的闹钟就有可能会变成“哑铃”的哦！")
				.setNegativeButton("知道啦", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {					
					}
				})
				.show();			
		}
		
		SharedPreferences.Editor editor = preferences.edit();
        count++;
        editor.putInt("count", count);
        // commit writes synchronously, so the incremented count is stored before the method
        // returns.
        editor.commit();
	}
	
}
