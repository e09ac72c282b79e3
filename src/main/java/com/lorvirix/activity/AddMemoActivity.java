/*
 * Shows one memo in a mode chosen by the "type" extra: "1" shows it read-only in a TextView, "2"
 * takes new text and "3" edits existing text, each in an EditText. The change button switches from
 * any mode to "3" and reapplies the views. Nothing is saved until the back key calls finishMemo.
 * That method adds or updates the memo by mode, deletes an edited memo left empty, refreshes
 * MainActivity's memo list through a static call and closes.
 */
package com.lorvirix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AD;
import com.example.lorvirix.R;
import com.lorvirix.main.MainActivity;
import com.lorvirix.util.MemoUtil;

public class AddMemoActivity extends Activity implements OnClickListener{
	
	private Context mContext;
	private String 
	memoID = "",
	memoContent = "";
	private Button mChangeBtn;
	private TextView mContentTv;
	private EditText mContentEt;
	private String memoType;

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_memo);
		AD.show(this);
		mContext = this;
		initView();
		
		Intent intent = getIntent();
		// The id and content extras are needed only by the view and edit modes; the add mode saves
		// nothing but the typed text.
		memoType = (String)intent.getSerializableExtra("type");
		memoID = (String)intent.getSerializableExtra("id");
		memoContent = (String)intent.getSerializableExtra("content");
		init();
	}
	
	public void initView(){
		mChangeBtn = (Button)findViewById(R.id.change_btn);
		mContentEt = (EditText)findViewById(R.id.memo_et);
		mContentTv = (TextView)findViewById(R.id.memo_tv);
		
		mChangeBtn.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_btn:
			// Hidden after switching so edit mode cannot be re-entered; init then swaps the
			// TextView for the prefilled EditText.
			memoType = "3";
			mChangeBtn.setVisibility(View.GONE);
			init();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		
		// Back is consumed here and turned into the save path, so leaving by back always runs
		// finishMemo.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finishMemo();
			b = true;
		}else{
			b = super.onKeyDown(keyCode, event);
		}
		
		return b;
	}
	
	private void finishMemo(){
		if(memoType.equals("2")){//添加
			// An empty new memo is dropped rather than stored.
			if(!mContentEt.getText().toString().equals("")){
				new MemoUtil().addMemo(mContext, mContentEt.getText().toString());
			}
		}else if(memoType.equals("3")){//修改
			if(!mContentEt.getText().toString().equals("")){
				Log.v("mContentEt.getText()", mContentEt.getText().toString());
				new MemoUtil().changeMemo(mContext, memoID, mContentEt.getText().toString());
			}else{//若内容为空，删除
				new MemoUtil().deleteMemo(mContext, memoID);
			}
		}
		
		// Runs for every mode, including view-only, so the main list is refreshed even when
		// nothing changed.
		MainActivity.intiMemo();
		finish();
	}
	
	private void init(){
		if(memoType.equals("1")){//浏览
			mContentTv.setVisibility(View.VISIBLE);
			mContentEt.setVisibility(View.GONE);
			
			// Both views receive the same text so a later switch to edit mode shows the content
			// without reloading it.
			mContentEt.setText(memoContent);
			mContentTv.setText(memoContent);
		}	
		if(memoType.equals("2")){//增加
			mContentTv.setVisibility(View.GONE);
			mContentEt.setVisibility(View.VISIBLE);
			
			mContentEt.setText(memoContent);
			mContentTv.setText(memoContent);
		}
		if(memoType.equals("3")){//修改
			mContentTv.setVisibility(View.GONE);
			mContentEt.setVisibility(View.VISIBLE);
			
			mContentEt.setText(memoContent);
			mContentTv.setText(memoContent);
		}
	}
	
}
