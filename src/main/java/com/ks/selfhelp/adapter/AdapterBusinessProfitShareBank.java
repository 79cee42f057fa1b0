/*
 * Renders Bank entries as toggle buttons labelled with their rate names, using the same
 * build-all-rows cache as the business bank adapter. On the first getView after the cache size
 * stops matching the list, it inflates one view per bank, and from then on it hands back the
 * cached view for each position. Checking or unchecking a button updates that Bank's flag and, if
 * the context is an AddAgentActivity, triggers its rate refresh. Call update() after changing the
 * list so the cache is dropped and rebuilt.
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

public class AdapterBusinessProfitShareBank extends BaseAdapter {

    private ArrayList<Bank> mlist = new ArrayList<Bank>();
    private Context context;
    /**
     * Holds one inflated view per bank, at matching indexes, and is reused across getView calls
     * instead of recycled convertViews.
     */
    private ArrayList<View> items = new ArrayList<View>();

    public AdapterBusinessProfitShareBank(Context context, ArrayList<Bank> list) {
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
     * Throws until getView has populated the cache, and again right after update() clears it.
     */
    public View getItemView(int position){
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The rebuild triggers on a size change only, so edits that keep the count the same need
        // update() to show.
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

        // Because this is registered before setChecked runs, a bank already flagged as checked
        // fires the listener during construction and calls updateRate.
        ll_bank_card.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bank.setCheck(isChecked);
                if (context instanceof AddAgentActivity)
                    ((AddAgentActivity)context).updateRate();
            }
        });

        // Both on and off texts are the rate name, so toggling changes only the checked state and
        // not the label.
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
        // Clearing makes the cache size 0, so the next getView sees a mismatch with any non-empty
        // list and rebuilds every row.
        items.clear();
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }
}
