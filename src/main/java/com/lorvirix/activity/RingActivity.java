/*
 * Lets the user pick an alarm ring from the local music list returned by RingUtil, shown through a
 * RingList adapter that receives the current ring address. The chosen ring is held in the public
 * static fields mRingAdd and mRingName. Preview playback goes through one static PlayRingUtil via
 * the static playRing and stopRing, so they can be called without an instance and use the most
 * recently created screen's context. Confirming passes the static name and address to
 * AddAlarmActivity.setRing; cancel and back only stop the preview and close.
 */
package com.lorvirix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.app.AD;
import com.example.lorvirix.R;
import com.lorvirix.listad.RingList;
import com.lorvirix.util.PlayRingUtil;
import com.lorvirix.util.RingUtil;

/**
 * 选择铃铛
 */
public class RingActivity extends Activity implements OnClickListener{
	public static  String mRingAdd = "ring";//默认铃铛路径
	public static  String mRingName = "A Place Nearby";//默认铃铛名称
	private static final String TAG = "RingActivity";
	private static Context mContext;
	private static PlayRingUtil mPRU = new PlayRingUtil();
	private Button deleteBtn,finishBtn;
	private ListView mRingLv;
	private RingList mRingListAD;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ring);
		AD.show(this);
		mContext = this;
		
		initView();
		
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			// Only the address comes from the extras; mRingName keeps its previous static value
			// until something else sets it.
			mRingAdd = bundle.getString("aringadd");
		}
		
		Log.v(TAG, "mRingAdd:"+mRingAdd);
		
		// The current address is given to the adapter along with the full local music list.
		mRingListAD = new RingList(mContext, new RingUtil().getLocalMusicListAll(mContext),mRingAdd);
		mRingLv.setAdapter(mRingListAD);
	}
	
	public void initView(){
		mRingLv = (ListView)findViewById(R.id.ring_lv);
		
		deleteBtn = (Button)findViewById(R.id.delete_btn);
		finishBtn = (Button)findViewById(R.id.finish_btn);
		
		deleteBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_btn:
			new PlayRingUtil().stopRing();//停止试听
			// Stops the shared static player, which is the one playRing uses for previews.
			RingActivity.stopRing();
			
			finish();
			break;
		case R.id.finish_btn:
			// Hands the current static selection back to the alarm editor, which updates its ring
			// label and stored ring.
			RingActivity.setRing(RingActivity.mRingName, RingActivity.mRingAdd);
			new PlayRingUtil().stopRing();//停止试听
			RingActivity.stopRing();
		
			finish();
			break;
		default:
			break;
		}
	}
	
	public static void setRing(String name, String add){
		AddAlarmActivity.setRing(name, add);
	}
	
	public static void playRing(String add){
		mPRU.playRing(mContext, add);
	}
	
	public static void stopRing(){
		mPRU.stopRing();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			RingActivity.stopRing();//停止试听
			finish();
			b = true;
		}else{
			b = super.onKeyDown(keyCode, event);
		}
		
		return b;
	}
}
