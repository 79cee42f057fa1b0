package com.ks.selfhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.json.AddBusinessinfo;

import java.util.ArrayList;

/**
 * One text row per IndustryList entry showing getName(); the list is held by reference and must be
 * non-null.
 */
public class AdapterIndustry2 extends BaseAdapter{

	private ArrayList<AddBusinessinfo.AddBusinessinfoData.IndustryList> mlist = new ArrayList<AddBusinessinfo.AddBusinessinfoData.IndustryList>();
	private Context context;

	public AdapterIndustry2(Context context, ArrayList<AddBusinessinfo.AddBusinessinfoData.IndustryList> list) {
		this.context = context;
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
		// A new row gets its holder as a tag; recycled rows read it back.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.industryitem, null);
			holderView = new HolderView();
			holderView.tv = convertView.findViewById(R.id.tv);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		
		// Rebound every time, since recycled rows still show an earlier name.
		holderView.tv.setText(mlist.get(position).getName());
		
		return convertView;
	}

	class HolderView{
		public TextView tv;
	}
}
