/*
 * Shows a list of Bank entries as toggle buttons, one per bank, each labelled with the bank's rate
 * name and checked to match its flag. The first time getView sees the cache size differ from the
 * data size, it builds a view for every bank at once. After that it returns the cached view for
 * the position and ignores convertView. Toggling a button writes the new state back into the Bank
 * and, when the context is an AddAgentActivity, asks that activity to recompute rates. update()
 * empties the cache so the next getView rebuilds all rows from the current data.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ks.selfhelp.R;
import com.ks.selfhelp.activity.AddAgentActivity;
import com.ks.selfhelp.json.Bank;

import java.util.ArrayList;

public class AdapterBusinessBank extends BaseAdapter {

    private ArrayList<Bank> mlist = new ArrayList<Bank>();
    private Context context;
    /**
     * Cached row views, one per bank, in the same order as mlist, so index i here is the view for
     * mlist.get(i).
     */
    private ArrayList<View> items = new ArrayList<View>();

    public AdapterBusinessBank(Context context, ArrayList<Bank> list) {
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

    /**
     * Reads the cache directly, so it throws IndexOutOfBoundsException if no getView call has
     * filled the cache yet or if update() has just cleared it.
     */
    public View getItemView(int position){
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only the sizes are compared: if a bank is replaced but the count stays, say 3 and 3, the
        // old views are kept until update() is called.
        if (items.size() != mlist.size()) {
            items.clear();
            for (Bank bean : mlist) {
                addView(bean);
            }
        }
        return items.get(position);
    }

    private void addView(final Bank bank){
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_business_bank,null);
        final ToggleButton ll_bank_card = convertView.findViewById(R.id.card1);

        // The listener is attached before setChecked below, so building a row for a checked bank
        // fires it once, which stores true again and calls updateRate.
        ll_bank_card.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bank.setCheck(isChecked);
                if (context instanceof AddAgentActivity)
                    ((AddAgentActivity)context).updateRate();
            }
        });

        // The same label is used for both states, so the text stays the rate name when the button
        // toggles.
        ll_bank_card.setTextOff(bank.getRate_name());
        ll_bank_card.setTextOn(bank.getRate_name());
        ll_bank_card.setText(bank.getRate_name());
        if(bank.isCheck())
            ll_bank_card.setChecked(true);
        else
            ll_bank_card.setChecked(false);

        items.add(convertView);
    }

    //刷新
    public void update() {
        // An empty cache no longer matches a non-empty mlist, which forces the full rebuild in
        // getView.
        items.clear();
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }
}
