/*
 * Lists Channel entries as single text rows showing each channel's name. It reuses recycled rows
 * through a holder kept in the view's tag.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.json.Channel;

import java.util.ArrayList;

public class AdapterChannel extends BaseAdapter {

    private ArrayList<Channel> mlist = new ArrayList<>();
    private Context context;

    public AdapterChannel(Context context, ArrayList<Channel> list) {
        this.context = context;
        // A null list leaves the empty default in place, so getCount returns 0 instead of
        // throwing.
        if (list!=null)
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
        // Only a fresh row is inflated and looked up. A recycled row gets its TextView back from
        // the tag, which skips the findViewById call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.industryitem, null);
            holderView = new HolderView();
            holderView.tv = view.findViewById(R.id.tv);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        // The text is set on every call, because a recycled row still shows whatever channel it
        // last held.
        holderView.tv.setText(mlist.get(i).name);

        return view;
    }

    class HolderView {
        public TextView tv;
    }
}
