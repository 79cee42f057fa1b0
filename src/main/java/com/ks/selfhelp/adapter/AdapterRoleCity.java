/*
 * Shows a list of city role records with one blank row ahead of them, using the same row layout
 * and holder pattern as the role list. The adapter therefore reports one more row than it has
 * records.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.json.AddAgentinfo;

import java.util.ArrayList;

public class AdapterRoleCity extends BaseAdapter {
    private Context context;
    private ArrayList<AddAgentinfo.AddAgentinfoData.RoleCityList> mlist = new ArrayList<>();

    public AdapterRoleCity(Context context, ArrayList<AddAgentinfo.AddAgentinfoData.RoleCityList> mlist) {

        this.context = context;
        this.mlist  = mlist;
    }

    @Override
    public int getCount() {

        // The extra row is the blank one. With 3 cities the count is 4, row 0 is blank and row 3
        // shows city index 2; with no cities the list still has one row.
        return mlist.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 is the blank entry; row n holds city n-1, as getView shows it.
        return position == 0 ? null : mlist.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if(convertView == null){
            holderView = new HolderView();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.industryitem,null);
            holderView.tv = convertView.findViewById(R.id.tv);

            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }
        // 第一项为空白占位
        if (position == 0){
            // Set on every bind, so a recycled row that showed a city name is overwritten when it
            // becomes row 0.
            holderView.tv.setText("     ");
        }else {
            holderView.tv.setText(mlist.get(position-1).getName());
        }

        return convertView;
    }
    class HolderView{
        public TextView tv;
    }
}
