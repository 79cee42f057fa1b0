/*
 * Binds goods records to numbered dialog rows showing name, goods id and prices, and picks the
 * price display from the app-wide member flag. Members see the VIP fee with the sale price struck
 * through beside it. When the flag is 0, the row shows only the sale price. An int id can be
 * stored and read through setId and getId.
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

import com.ks.selfhelp.App;
import com.ks.selfhelp.R;
import com.ks.selfhelp.json.YilingCommodityInformation;

import java.util.ArrayList;

public class YilingAdapterListDialog extends BaseAdapter {
    private Context context;
    private ArrayList<YilingCommodityInformation.GoodsInfo> records_content;
    private int id;

    public YilingAdapterListDialog(Context context, ArrayList<YilingCommodityInformation.GoodsInfo> records_content) {
        this.context = context;
        this.records_content = records_content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getCount() {
        return records_content.size();
    }

    @Override
    public Object getItem(int position) {
        return records_content.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_list_dialog, null);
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

        // Reset on every bind, so a recycled row always starts from a white background.
        holder.main.setBackgroundResource(R.color.white);

        getId();

        // Row numbers are 1-based: position 0 shows 1.
        holder.serial_number.setText((position + 1) + "");
        holder.title.setText(records_content.get(position).getGoods_name());
        holder.goodsNo.setText(records_content.get(position).getGoods_id());
        holder.amount.setText("￥" + records_content.get(position).getVip_fee());
        holder.original_price.setText("￥" + records_content.get(position).getSale_price());
        // ORs the strike-through flag into the existing paint flags so the other flags are kept;
        // repeating this on a recycled row changes nothing.
        holder.original_price.getPaint().setFlags(holder.original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 非会员只显示售价
        if (App.getInstance().getIsMemmber() == 0) {
            // The amount text set above is overwritten here, so non-members never see the VIP fee;
            // any non-zero flag takes the member branch.
            holder.original_price.setVisibility(View.GONE);
            holder.amount.setText("￥" + records_content.get(position).getSale_price());
        } else {
            // Has to be set back to visible because a recycled row may have been hidden by the
            // non-member branch.
            holder.original_price.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Keeps the row's child views on its tag, so lookups happen only when a row is first inflated.
     */
    static class ViewHolder {
        RelativeLayout main;
        TextView serial_number;
        TextView title;
        TextView amount;
        TextView goodsNo;
        TextView original_price;
    }
}
