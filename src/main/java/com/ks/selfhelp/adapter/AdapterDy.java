/*
 * Shows DyStateBean entries as plain text rows, each displaying the bean's name field. Recycled
 * rows keep their TextView in a holder stored in the view tag.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.json.DyStateBean;

import java.util.ArrayList;

public class AdapterDy extends BaseAdapter{

	private ArrayList<DyStateBean> mlist = new ArrayList<DyStateBean>();
	private Context context;

	public AdapterDy(Context context, ArrayList<DyStateBean> list) {
		this.context = context;
		// The list reference is stored without a null check. getCount and getItem read it
		// directly, so a null list throws on first use.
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
		// Inflation and the lookup happen once per row object. Recycled rows fetch the holder from
		// the tag instead.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.industryitem, null);
			holderView = new HolderView();
			holderView.tv = convertView.findViewById(R.id.tv);
			convertView.setTag(holderView);
		}else{
			holderView = (HolderView) convertView.getTag();
		}
		
		// Reads the public name field directly. The text is rewritten each call so recycled rows
		// show the right entry.
		holderView.tv.setText(mlist.get(position).name);
		
		return convertView;
	}

	class HolderView{
		public TextView tv;
	}
}
