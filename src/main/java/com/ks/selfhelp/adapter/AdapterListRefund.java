/*
 * Binds a list of merchant records to list rows. Each row shows the merchant's number, name,
 * company, creation time and a status badge, plus three action buttons and a tappable row body.
 * Every button press and row tap builds an Intent from the record at that row's position. It
 * starts an activity for result with request code 1002 only when the hosting context is
 * MerchantActivity or MerchantListActivity. Row-body taps and single taps on the three text fields
 * share one path, triggerItemClick, which is guarded by an adapter-wide 300 ms debounce; the three
 * buttons bypass it.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.activity.CacheInstance;
import com.ks.selfhelp.activity.CashierActivity;
import com.ks.selfhelp.activity.EditMerchantActivity;
import com.ks.selfhelp.activity.MerchantActivity;
import com.ks.selfhelp.activity.MerchantListActivity;
import com.ks.selfhelp.activity.QuickLoanActivity;
import com.ks.selfhelp.json.MerchantResult;
import com.ks.selfhelp.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterListRefund extends BaseAdapter {
    private ArrayList<MerchantResult.DataBean.MerchantListBean> merchantList = new ArrayList<>();
    private Context context;
    private GestureDetectorCompat gestureDetector;

    // 防快速点击相关变量
    private long lastClickTime = 0;
    private static final long MIN_CLICK_INTERVAL = 300; // 300ms防抖延迟

    // 防快速点击方法
    private boolean isFastClick() {
        // lastClickTime is shared by all rows, so a tap on one row blocks a tap on any other row
        // within 300 ms. A blocked tap does not move the stamp: taps at 1000, 1200 and 1350 ms
        // pass, block (200 < 300) and pass (350 >= 300).
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public AdapterListRefund(Context context, ArrayList<MerchantResult.DataBean.MerchantListBean> merchantList) {
        this.context = context;
        // Stores the caller's list by reference, replacing the empty list from the field
        // initializer, so later changes the caller makes to it show on the next bind.
        this.merchantList = merchantList;

        // 初始化手势检测器
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true; // 确保单击事件被消费
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true; // 防止双击事件穿透
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }
        });
    }

    @Override
    public int getCount() {
        return merchantList.size();
    }

    @Override
    public Object getItem(int position) {
        return merchantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow a record if the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterListRefund.ViewHolder holder;

        // Child views are looked up only when a row is first inflated; a recycled convertView
        // brings its ViewHolder back through the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_list_tuikuan, null);
            holder = new AdapterListRefund.ViewHolder();

            holder.merchant_num_tv = convertView.findViewById(R.id.merchant_num_tv);
            holder.edit_bn = convertView.findViewById(R.id.edit_bn);
            holder.baojian_bn = convertView.findViewById(R.id.baojian_bn);
            holder.xcx_bn = convertView.findViewById(R.id.xcx_bn);
            holder.merchant_name_tv = convertView.findViewById(R.id.merchant_name_tv);
            holder.business_name_tv = convertView.findViewById(R.id.business_name_tv);
            holder.status = convertView.findViewById(R.id.tv_status);
            holder.ll_bac = convertView.findViewById(R.id.ll_bac);
            holder.cjsj_tv = convertView.findViewById(R.id.cjsj_tv);
            holder.status_jy = convertView.findViewById(R.id.tv_status_jy);
            holder.suoketong_name = convertView.findViewById(R.id.suoketong_name);

            convertView.setTag(holder);
        } else {
            holder = (AdapterListRefund.ViewHolder) convertView.getTag();
        }
        // Everything from here runs on every bind, including for recycled rows, so each listener
        // is replaced and captures this call's position rather than the one the row held before.
        holder.xcx_bn.setVisibility(View.VISIBLE);
        //报件
        holder.baojian_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both report buttons open QuickLoanActivity with the same four merchant fields
                // taken from the record at the captured position.
                Intent intent = new Intent(context, QuickLoanActivity.class);
                intent.putExtra("MERCHANT_NUM", merchantList.get(position).getMerchant_num());
                intent.putExtra("RATE_SET_ID", merchantList.get(position).getRate_set_id());
                intent.putExtra("AGENT_SERIAL_NO", merchantList.get(position).getAgent_serial_no());
                intent.putExtra("BUSINESS_SERIAL_NO", merchantList.get(position).getBusiness_serial_no());

                // Only these two host types are handled; with any other context the intent is
                // built but never started.
                if (context instanceof MerchantActivity) {
                    ((MerchantActivity) context).startActivityForResult(intent, 1002);
                } else if (context instanceof MerchantListActivity) {
                    ((MerchantListActivity) context).startActivityForResult(intent, 1002);
                }
            }
        });

        //小程序报件
        holder.xcx_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuickLoanActivity.class);
                intent.putExtra("MERCHANT_NUM", merchantList.get(position).getMerchant_num());
                intent.putExtra("RATE_SET_ID", merchantList.get(position).getRate_set_id());
                intent.putExtra("AGENT_SERIAL_NO", merchantList.get(position).getAgent_serial_no());
                intent.putExtra("BUSINESS_SERIAL_NO", merchantList.get(position).getBusiness_serial_no());
                // This extra is the only difference from the baojian_bn handler.
                intent.putExtra("page","page=/ui/web/payment/alipay/apply/mp");

                if (context instanceof MerchantActivity) {
                    ((MerchantActivity) context).startActivityForResult(intent, 1002);
                } else if (context instanceof MerchantListActivity) {
                    ((MerchantListActivity) context).startActivityForResult(intent, 1002);
                }
            }
        });

        //编辑商户
        holder.edit_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CashierActivity.class);
                // CashierActivity receives lowercase extra keys, unlike the uppercase keys sent to
                // QuickLoanActivity and EditMerchantActivity, so the receiving side has to read
                // these exact names.
                intent.putExtra("merchant_num", merchantList.get(position).getMerchant_num());
                intent.putExtra("merchant_name", merchantList.get(position).getMerchant_name());
                intent.putExtra("business_id", merchantList.get(position).getBusiness_id());

                if (context instanceof MerchantActivity) {
                    ((MerchantActivity) context).startActivityForResult(intent, 1002);
                } else if (context instanceof MerchantListActivity) {
                    ((MerchantListActivity) context).startActivityForResult(intent, 1002);
                }
            }
        });

        // 列表项点击
        holder.ll_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row-body taps go through the same debounced path as single taps on the text
                // fields.
                triggerItemClick(position);
            }
        });

        holder.merchant_num_tv.setText(merchantList.get(position).getMerchant_num());
        holder.merchant_name_tv.setText(merchantList.get(position).getMerchant_name());
        holder.business_name_tv.setText(merchantList.get(position).getBusiness_company_name());

        // 为TextView添加单独的触摸事件处理，允许文本长按选择
        setupTextViewTouchWithGesture(holder.merchant_name_tv, position, merchantList.get(position).getMerchant_name());
        // These calls run on every bind and build a new detector per TextView, so a recycled row
        // never keeps the position of the record it showed before.
        setupTextViewTouchWithGesture(holder.merchant_num_tv, position, merchantList.get(position).getMerchant_num());
        setupTextViewTouchWithGesture(holder.business_name_tv, position, merchantList.get(position).getBusiness_company_name());

        // add_time is in seconds and Date expects milliseconds, so 60 becomes 60000; the cast
        // truncates any fractional part first.
        long seconds = (long) merchantList.get(position).getAdd_time();
        long time = seconds * 1000;
        Date date = new Date(time);
        // A new formatter is created on each bind and uses the device's default time zone and
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String add_time = sdf.format(date);
        holder.cjsj_tv.setText(add_time);

        // Only the exact string "1" shows status; any other value shows status_jy instead. One of
        // the two is always hidden, so a recycled row never shows both.
        if (merchantList.get(position).getStatus().equals("1")){
            holder.status.setVisibility(View.VISIBLE);
            holder.status_jy.setVisibility(View.GONE);
        }else {
            holder.status.setVisibility(View.GONE);
            holder.status_jy.setVisibility(View.VISIBLE);
        }

        // Reads a stored name with a fixed fallback and shows it after a fixed prefix.
        String suoketong_name = UIUtils.getStringOrDefault(context, "suoketong_name", "安心付");
        holder.suoketong_name.setText("开通"+suoketong_name);

        return convertView;
    }

    /**
     * 为TextView设置触摸事件，结合手势检测器实现单击触发点击事件、长按触发文本选择
     */
    private void setupTextViewTouchWithGesture(final TextView textView, final int position, final String text) {
        // 为单个TextView设置专用的手势检测器
        final GestureDetector textViewGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Fires only after the double-tap timeout passes without a second tap. A single tap
            // therefore opens the record slightly later, and a double tap does not open it.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 单击触发item点击事件
                triggerItemClick(position);
                return true;
            }

            // Selection is switched on at the first long press and nothing here switches it off,
            // so the TextView stays selectable afterwards, including when it is reused for another
            // row.
            @Override
            public void onLongPress(MotionEvent e) {
                // 长按启用文本选择
                textView.setTextIsSelectable(true);
            }
        });

        // Every touch event goes to the detector. Returning its result means events the detector
        // does not report as handled fall through to the TextView's own touch handling.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 使用TextView专用的手势检测器处理事件
                return textViewGestureDetector.onTouchEvent(event);
            }
        });

        // Single taps are left to the detector, while long-click handling stays enabled on the
        // TextView itself.
        textView.setClickable(false);
        textView.setLongClickable(true);
    }

    /**
     * 封装item点击事件逻辑
     */
    private void triggerItemClick(int position) {
        // 防快速点击检查
        if (isFastClick()) {
            // A tap inside the debounce window returns here without building an intent.
            return;
        }

        Log.d("AdapterClick", "Item clicked via TextView at position: " + position);

        Intent intent = new Intent(context, EditMerchantActivity.class);

        intent.putExtra("MERCHANT_NUM", merchantList.get(position).getMerchant_num());
        intent.putExtra("BUSINESS_ID", merchantList.get(position).getBusiness_id());
        intent.putExtra("BUSINESS_SERIAL_NO", merchantList.get(position).getBusiness_serial_no());
        intent.putExtra("AGENT_SERIAL_NO", merchantList.get(position).getAgent_serial_no());

        // The shared cache is updated before the context check, so it changes even when no
        // activity is started.
        CacheInstance.getInstance().setBusiness_id(merchantList.get(position).getBusiness_id());

        if (context instanceof MerchantActivity) {
            ((MerchantActivity) context).startActivityForResult(intent, 1002);
        } else if (context instanceof MerchantListActivity) {
            ((MerchantListActivity) context).startActivityForResult(intent, 1002);
        }
    }

    /**
     * Keeps the row's child views on the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        LinearLayout edit_bn;
        LinearLayout baojian_bn;
        LinearLayout xcx_bn;
        TextView merchant_num_tv;
        TextView merchant_name_tv;
        TextView business_name_tv;
        TextView status;
        TextView status_jy;
        LinearLayout ll_bac;
        TextView cjsj_tv;
        TextView suoketong_name;
    }
}
