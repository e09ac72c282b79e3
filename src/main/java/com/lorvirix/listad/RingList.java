/*
 * Adapts a list of ringtone rows, keyed by name and data, to a selectable list with one fixed
 * extra row at the top for "A Place Nearby", whose data value is "ring". The checked row is the
 * one whose data equals mRingAdd. A click records the choice here and in RingActivity's static
 * fields, starts playback through RingActivity.playRing, and redraws so the check moves to the
 * chosen row.
 */
package com.lorvirix.listad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lorvirix.R;
import com.lorvirix.activity.RingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RingList extends BaseAdapter {
	
	private static final String TAG="RingList";
	
	LayoutInflater inflater;
	
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	private String mRingAdd,mRingName;	
	private Context mContext;

	/**
	 * ringAdd is the currently selected data value and is dereferenced in getView, so it must not
	 * be null.
	 */
	public RingList(Context c,List<Map<String, Object>> mlist, String ringAdd) {
		this.mContext=c;
		this.mRingAdd=ringAdd;
		this.list=mlist;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		// One more than the list size to make room for the fixed row at position 0.
		return list.size()+1;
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
				
		// Rows after the first map to list index position-1; for example position 3 shows
		// list.get(2).
		final int mP=position-1;
		
		final Holder holder=new Holder();
		convertView = inflater.inflate(R.layout.ring_list_ly, null);
		holder.mBgRly=(RelativeLayout) convertView.findViewById(R.id.bg_rly);
		holder.mCB=(CheckBox) convertView.findViewById(R.id.ring_cb);
		holder.mRingNameTv=(TextView) convertView.findViewById(R.id.ring_name_tv);
		
		convertView.setTag(holder);
		
		if(position==0){
			holder.mRingNameTv.setText("A Place Nearby");
		}else{
			holder.mRingNameTv.setText((String)list.get(mP).get("name"));
		}
		
		if(position==0){
			if(mRingAdd.equals("ring")){
				holder.mCB.setChecked(true);
			}else{
				holder.mCB.setChecked(false);
			}
		}else{
			if(mRingAdd.equals(list.get(mP).get("data"))){
				holder.mCB.setChecked(true);
			}else{
				holder.mCB.setChecked(false);
			}
		}
		
		View.OnClickListener mClickListener=new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				if(v==holder.mBgRly){
					if(position!=0){
						// A row tap on an already checked ring only redraws, while a checkbox tap
						// below always reselects and replays.
						if(!holder.mCB.isChecked()){
							setRing((String)list.get(mP).get("name"),(String)list.get(mP).get("data"));
							RingActivity.playRing((String)list.get(mP).get("data"));						
						}
					}else{
						setRing("A Place Nearby","ring");
						RingActivity.playRing("ring");
					}
					notifyDataSetChanged();
				}
				if(v==holder.mCB){
					if(position!=0){
						setRing((String)list.get(mP).get("name"),(String)list.get(mP).get("data"));
						RingActivity.playRing((String)list.get(mP).get("data"));	
					}else{
						setRing("A Place Nearby","ring");
						RingActivity.playRing("ring");
					}
					notifyDataSetChanged();
				}
				
			}
		};	
		
		holder.mBgRly.setOnClickListener(mClickListener);
		holder.mCB.setOnClickListener(mClickListener);
		
		return convertView;
	}
	
	/**
	 * Keeps the adapter's selection and RingActivity's static copies in step; the redraw that
	 * follows reads mRingAdd to decide which box is checked.
	 */
	private void setRing(String name,String add){
		this.mRingAdd=add;
		this.mRingName=name;	
		RingActivity.mRingAdd=add;
		RingActivity.mRingName=name;
	}
	
	public class Holder{
		private RelativeLayout mBgRly;
		private CheckBox mCB;
		private TextView  mRingNameTv;
	}

}
