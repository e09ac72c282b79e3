/*
 * Renders stopwatch laps, inflating one row per call. The row number is the position plus one, and
 * both times are parsed from their stored strings and formatted by DateUntil.longToStrAll. Convert
 * views are never reused, and the caller's list is held by reference.
 */
package com.lorvirix.listad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.lorvirix.R;
import com.lorvirix.util.DateUntil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter over stopwatch laps. Each map holds "timenow", the total, and "timebuff", the lap's own
 * time, both as strings of milliseconds.
 */
public class StopwatchList extends BaseAdapter {
	
	LayoutInflater inflater;
	
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();

	public StopwatchList(Context c,List<Map<String, Object>> mlist) {
		this.list=mlist;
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
		
		final Holder holder=new Holder();
		
		convertView = inflater.inflate(R.layout.stopwatch_list_ly, null);
		
		holder.mNumTv=(TextView) convertView.findViewById(R.id.num_tv);
		holder.mLapTimeTv=(TextView) convertView.findViewById(R.id.lap_time_tv);
		holder.mAllTimeTv=(TextView) convertView.findViewById(R.id.all_time_tv);
				
		convertView.setTag(holder);
		
		DateUntil mDateUntil=new DateUntil();
		// Position 0 reads "计次1" and position 4 reads "计次5".
		holder.mNumTv.setText("计次"+(position+1));
		// The value goes through toString and Long.parseLong, so a missing key throws
		// NullPointerException and a non-numeric string throws NumberFormatException.
		holder.mLapTimeTv.setText(mDateUntil.longToStrAll(Long.parseLong(list.get(position).get("timebuff").toString())));
		holder.mAllTimeTv.setText(mDateUntil.longToStrAll(Long.parseLong(list.get(position).get("timenow").toString())));
			
		return convertView;
	}
	
	public class Holder{
		private TextView mNumTv;
		private TextView mLapTimeTv;
		private TextView mAllTimeTv;
	}

}
