/*
 * Adapts a list of alarm rows, each a map keyed by column name, to the main alarm list. Each row
 * shows label, time, repeat days and an on/off checkbox. Tapping the row opens AddAlarmActivity
 * with that alarm's fields, and tapping the checkbox writes the new status through AlarmUtil.
 */
package com.lorvirix.listad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lorvirix.R;
import com.lorvirix.activity.AddAlarmActivity;
import com.lorvirix.util.AlarmUtil;
import com.lorvirix.util.WeekUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainAlarmList extends BaseAdapter {
	
	LayoutInflater inflater;
	
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	private Context mContext;

	public MainAlarmList(Context c,List<Map<String, Object>> mlist) {
		// The caller's list is kept by reference, so changes the caller makes to it show up after
		// notifyDataSetChanged.
		this.list=mlist;
		this.mContext=c;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		
		// convertView is overwritten rather than reused, so each call inflates and binds a new row
		// with its own Holder.
		final Holder holder=new Holder();
		
		convertView = inflater.inflate(R.layout.main_alarm_list_ly, null);
		
		holder.mBgRly=(RelativeLayout) convertView.findViewById(R.id.bg_rly);
		holder.mCB=(CheckBox) convertView.findViewById(R.id.cb_status);
		holder.mTimeTv=(TextView) convertView.findViewById(R.id.text_time);
		holder.mLabelTv=(TextView) convertView.findViewById(R.id.text_label);
		holder.mWeekTv=(TextView) convertView.findViewById(R.id.text_week);
				
		convertView.setTag(holder);
		
		holder.mLabelTv.setText((String)list.get(position).get("alabel"));
		holder.mTimeTv.setText((String)list.get(position).get("atime"));
		holder.mWeekTv.setText(new WeekUtil().getStrToWeek((String)list.get(position).get("aagain")));
		
		// Status is matched with equals against the string "1", so only a String "1" checks the
		// box; any other value, including an Integer 1, leaves it unchecked.
		if(list.get(position).get("astatus").equals("1")){
			holder.mCB.setChecked(true);
		} else{
			holder.mCB.setChecked(false);
		}
		
		// One listener serves both the row background and the checkbox and tells them apart by
		// comparing the clicked view with the holder's fields.
		View.OnClickListener mClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				if(v==holder.mBgRly){
					Intent intent = new Intent(mContext, AddAlarmActivity.class);					
					Bundle bundle = new Bundle();
					// Each field is cast to String, so the row maps must hold String values for
					// these keys; the extras give AddAlarmActivity this alarm's existing settings.
					bundle.putString("id", (String)list.get(position).get("id"));
					bundle.putString("alabel", (String)list.get(position).get("alabel"));
					bundle.putString("atime", (String)list.get(position).get("atime"));
					bundle.putString("aagain", (String)list.get(position).get("aagain"));
					bundle.putString("aringname", (String)list.get(position).get("aringname"));
					bundle.putString("aringadd", (String)list.get(position).get("aringadd"));
					bundle.putString("avibration", (String)list.get(position).get("avibration"));				
					intent.putExtras(bundle);
					mContext.startActivity(intent);					
				}
				//打开/关闭闹钟
				if(v==holder.mCB){
					String status="0";
					// The checkbox has already toggled when onClick runs, so isChecked gives the
					// new state: unchecking sends "0", checking sends "1".
					if(holder.mCB.isChecked()){
						status="1";
					} else{
						status="0";
					}
					
					new AlarmUtil().changeAlarmStatus(mContext, 
							(String)list.get(position).get("id"), status);
				}			
			
			}
		};
		
		holder.mBgRly.setOnClickListener(mClickListener);
		holder.mCB.setOnClickListener(mClickListener);
		
			
		return convertView;
	}
	
	/**
	 * Groups the row's views so the anonymous listener can reach them through the final local
	 * holder.
	 */
	public class Holder{
		private RelativeLayout mBgRly;
		private CheckBox mCB;
		private TextView mTimeTv;
		private TextView mWeekTv;
		private TextView mLabelTv;
	}

}
