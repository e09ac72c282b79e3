/*
 * Shows memo rows in a list and opens a tapped memo in AddMemoActivity for viewing. getView
 * inflates a new row on every call, sets its text from the row map, and attaches a click handler
 * that reads the same map again when tapped. The constructor keeps the caller's list by reference,
 * so changes the caller makes to it show on the next redraw.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lorvirix.R;
import com.lorvirix.activity.AddMemoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter over memo rows, each map holding "id" and "content" as read by MemoUtil.
 */
public class MemoList extends BaseAdapter {
	
	LayoutInflater inflater;
	
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	private Context mContext;

	public MemoList(Context c,List<Map<String, Object>> mlist) {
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
		// Ids are list positions, so a row's id changes when rows before it are removed.
		return position;
	}
	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		
		final Holder holder=new Holder();
		
		// A fresh row is inflated on each call and convertView is never reused, so every call
		// costs one inflation.
		convertView = inflater.inflate(R.layout.memo_list_ly, null);
		
		holder.mBgRly=(RelativeLayout) convertView.findViewById(R.id.bg_rly);
		holder.mContentTv=(TextView) convertView.findViewById(R.id.memo_content_tv);
				
		convertView.setTag(holder);
		
		holder.mContentTv.setText((String)list.get(position).get("content"));
		
		//浏览备忘
		holder.mBgRly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type "1" opens the memo in view mode, as AddMemoActivityTest checks. The map is
				// read at tap time, so the extras hold whatever sits at this position then.
				Intent intent = new Intent(mContext, AddMemoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "1");
				bundle.putString("id", (String)list.get(position).get("id"));
				bundle.putString("content", (String)list.get(position).get("content"));
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
			
		return convertView;
	}
	
	public class Holder{
		private RelativeLayout mBgRly;
		private TextView mContentTv;
	}

}
