/*
 * Lists ad entries with their id, title, agent name, validity period, enabled state and review
 * state. Rows are recycled through a ViewHolder kept in the view tag. Tapping either the edit
 * button or the row background opens AddAdActivity for that ad, started for a result with request
 * code 1002. The hosting context must be an AdActivity, because the click handlers cast it to one.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.activity.AdActivity;
import com.ks.selfhelp.activity.AddAdActivity;
import com.ks.selfhelp.json.AdResult;
import com.ks.selfhelp.utils.DateUtils;

import java.util.ArrayList;

public class AdapterListAd extends BaseAdapter {

    private ArrayList<AdResult.AdListBean> adList = new ArrayList<>();
    private Context context;

    public AdapterListAd(Context context, ArrayList<AdResult.AdListBean> adList) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it show here after
        // notifyDataSetChanged. A null list fails in getCount.
        this.adList = adList;
    }

    @Override
    public int getCount() {
        return adList.size();
    }

    @Override
    public Object getItem(int i) {
        return adList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when none is recycled. Otherwise the holder saved in its tag
        // supplies all the child views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_ad, null);
            viewHolder = new ViewHolder();
            viewHolder.convertView = convertView;
            viewHolder.merchant_num_tv = convertView.findViewById(R.id.merchant_num_tv);
            viewHolder.edit_bn = convertView.findViewById(R.id.edit_bn);
            viewHolder.merchant_name_tv = convertView.findViewById(R.id.merchant_name_tv);
            viewHolder.business_name_tv = convertView.findViewById(R.id.business_name_tv);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.st2 = convertView.findViewById(R.id.st2);
            viewHolder.status = convertView.findViewById(R.id.tv_status);
            viewHolder.ll_bac = convertView.findViewById(R.id.ll_bac);
            viewHolder.status_jy = convertView.findViewById(R.id.tv_status_jy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are reattached on every bind so that a recycled row opens the ad at its
        // current position, not the one it first showed.
        viewHolder.edit_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddAdActivity.class);
                // The bean is sent as a Serializable extra, so AdListBean must implement
                // Serializable.
                intent.putExtra("bean", adList.get(position));
                ((AdActivity) context).startActivityForResult(intent, 1002);
            }
        });
        // The row background opens the same editor as the edit button, with the same bean and
        // request code.
        viewHolder.ll_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddAdActivity.class);
                intent.putExtra("bean", adList.get(position));
                ((AdActivity) context).startActivityForResult(intent, 1002);
            }
        });
        viewHolder.merchant_num_tv.setText(adList.get(position).getId());
        viewHolder.merchant_name_tv.setText(adList.get(position).getTitle());
        viewHolder.business_name_tv.setText(adList.get(position).getAgent_name());
        // For example, the text reads "有效期 <start>至<end>", with both dates formatted by
        // DateUtils.getDate.
        viewHolder.time.setText("有效期 " + DateUtils.getDate(adList.get(position).getStart_time()) + "至" + DateUtils.getDate(adList.get(position).getEnd_time()));
        // State "1" shows the status label and hides the alternate one. Any other value does the
        // reverse. A null state throws here.
        if (adList.get(position).getState().equals("1")) {
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status_jy.setVisibility(View.GONE);
        } else {
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.status_jy.setVisibility(View.VISIBLE);
        }

        // Examine codes "0", "1" and "2" map to unreviewed, reviewed and review failed. Any other
        // value leaves st2 with the text from the row's previous binding.
        if (adList.get(position).getExamine().equals("0")) {
            viewHolder.st2.setText("未审核");
        } else if (adList.get(position).getExamine().equals("1")) {
            viewHolder.st2.setText("已审核");
        } else if (adList.get(position).getExamine().equals("2")) {
            viewHolder.st2.setText("审核失败");
        }
        return convertView;
    }


    /**
     * Static holder caching the row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        TextView merchant_num_tv;
        LinearLayout edit_bn;
        TextView merchant_name_tv;
        TextView business_name_tv;
        TextView time;
        TextView st2;
        TextView status;
        TextView status_jy;
        View convertView;
        LinearLayout ll_bac;
    }
}
