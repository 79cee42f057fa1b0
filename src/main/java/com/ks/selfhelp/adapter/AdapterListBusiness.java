/*
 * Binds business records to list rows showing serial number, company name, parent, creation time
 * from epoch seconds, and a status label. Each row has two entry points. The row background and
 * confirmed single taps on the text fields go through triggerItemClick to EditBusinessActivity,
 * while the baojian_bn button goes to MerchantListActivity. Both paths first write the record's
 * business id and serial number into the CacheInstance singleton, then start their activity for
 * result 1002 from the hosting BusinessActivity. One lastClickTime, shared by all rows, throttles
 * the triggerItemClick path.
 */
package com.ks.selfhelp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.activity.BusinessActivity;
import com.ks.selfhelp.activity.CacheInstance;
import com.ks.selfhelp.activity.EditBusinessActivity;
import com.ks.selfhelp.activity.MerchantListActivity;
import com.ks.selfhelp.json.BusinessResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterListBusiness extends BaseAdapter {
    /**
     * Must be a BusinessActivity, since both click paths cast it to start an activity for a
     * result.
     */
    private Context context;
    /**
     * The constructor swaps this empty list for the caller's list reference, so the caller's later
     * edits show after notifyDataSetChanged.
     */
    private ArrayList<BusinessResult.BusinessListBean> businessList=new ArrayList<BusinessResult.BusinessListBean>();
    private GestureDetectorCompat gestureDetector;

    // 防抖参数（毫秒）
    private static final long MIN_CLICK_INTERVAL = 300;
    /**
     * Time of the last accepted tap, shared by every row; starting at 0 lets the first tap pass.
     */
    private long lastClickTime = 0;

    public AdapterListBusiness(Context context, ArrayList<BusinessResult.BusinessListBean> businessList) {
        this.context = context;
        this.businessList=businessList;

        // 初始化手势检测器（可选，用于双击）
        this.gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true; // 消费双击事件
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true; // 确保单击事件被消费
            }
        });
    }

    // 防抖方法
    private boolean isFastClick() {
        // Rejected taps leave lastClickTime alone. After an accepted tap at 5000 ms, a tap at 5299
        // is rejected (299 < 300), but a tap at 5300 is accepted, because 300 is not below the
        // limit.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = currentTime;
        return false;

    }




    @Override
    public int getCount() {
        return businessList.size();
    }

    @Override
    public Object getItem(int i) {
        return businessList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the index itself as the id, so it tracks the position, not the record.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A null parent means the list's layout params are not applied to the row root. The
            // tag set below lets recycled rows reuse the looked-up views.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_business, null);
            holder=new ViewHolder();
            holder.convertView = convertView;
            holder.merchant_num_tv=convertView.findViewById(R.id.merchant_num_tv);
            holder.edit_bn=convertView.findViewById(R.id.edit_bn);
            holder.baojian_bn=convertView.findViewById(R.id.baojian_bn);
            holder.merchant_name_tv=convertView.findViewById(R.id.merchant_name_tv);
            holder.business_name_tv=convertView.findViewById(R.id.business_name_tv);
            holder.status=convertView.findViewById(R.id.tv_status);
            holder.ll_bac=convertView.findViewById(R.id.ll_bac);
            holder.cjsj_tv=convertView.findViewById(R.id.cjsj_tv);
            holder.status_jy=convertView.findViewById(R.id.tv_status_jy);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Rebound on every call so the captured position matches the item the recycled row now
        // shows. This path does not go through isFastClick.
        holder.baojian_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(context, MerchantListActivity.class);
                // The cache is written before the activity is started, so the values are in place
                // when MerchantListActivity runs; the serial number also travels as the
                // "merchant_num" extra.
                CacheInstance.getInstance().setBusiness_id(businessList.get(position).getBusiness_id());
                CacheInstance.getInstance().setMerchant_num(businessList.get(position).getSerial_no());
                it.putExtra("merchant_num",businessList.get(position).getSerial_no());
                ((BusinessActivity)context).startActivityForResult(it,1002);
            }
        });
        // A tap on the row background takes the same debounced path as a confirmed tap on a text
        // field.
        holder.ll_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerItemClick(position);
            }
        });
        holder.merchant_num_tv.setText(businessList.get(position).getSerial_no());
        holder.merchant_name_tv.setText(businessList.get(position).getCompany_name());
        holder.business_name_tv.setText(businessList.get(position).getParent());
        // A new detector and touch listener are installed on each bind, which replaces whatever
        // position the recycled field carried before.
        setupTextViewTouchWithGesture(holder.merchant_name_tv, position,businessList.get(position).getCompany_name());
        setupTextViewTouchWithGesture(holder.merchant_num_tv, position,businessList.get(position).getSerial_no());
        setupTextViewTouchWithGesture(holder.business_name_tv, position,businessList.get(position).getParent());
        // createtime is in seconds. For example "1700000000" becomes 1700000000000 ms. If it fails
        // to parse, cjsj_tv is cleared, so a recycled row shows no other item's time.
        try {
            // 将时间戳字符串转换为long类型
            long timestamp = Long.parseLong(businessList.get(position).getCreatetime());
            // 转换为毫秒
            long milliseconds = timestamp * 1000;
            Date date = new Date(milliseconds);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String formattedDate = dateFormat.format(date);
            holder.cjsj_tv.setText(formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
            holder.cjsj_tv.setText("");
        }
        // Maps status "1", "2" and "3" to labels in status; for example "4" hides status and shows
        // status_jy. Both views are set in each branch, so recycled rows carry nothing over.
        if (businessList.get(position).getStatus().equals("1")) {
            holder.status.setText("正常");
            holder.status.setVisibility(View.VISIBLE);
            holder.status_jy.setVisibility(View.GONE);
        } else if (businessList.get(position).getStatus().equals("2")) {
            holder.status.setText("待审核");
            holder.status.setVisibility(View.VISIBLE);
            holder.status_jy.setVisibility(View.GONE);
        } else if (businessList.get(position).getStatus().equals("3")) {
            holder.status.setText("审核失败");
            holder.status.setVisibility(View.VISIBLE);
            holder.status_jy.setVisibility(View.GONE);
        } else {
            holder.status.setVisibility(View.GONE);
            holder.status_jy.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * Makes a field open the item on a confirmed single tap and turn selectable on a long press.
     */
    private void setupTextViewTouchWithGesture(final TextView textView, final int position, String s) {

        // 创建手势检测器
        final GestureDetector gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    // This fires only once the double-tap timeout passes with no second tap, so a
                    // double tap on a field opens nothing.
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // 处理单击事件
                        triggerItemClick(position);
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        // 处理长按事件
                        textView.setTextIsSelectable(true); // 长按时启用文本选择
                    }


                });


        // 设置触摸监听器
        textView.setOnTouchListener(new View.OnTouchListener() {
            // The detector's result decides whether the TextView's own onTouchEvent still sees the
            // event: a true result skips it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 让手势检测器分析触摸事件
                return gestureDetector.onTouchEvent(event);
            }
        });
        // 确保默认不可点击，确保默认可长按（以启用文本选择）
        textView.setClickable(false);
        textView.setLongClickable(true);
    }

    private void triggerItemClick(int position) {
        // Returns early for a tap within 300 ms of the last accepted one, so EditBusinessActivity
        // is not started twice by a quick repeat.
        if (isFastClick()) return; // 防抖控制

        Intent intent = new Intent(context, EditBusinessActivity.class);
        // Sets the same CacheInstance fields as the baojian_bn path, then passes the serial
        // number, company name and the whole record as "merchant_num", "company_name" and "data".
        CacheInstance.getInstance().setBusiness_id(businessList.get(position).getBusiness_id());
        CacheInstance.getInstance().setMerchant_num(businessList.get(position).getSerial_no());
        intent.putExtra("merchant_num",businessList.get(position).getSerial_no());
        intent.putExtra("company_name",businessList.get(position).getCompany_name());
        intent.putExtra("data",businessList.get(position));
        ((BusinessActivity)context).startActivityForResult(intent,1002);
    }

    /**
     * Caches each row's child views, plus the row view itself, so lookups happen once per inflated
     * row.
     */
    static class ViewHolder {
    TextView business_name_tv;
    TextView cjsj_tv;
    LinearLayout edit_bn;
    LinearLayout ll_bac;
    LinearLayout baojian_bn;
    TextView merchant_name_tv;
    TextView merchant_num_tv;
    TextView status;
    TextView status_jy;
    View convertView;
}
}
