/*
 * Lists DyClientChannel entries as text rows showing each channel name. It uses the usual
 * holder-in-tag pattern to reuse recycled row views.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.json.DyClientChannel;

import java.util.ArrayList;
import java.util.List;

public class AdapterDyAgentSerialNo extends BaseAdapter {

    private List<DyClientChannel> list = new ArrayList<>();
    private Context context;

    public AdapterDyAgentSerialNo(Context context, List<DyClientChannel> agentNumberList) {
        this.context = context;
        // The caller's list replaces the empty default outright, so a null argument leads to a
        // NullPointerException in getCount. Later edits to the caller's list show up after
        // notifyDataSetChanged.
        this.list = agentNumberList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView = null;
        // A fresh row is inflated and wired to a new holder only when the list offers no recycled
        // view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.industryitem, null);
            holderView = new HolderView();
            holderView.tv = view.findViewById(R.id.tv);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }

        // The row text comes from getChannelName and is set on every call, so reused rows never
        // show stale names.
        holderView.tv.setText(list.get(i).getChannelName());

        return view;
    }

    class HolderView {
        public TextView tv;
    }
}
