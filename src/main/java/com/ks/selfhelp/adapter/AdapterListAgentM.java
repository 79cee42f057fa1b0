/*
 * Binds a list of agent records to list rows, each showing a serial number, company name, parent,
 * creation time formatted from epoch seconds, and a status label. A tap on the row background, or
 * a confirmed single tap on any of the three text fields, goes through triggerItemClick. That
 * method passes the record to AddAgentActivity and starts it for result 1002 from the hosting
 * AgentManagementActivity. All rows share one lastClickTime, so isFastClick throttles taps across
 * the whole list rather than per row. A long press on a text field makes its text selectable
 * instead.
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

import com.alibaba.fastjson.JSON;
import com.ks.selfhelp.R;
import com.ks.selfhelp.activity.AddAgentActivity;
import com.ks.selfhelp.activity.AgentManagementActivity;
import com.ks.selfhelp.json.AgnetManageResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterListAgentM extends BaseAdapter {
    /**
     * Must be an AgentManagementActivity, because triggerItemClick casts it to start the editor
     * for a result; it is also used to inflate rows.
     */
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list reference, so later
     * changes the caller makes to that list appear here once notifyDataSetChanged is called.
     */
    private ArrayList<AgnetManageResult.DataBean.AgentListBean> agentList = new ArrayList<AgnetManageResult.DataBean.AgentListBean>();
    private GestureDetectorCompat gestureDetector;
    // 防抖参数（毫秒）
    private static final long MIN_CLICK_INTERVAL = 300;
    /**
     * Time of the last accepted tap. It starts at 0, so the first tap passes.
     */
    private long lastClickTime = 0;

    public AdapterListAgentM(Context context, ArrayList<AgnetManageResult.DataBean.AgentListBean> agentList) {
        this.context = context;
        this.agentList = agentList;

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
        // Only an accepted tap moves lastClickTime, so rejected taps do not extend the window.
        // With taps at 1000, 1200 and 1350 ms, the first is accepted, the second is rejected (200
        // < 300), and the third is accepted (350 is not below 300).
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = currentTime;
        return false;

    }

    @Override
    public int getCount() {
        return this.agentList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.agentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it follows the position and not the record.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates with a null parent, so the list's layout params are not applied to the
            // root. The ViewHolder is stored as the tag so that recycled rows skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_agent, null);
            holder = new ViewHolder();
            holder.merchant_num_tv = convertView.findViewById(R.id.merchant_num_tv);
            holder.merchant_name_tv = convertView.findViewById(R.id.merchant_name_tv);
            holder.business_name_tv = convertView.findViewById(R.id.business_name_tv);
            holder.status = convertView.findViewById(R.id.tv_status);
            holder.edit_bn = convertView.findViewById(R.id.edit_bn);
            holder.ll_bac = convertView.findViewById(R.id.ll_bac);
            holder.cjsj_tv = convertView.findViewById(R.id.cjsj_tv);
            holder.status_jy = convertView.findViewById(R.id.tv_status_jy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, not only at inflation, because each one captures the
        // final position and a recycled row must open the item it now shows.
        holder.ll_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             triggerItemClick(position);
            }
        });
        holder.merchant_num_tv.setText(agentList.get(position).getSerial_no());
        holder.merchant_name_tv.setText(agentList.get(position).getCompany_name());
        holder.business_name_tv.setText(agentList.get(position).getParent());
        // Each call builds a new GestureDetector and replaces the field's touch listener, so the
        // recycled view drops the position it had before.
        setupTextViewTouchWithGesture(holder.merchant_name_tv, position,agentList.get(position).getCompany_name());
        setupTextViewTouchWithGesture(holder.merchant_num_tv, position,agentList.get(position).getSerial_no());
        setupTextViewTouchWithGesture(holder.business_name_tv, position,agentList.get(position).getParent());

        // createtime is in seconds. For example "1700000000" becomes 1700000000000 ms. If it fails
        // to parse, cjsj_tv is cleared, so a recycled row shows no other item's time.
        try {
                    // 将时间戳字符串转换为long类型
                    long timestamp = Long.parseLong(agentList.get(position).getCreatetime());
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
                // Status "1", "2" and "3" show a text label in status; any other value hides
                // status and shows status_jy. Every branch sets both visibilities, so a recycled
                // row never keeps the previous item's state.
                if (agentList.get(position).getStatus().equals("1")) {
                    holder.status.setText("正常");
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status_jy.setVisibility(View.GONE);
                } else if (agentList.get(position).getStatus().equals("2")) {
                    holder.status.setText("待审核");
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status_jy.setVisibility(View.GONE);
                } else if (agentList.get(position).getStatus().equals("3")) {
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
     * Makes the given field open the row's item on a confirmed single tap and become selectable on
     * a long press.
     */
    private void setupTextViewTouchWithGesture(final TextView textView, final int position, String s) {

        // 创建手势检测器
        final GestureDetector gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    // onSingleTapConfirmed fires only after the double-tap timeout passes with no
                    // second tap. A tap on a text field therefore opens the item a little later
                    // than a tap on the row background, and a double tap opens nothing.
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
            // Returns what the detector reports, so the TextView's own touch handling is skipped
            // for any event the detector claims.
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
        // Drops a tap that comes within 300 ms of the last accepted tap, so a quick double tap on
        // the row cannot start AddAgentActivity twice.
        if (isFastClick()) return; // 防抖控制

        Intent intent = new Intent(context, AddAgentActivity.class);
        // The record goes in under the key "bean", and the print below writes the same record as
        // JSON to standard output.
        intent.putExtra("bean", agentList.get(position));
        System.out.println("编辑内容："+ JSON.toJSONString(agentList.get(position)));
        ((AgentManagementActivity) context).startActivityForResult(intent, 1002);
    }
    /**
     * Caches the row's child views, so each inflated row looks them up only once.
     */
    static class ViewHolder {
        TextView business_name_tv;
        TextView cjsj_tv;
        LinearLayout edit_bn;
        LinearLayout ll_bac;
        TextView merchant_name_tv;
        TextView merchant_num_tv;
        TextView status;
        TextView status_jy;
    }
}
