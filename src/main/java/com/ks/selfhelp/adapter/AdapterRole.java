/*
 * Shows a list of role records as single-line rows, each setting one TextView to the record's
 * name. Rows are reused through a holder stored in the view's tag, and item ids are just
 * positions.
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

public class AdapterRole extends BaseAdapter {
    private Context context;
    private ArrayList<AddAgentinfo.AddAgentinfoData.RoleList> mlist = new ArrayList<>();

    public AdapterRole(Context context, ArrayList<AddAgentinfo.AddAgentinfoData.RoleList> mlist) {

        this.context = context;
        // Keeps the caller's list by reference, so getCount and getView always see its current
        // contents.
        this.mlist  = mlist;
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
        // A new row is inflated and its TextView looked up once; later binds of a recycled row
        // fetch the holder from the tag.
        if(convertView == null){
            holderView = new HolderView();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.industryitem,null);
            holderView.tv = convertView.findViewById(R.id.tv);

            convertView.setTag(holderView);
        }else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.tv.setText(mlist.get(position).getName());
        return convertView;
    }
    class HolderView{
        public TextView tv;
    }
}
