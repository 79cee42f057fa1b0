/*
 * Lists City entries as single text rows showing each city's title. It reuses recycled rows
 * through a holder stored in the view's tag.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.json.City;

import java.util.ArrayList;

public class AdapterCity extends BaseAdapter{

	private ArrayList<City> mlist = new ArrayList<City>();
	private Context context;

	public AdapterCity(Context context, ArrayList<City> list) {
		this.context = context;
		// The caller's list is kept as is, with no null check. A null list makes getCount throw,
		// and changes to the list appear after notifyDataSetChanged.
		this.mlist = list;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HolderView holderView = null;
		// A new row is inflated only when no recycled one is offered. Otherwise the holder saved
		// in its tag is reused.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.industryitem, null);
			holderView = new HolderView();
			holderView.tv = convertView.findViewById(R.id.tv);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		
		// Rebinding happens every time, so a recycled row never keeps the previous city's title.
		holderView.tv.setText(mlist.get(position).getTitle());
		
		return convertView;
	}

	class HolderView{
		public TextView tv;
	}
}
