/*
 * Shows a numbered list of goods, one row per Lists entry with its name, goods number, price and a
 * struck-through original price. Each bind resets the row background to white and then decides
 * whether the original price appears. It is hidden when yj is empty or numerically equal to the
 * price, and shown otherwise.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.json.Lists;

import java.util.ArrayList;

public class AdapterListDialog extends BaseAdapter {

    private Context context;
    private ArrayList<Lists> records_content;
    private int id;

    public AdapterListDialog(Context context, ArrayList<Lists> records_content) {
        this.context = context;
        this.records_content = records_content;
    }

    public void setId(int id) {
        this.id=id;
    }
    public int getId() {
        return id;
    }

    @Override
    public int getCount() {
        return this.records_content.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records_content.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_dialog, null);
            holder = new ViewHolder();
            holder.main = convertView.findViewById(R.id.main);
            holder.serial_number = convertView.findViewById(R.id.serial_number);
            holder.title = convertView.findViewById(R.id.title);
            holder.goodsNo = convertView.findViewById(R.id.goodsNo);
            holder.amount = convertView.findViewById(R.id.amount);
            holder.original_price = convertView.findViewById(R.id.original_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind, so each row starts white whatever the recycled view showed before.
        holder.main.setBackgroundResource(R.color.white);
        getId();
        // Rows are numbered from 1: position 0 shows "1" and position 4 shows "5".
        holder.serial_number.setText("" + (position + 1));
        holder.title.setText(records_content.get(position).getName());
        holder.goodsNo.setText(records_content.get(position).getGoodsNo());
        holder.amount.setText("￥" + records_content.get(position).getPrice());
        holder.original_price.setText("￥" + records_content.get(position).getYj());
        // The strike-through flag is OR'ed into the existing paint flags, so other flags survive
        // and setting it again on a recycled row changes nothing.
        holder.original_price.getPaint().setFlags(holder.original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // 复用的视图可能已被隐藏，先恢复显示
        holder.original_price.setVisibility(View.VISIBLE);
        // An empty yj hides the original price. Otherwise both strings must parse as doubles,
        // because Double.valueOf throws NumberFormatException on any other text.
        if (records_content.get(position).getYj().isEmpty()) {
            holder.original_price.setVisibility(View.GONE);
        } else {
            // Compares the two as numbers, not as text. A price of "12.50" with a yj of "12.5"
            // gives 0 and hides the original price, while a yj of "15" leaves it visible and
            // struck through.
            if (Double.valueOf(records_content.get(position).getPrice()) - Double.valueOf(records_content.get(position).getYj())==0){
                holder.original_price.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so each inflated row looks them up once.
     */
    static class ViewHolder {
        TextView amount;
        RelativeLayout main;
        TextView goodsNo;
        TextView original_price;
        TextView serial_number;
        TextView title;
    }
}
