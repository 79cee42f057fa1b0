package com.ks.selfhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.json.ResultData;

import java.util.ArrayList;

/**
 * One text row per IndustryData showing getName(); the list is held by reference, and a null list
 * fails in getCount.
 */
public class AdapterIndustry extends BaseAdapter {

    private ArrayList<ResultData.IndustryData> mlist = new ArrayList<>();
    private Context context;

    public AdapterIndustry(Context context, ArrayList<ResultData.IndustryData> list) {
        this.context = context;
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // A holder is created and tagged only on inflation; recycled rows reuse the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.industryitem, null);
            holderView = new HolderView();
            holderView.tv = view.findViewById(R.id.tv);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        // Set on every bind because recycled rows keep the previous industry name.
        holderView.tv.setText(mlist.get(i).getName());

        return view;
    }

    class HolderView {
        public TextView tv;
    }
}
