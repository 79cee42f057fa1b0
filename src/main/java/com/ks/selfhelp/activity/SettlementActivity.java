/*
 * Shows an agent's dashboard of trade, settlement, merchant and Douyin figures, and opens related
 * screens from a left drawer and from tiles. onCreate binds the views and hides the drawer entries
 * whose names are missing from the cached menu list. It then sets the default filter range to
 * yesterday and starts up to six loaders. Each loader posts through the shared OkHttpHelper and,
 * on a success answer, fills its own group of TextViews; failures mostly leave those views as they
 * were. The range dialogs chain selectStart into selectEnd, which reloads the two settlement
 * panels. The Douyin verification tabs recolour themselves and re-query one panel. Logout clears
 * the cached token and returns to the login screen.
 */
package com.ks.selfhelp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.duoyi.provider.qrscan.activity.MipcaActivityCapture;
import com.ks.selfhelp.R;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.JinEKaTradeStatisticsResponse;
import com.ks.selfhelp.json.LoginResult;
import com.ks.selfhelp.json.LogoutResult;
import com.ks.selfhelp.json.MainDataresult;
import com.ks.selfhelp.json.MainMerchantDataresult;
import com.ks.selfhelp.json.SKTDataresult;
import com.ks.selfhelp.json.TotalPay;
import com.ks.selfhelp.okhttp.EStringUtils;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.tool.MoneyUtil;
import com.ks.selfhelp.utils.DateUtils;
import com.ks.selfhelp.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick switch on the view id serves most drawer
 * entries, tiles and the three Douyin verification tabs; the few remaining listeners are anonymous
 * classes set in onCreate.
 */
public class SettlementActivity extends Activity implements View.OnClickListener {

    /**
     * These ten TextViews and the four progress bars below are written only by getData, which
     * pairs each fee with a 元 suffix and each count with a 笔 suffix.
     */
    private TextView sumTotalFee_tv;
    private TextView zfbTotalFee_tv;
    private TextView wxTotalFee_tv;
    private TextView posTotalFee_tv;
    private TextView otherTotalFee_tv;
    private TextView sumTotalCount_tv;
    private TextView zfbTotalCount_tv;
    private TextView wxTotalCount_tv;
    private TextView posTotalCount_tv;
    private TextView otherTotalCount_tv;
    /**
     * Drawer and tile entries; the ones registered with this activity as listener are routed
     * through the id switch in onClick.
     */
    private LinearLayout ll_pengyipeng;
    private LinearLayout ll_suoketong;
    private LinearLayout ll_scan;
    private LinearLayout ll_fwf;
    private LinearLayout ll_storemanagement;
    private LinearLayout ll_partnermanagement;
    private LinearLayout ll_merchantmanagement;
    private LinearLayout ll_logout;
    private LinearLayout ll_ad;
    private LinearLayout ll_yinlianfenqi;
    private LinearLayout ll_maidan2;
    private LinearLayout ll_douyinyongjin;
    /**
     * One helper instance, fetched in onCreate, carries every request this screen makes, and each
     * request gets its own FBSimpleCallBack.
     */
    private OkHttpHelper mHttpHelper;
    private ProgressBar pg_zfb;
    private ProgressBar pg_wx;
    private ProgressBar pg_pos;
    private ProgressBar pg_other;
    private DrawerLayout drawerLayout;
    private Button right_draw_btn;
    /**
     * Read from the "MCHIDS" extra. It is shown in the header and sent as mchIds to the settlement
     * and total-data loaders, and as agentSerialNo to both Douyin loaders. It is also forwarded to
     * AgentManagementActivity.
     */
    private String mchIds;
    /**
     * Read from the "name" extra and shown in the header, prefixed when HttpPath.debug is not 2.
     */
    private String mchName;
    private TextView suoketong_kanban_name;
    private TextView suoketong_name;
    /**
     * The eight views from here to tv_businessAdd are filled only by getMerchantData.
     */
    private TextView tv_turnover_rate;
    private TextView tv_activeBusinessCount;
    private TextView tv_merchant_num;
    private TextView tv_merchant_num_add;
    private TextView tv_total_agent_count;
    private TextView tv_total_agent_count_add;
    private TextView tv_total_business_count;
    private TextView tv_businessAdd;
    /**
     * Amount and count of trades and refunds, filled by getJYData and, for the first two, also by
     * getTotalData.
     */
    private TextView tv_jyje;
    private TextView tv_jybs;
    private TextView tv_tkje;
    private TextView tv_tkbs;
    private LinearLayout ll_tixian;
    /**
     * Tapping this row starts the two-step start/end date dialog.
     */
    private LinearLayout llDateRange;
    private TextView tvDateRange;
    /**
     * Both are set once in onCreate to yesterday in yyyy-MM-dd form. A range picked later goes
     * straight to the loaders and to tvDateRange, and these two fields keep their first value.
     */
    private String filterStartDate;
    private String filterEndDate;
    /**
     * Ten amount/count views of the panel filled by getSKTData; each pair holds a total and its
     * count for one status of the statistics row.
     */
    private TextView tv_ylyje;
    private TextView tv_ylybs;
    private TextView tv_dlyje;
    private TextView tv_dlybs;
    private TextView tv_lysbje;
    private TextView tv_lysbbs;
    private TextView tv_ytk;
    private TextView tv_ytkbs;
    private TextView tv_yjy;
    private TextView tv_yjybs;
    /**
     * Twelve views of the panel filled by getJinEKaData, in the same total/count layout as the
     * panel above plus a leading pair.
     */
    private TextView jineka_ssje_tv;
    private TextView jineka_ssbs_tv;
    private TextView jineka_ylyje_tv;
    private TextView jineka_ylybs_tv;
    private TextView jineka_dlyje_tv;
    private TextView jineka_dlybs_tv;
    private TextView jineka_lysbje_tv;
    private TextView jineka_lysbbs_tv;
    private TextView jineka_ytk_tv;
    private TextView jineka_ytkbs_tv;
    private TextView jineka_yjy_tv;
    private TextView jineka_yjybs_tv;

    /**
     * Log tag for the Douyin loaders and the timing logs in onClick.
     */
    private static final String TAG = "SettlementActivity";
    /**
     * The three range tabs of the Douyin verification panel. Selection is shown only by text
     * colour: grey for all, then blue for the chosen one.
     */
    private TextView dyhxtg_yesterday;
    private TextView dyhxtg_week;
    private TextView dyhxtg_month;

    /**
     * Binds every view, applies the menu-based visibility and the default date range, then starts
     * the loaders. The view lookups must come before the loaders, because every callback writes to
     * the fields bound here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_settlement);

        mHttpHelper = OkHttpHelper.getInstance(this);

        Intent intent = getIntent();
        // Both extras may be absent, in which case these fields stay null and null is shown in the
        // header and sent in the requests.
        mchIds = intent.getStringExtra("MCHIDS");
        mchName = intent.getStringExtra("name");
        drawerLayout = findViewById(R.id.drawer_layout_home);
        drawerLayout.setScrimColor(Color.TRANSPARENT);  // 用此方式实现 抽屉层上部 背景透明
        // The listener only calls the base implementations, so opening or closing the drawer
        // changes no state here.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });

        // These tabs share the activity's click handler; onClick picks the range from the tab's
        // id.
        dyhxtg_yesterday = findViewById(R.id.dyhxtg_yesterday);
        dyhxtg_week = findViewById(R.id.dyhxtg_week);
        dyhxtg_month = findViewById(R.id.dyhxtg_month);
        dyhxtg_yesterday.setOnClickListener(this);
        dyhxtg_week.setOnClickListener(this);
        dyhxtg_month.setOnClickListener(this);

        ll_scan = findViewById(R.id.ll_scan);
        ll_scan.setOnClickListener(this);
        ll_fwf = findViewById(R.id.ll_fwf);
        ll_fwf.setOnClickListener(this);
        ll_storemanagement = findViewById(R.id.ll_storemanagement);
        ll_storemanagement.setOnClickListener(this);
        ll_partnermanagement = findViewById(R.id.ll_partnermanagement);
        ll_partnermanagement.setOnClickListener(this);
        ll_merchantmanagement = findViewById(R.id.ll_merchantmanagement);
        ll_merchantmanagement.setOnClickListener(this);
        ll_logout = findViewById(R.id.ll_logout);
        ll_logout.setOnClickListener(this);
        ll_ad = findViewById(R.id.ll_ad);
        ll_ad.setOnClickListener(this);

        ll_suoketong = findViewById(R.id.ll_suoketong);
        ll_suoketong.setOnClickListener(this);

        // Uses the stored "suoketong_name" string, or "安心付" when none is stored. The same text
        // feeds both the panel title, with "看板" appended, and the drawer entry label.
        String suoketong_name_str = UIUtils.getStringOrDefault(this, "suoketong_name", "安心付");
        suoketong_kanban_name = findViewById(R.id.suoketong_kanban_name);

        suoketong_kanban_name.setText(suoketong_name_str + "看板");
        suoketong_name = findViewById(R.id.suoketong_name);
        suoketong_name.setText(suoketong_name_str);
        ll_pengyipeng = findViewById(R.id.ll_pengyipeng);
        ll_pengyipeng.setOnClickListener(this);
        ll_yinlianfenqi = findViewById(R.id.ll_yinlianfenqi);
        ll_yinlianfenqi.setOnClickListener(this);
        ll_maidan2 = findViewById(R.id.ll_maidan2);
        ll_maidan2.setOnClickListener(this);
        ll_douyinyongjin = findViewById(R.id.ll_douyinyongjin);
        ll_douyinyongjin.setOnClickListener(this);
        // 按菜单权限决定显示哪些入口
        List<LoginResult.DataBean.RoleMenuBean.MenuBean> menuList = CacheInstance.getInstance().getMenu();
        // Names are gathered first so that each check below is a plain List.contains. That means
        // an exact match of the whole menu name, not a substring match.
        List<String> menuNames = new ArrayList<>();
        for (LoginResult.DataBean.RoleMenuBean.MenuBean menu : menuList) {
            menuNames.add(menu.getName());
            if (menu.getName().contains("服务费管理")) {
            }
        }
        if (menuNames.contains("服务费管理")) {

        }

        // A missing entry hides both the entry itself and its companion view, ll_p here, and
        // likewise ll_m and l_ad below. Entries present in the menu keep the visibility set by the
        // layout.
        if (!menuNames.contains("服务商管理")) {
            ll_partnermanagement.setVisibility(View.GONE);
            findViewById(R.id.ll_p).setVisibility(View.GONE);
        }
        if (!menuNames.contains("商户管理")) {
            ll_merchantmanagement.setVisibility(View.GONE);
            findViewById(R.id.ll_m).setVisibility(View.GONE);
        }
        if (!menuNames.contains("广告管理")) {
            ll_ad.setVisibility(View.GONE);
            findViewById(R.id.l_ad).setVisibility(View.GONE);
        }


        // The settings row has no stored field; its clicks reach the ll_ys case in onClick.
        findViewById(R.id.ll_ys).setOnClickListener(this);
        sumTotalFee_tv = findViewById(R.id.sumTotalFee_tv);
        sumTotalCount_tv = findViewById(R.id.sumTotalCount_tv);
        zfbTotalFee_tv = findViewById(R.id.zfbTotalFee_tv);
        zfbTotalCount_tv = findViewById(R.id.zfbTotalCount_tv);
        wxTotalFee_tv = findViewById(R.id.wxTotalFee_tv);
        wxTotalCount_tv = findViewById(R.id.wxTotalCount_tv);
        posTotalFee_tv = findViewById(R.id.posTotalFee_tv);
        posTotalCount_tv = findViewById(R.id.posTotalCount_tv);
        otherTotalFee_tv = findViewById(R.id.otherTotalFee_tv);
        otherTotalCount_tv = findViewById(R.id.otherTotalCount_tv);
        TextView tvNo = findViewById(R.id.no);
        // Shows the raw mchIds string as delivered in the intent.
        tvNo.setText(mchIds);
        TextView tv_name = findViewById(R.id.name);
        // When HttpPath.debug equals 2 the plain merchant name is shown; any other value prefixes
        // "预发", so the header tells which server setting the build uses.
        tv_name.setText(HttpPath.debug == 2 ? mchName : "预发" + mchName);
        pg_zfb = findViewById(R.id.pg_zfb);
        pg_wx = findViewById(R.id.pg_wx);
        pg_pos = findViewById(R.id.pg_pos);
        pg_other = findViewById(R.id.pg_other);
        right_draw_btn = findViewById(R.id.right_draw_btn);
        // Opens the drawer from the left edge, which must match the gravity the layout gives the
        // drawer view.
        right_draw_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        tv_turnover_rate = findViewById(R.id.tv_turnover_rate);
        tv_activeBusinessCount = findViewById(R.id.tv_activeBusinessCount);
        tv_merchant_num = findViewById(R.id.tv_merchant_num);
        tv_merchant_num_add = findViewById(R.id.tv_merchant_num_add);
        tv_total_agent_count = findViewById(R.id.tv_total_agent_count);
        tv_total_agent_count_add = findViewById(R.id.tv_total_agent_count_add);
        tv_total_business_count = findViewById(R.id.tv_total_business_count);
        tv_businessAdd = findViewById(R.id.tv_businessAdd);
        tv_jyje = findViewById(R.id.jyje_tv);
        tv_jybs = findViewById(R.id.jybs_tv);
        tv_tkje = findViewById(R.id.tkje_tv);
        tv_tkbs = findViewById(R.id.tkbs_tv);
        llDateRange = findViewById(R.id.ll_date_range);
        tvDateRange = findViewById(R.id.tv_date_range);

        // Both ends default to the day before today. On the first day of a month this is the last
        // day of the previous month, through DateUtils.addDays.
        filterStartDate = DateUtils.format(DateUtils.addDays(new Date(), -1), "yyyy-MM-dd");
        filterEndDate = DateUtils.format(DateUtils.addDays(new Date(), -1), "yyyy-MM-dd");
        // The same "start - end" format is written again by selectEnd when the user picks a range.
        tvDateRange.setText(filterStartDate + " - " + filterEndDate);
        tv_ylyje = findViewById(R.id.ylyje_tv);
        tv_ylybs = findViewById(R.id.ylybs_tv);
        tv_dlyje = findViewById(R.id.dlyje_tv);
        tv_dlybs = findViewById(R.id.dlybs_tv);
        tv_lysbje = findViewById(R.id.lysbje_tv);
        tv_lysbbs = findViewById(R.id.lysbbs_tv);
        tv_ytk = findViewById(R.id.ytk_tv);
        tv_ytkbs = findViewById(R.id.ytkbs_tv);
        tv_yjy = findViewById(R.id.yjy_tv);
        tv_yjybs = findViewById(R.id.yjybs_tv);

        jineka_ssje_tv = findViewById(R.id.jineka_ssje_tv);
        jineka_ssbs_tv = findViewById(R.id.jineka_ssbs_tv);
        jineka_ylyje_tv = findViewById(R.id.jineka_ylyje_tv);
        jineka_ylybs_tv = findViewById(R.id.jineka_ylybs_tv);
        jineka_dlyje_tv = findViewById(R.id.jineka_dlyje_tv);
        jineka_dlybs_tv = findViewById(R.id.jineka_dlybs_tv);
        jineka_lysbje_tv = findViewById(R.id.jineka_lysbje_tv);
        jineka_lysbbs_tv = findViewById(R.id.jineka_lysbbs_tv);
        jineka_ytk_tv = findViewById(R.id.jineka_ytk_tv);
        jineka_ytkbs_tv = findViewById(R.id.jineka_ytkbs_tv);
        jineka_yjy_tv = findViewById(R.id.jineka_yjy_tv);
        jineka_yjybs_tv = findViewById(R.id.jineka_yjybs_tv);

        ll_tixian = findViewById(R.id.ll_tixian);
        ll_tixian.setOnClickListener(this);
        // Only the start dialog is opened here; the end dialog follows from the start dialog's
        // confirm button, so a range is never half-picked.
        llDateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStart();
            }
        });

        // This tile, ll_shanghu and ll_mendian open the same screens as the drawer entries
        // ll_partnermanagement, ll_merchantmanagement and ll_storemanagement, with the same
        // extras.
        findViewById(R.id.ll_parterna).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettlementActivity.this, AgentManagementActivity.class);
                intent.putExtra("mchIds", mchIds);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_shanghu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettlementActivity.this, BusinessActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_mendian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SettlementActivity.this, MerchantActivity.class);
                startActivity(intent);
            }
        });
        Log.i("筛选时间", filterStartDate + "  => " + filterEndDate);
        // The six loaders run independently and their answers may arrive in any order. Each writes
        // a separate set of views, so the order of arrival does not change the result.
        getJYData(filterStartDate, filterEndDate);
        getSKTData(filterStartDate, filterEndDate);
        getJinEKaData(filterStartDate, filterEndDate);
        getMerchantData();
        getDouYinData();
        // Null for both days makes getDyVerifyCodeStatData fall back to yesterday, matching the
        // yesterday tab.
        getDyVerifyCodeStatData(null, null);
    }

    /**
     * Greys all three tabs so the caller only has to colour the selected one; the caller must set
     * its colour after this call.
     */
    private void resetDyhxtgTabs() {
        dyhxtg_yesterday.setTextColor(Color.parseColor("#999999"));
        dyhxtg_week.setTextColor(Color.parseColor("#999999"));
        dyhxtg_month.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * First step of range selection. The picker is capped at yesterday, and confirming hands the
     * chosen day to selectEnd; cancelling ends the flow with nothing reloaded.
     */
    private void selectStart() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择开始时间");
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_edittext, null);
        final DatePicker datePicker = view.findViewById(R.id.datePicker);

        // The cap is yesterday at the current time of day, so today and later days cannot be
        // chosen.
        datePicker.setMaxDate(lastDay().getTime());

        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                // DatePicker months are zero-based, like Calendar months, so the value can go
                // straight into Calendar.set in selectEnd without adjustment.
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();

                selectEnd(year, month, day);
                Log.d("", "");
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 结束日期最晚为开始日期所在月的最后一天，且不晚于昨天
     */
    private void selectEnd(final int year, final int month, final int day) {
        // Calendar.set with year, month and day keeps the current hour, minute and second, so
        // startDate is the chosen day at the present clock time. That time is what setMinDate
        // receives below.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        final Date startDate = c.getTime();

        // Day 1 is set first so that getActualMaximum reports the length of the chosen month. For
        // a start in a 30-day month last becomes 30, and in February it is 28 or 29 depending on
        // the year.
        Calendar cc = Calendar.getInstance();
        cc.set(year, month, 1);
        int last = cc.getActualMaximum(Calendar.DAY_OF_MONTH);
        cc.set(year, month, last);
        Date monthLastDate = cc.getTime();
        Date yesterday = lastDay();
        // When the month end is yesterday or later, the cap moves back to yesterday. A start in
        // the current month thus ends at most at yesterday, while a start in an earlier month may
        // end on that month's last day.
        if (monthLastDate.compareTo(yesterday) >= 0) {
            monthLastDate = yesterday;
        }
        final Date endDate = monthLastDate;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择结束时间");
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_edittext, null);
        final DatePicker datePicker = view.findViewById(R.id.datePicker);

        lastDay().getTime();
        // Together these bounds keep the end day between the start day and the cap computed above,
        // so a range never runs backwards or crosses into another month.
        datePicker.setMinDate(startDate.getTime());
        datePicker.setMaxDate(endDate.getTime());

        builder.setView(view);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();

                Calendar c = Calendar.getInstance();
                // The end date is built the same way as startDate, keeping the current time of
                // day, which the yyyy-MM-dd format below drops.
                c.set(year, month, day);
                Date endDate = c.getTime();
                // SimpleDateFormat here uses the default locale and time zone; the pattern yields
                // the same yyyy-MM-dd strings that DateUtils.format produces elsewhere on this
                // screen.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String startDateStr = dateFormat.format(startDate);
                String endDateStr = dateFormat.format(endDate);
                tvDateRange.setText(startDateStr + " - " + endDateStr);
                // Only the two settlement panels reload with the picked range. getJYData, the
                // merchant panel and the Douyin panels keep their own periods.
                getSKTData(startDateStr, endDateStr);
                getJinEKaData(startDateStr, endDateStr);
                Log.d("", "");
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Returns now minus one day, keeping the time of day. Calendar.add rolls over month and year
     * boundaries, so on the first day of a year this is the last day of the previous year.
     */
    private Date lastDay() {
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.DAY_OF_YEAR, -1);
        return cc.getTime();
    }

    /**
     * Posts mchIds and the range and, on a success answer, fills the ten views of the settlement
     * panel from the first statistics row. A failing or erroring request changes nothing and shows
     * nothing.
     */
    private void getSKTData(String startTime, String endTime) {

        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/Payafteruse/pay";
        Map<String, String> map = new HashMap<>();
        map.put("mchIds", mchIds);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        mHttpHelper.post(url, map, new FBSimpleCallBack<SKTDataresult>(this) {

            @Override
            public void onSuccess(Response response, SKTDataresult dataresult) {
                if (dataresult != null && dataresult.isSuccess()) {
                    // Only index 0 of the trade_statistics array is read; any further rows are
                    // ignored.
                    SKTDataresult.Trade data = dataresult.getData().getTrade_statistics()[0];
                    // The getters' values are shown as returned, with no scaling or unit suffix
                    // added.
                    tv_ylyje.setText(data.getUsed_pay_total());
                    tv_ylybs.setText(data.getUsed_pay_count());
                    tv_dlyje.setText(data.getNotuse_pay_total());
                    tv_dlybs.setText(data.getNotuse_pay_count());
                    tv_lysbje.setText(data.getFailed_pay_total());
                    tv_lysbbs.setText(data.getFailed_pay_count());
                    tv_ytk.setText(data.getRefund_pay_total());
                    tv_ytkbs.setText(data.getRefund_pay_count());
                    tv_yjy.setText(data.getSurrender_pay_total());
                    tv_yjybs.setText(data.getSurrender_pay_count());
                } else if (dataresult != null) {
                    // A read result that is not a success shows the server's message. The fields
                    // stay unchanged, also when the answer could not be read (null).
                    Toast.makeText(SettlementActivity.this, dataresult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures and error answers are dropped silently here, leaving the panel as
            // it was.
            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });


    }

    /**
     * Unlike getSKTData, this request identifies the caller by the cached jwtToken rather than by
     * mchIds. The range is sent in the same startTime/endTime fields.
     */
    private void getJinEKaData(String startTime, String endTime) {

        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/PayafteruseMoney/pay";
        Map<String, String> map = new HashMap<>();
        map.put("jwtToken", CacheInstance.getInstance().getJwtToken());
        map.put("startTime", startTime);
        map.put("endTime", endTime);

        mHttpHelper.post(url, map, new FBSimpleCallBack<JinEKaTradeStatisticsResponse>(this) {

            @Override
            public void onSuccess(Response response, JinEKaTradeStatisticsResponse dataResponse) {
                if (dataResponse != null && dataResponse.isSuccess()) {
                    // Reads the first element of the trade_statistics list and ignores the rest.
                    JinEKaTradeStatisticsResponse.TradeStatistic trade_statistic = dataResponse.getData().getTrade_statistics().get(0);
                    // The first pair takes its amount from money_card_pay_total and its count from
                    // yingshou_count; the remaining five pairs follow the same
                    // used/notuse/failed/refund/surrender order as the other panel.
                    jineka_ssje_tv.setText(trade_statistic.getMoney_card_pay_total());
                    jineka_ssbs_tv.setText(trade_statistic.getYingshou_count());
                    jineka_ylyje_tv.setText(trade_statistic.getUsed_pay_total());
                    jineka_ylybs_tv.setText(trade_statistic.getUsed_pay_count());
                    jineka_dlyje_tv.setText(trade_statistic.getNotuse_pay_total());
                    jineka_dlybs_tv.setText(trade_statistic.getNotuse_pay_count());
                    jineka_lysbje_tv.setText(trade_statistic.getFailed_pay_total());
                    jineka_lysbbs_tv.setText(trade_statistic.getFailed_pay_count());
                    jineka_ytk_tv.setText(trade_statistic.getRefund_pay_total());
                    jineka_ytkbs_tv.setText(trade_statistic.getRefund_pay_count());
                    jineka_yjy_tv.setText(trade_statistic.getSurrender_pay_total());
                    jineka_yjybs_tv.setText(trade_statistic.getSurrender_pay_count());
                } else if (dataResponse != null) {
                    // A read but unsuccessful answer shows the server's msg. A null answer, a
                    // failure or an error changes nothing.
                    Toast.makeText(SettlementActivity.this, dataResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });
    }


    /**
     * The date sent is computed here as yesterday, so the startDate and endDate passed in do not
     * change what is queried.
     */
    private void getJYData(String startDate, String endDate) {
        String yesterday = DateUtils.format(DateUtils.addDays(new Date(), -1), "yyyy-MM-dd");

        // The session JSON is read from stored data; when it is blank a toast is shown and no
        // request is sent, so the four trade views keep their layout values.
        String sessionData = CacheInstance.getInstance().getStoredData(SettlementActivity.this, "sessionData");
        if (EStringUtils.isBlank(sessionData)) {
            Toast.makeText(SettlementActivity.this, "登录信息异常！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The parsed session supplies agent_id and serial_no, which identify the agent to the
        // day-trade endpoint.
        LoginResult.DataBean.SessionDataBean sessionDataBean = JSON.parseObject(sessionData, LoginResult.DataBean.SessionDataBean.class);

        String url = HttpPath.httpPath() + "Home/Ajax/agentDayTrade";
        Map<String, String> map = new HashMap<>();
        map.put("type", "day");
        map.put("agent_id", sessionDataBean.getAgent_id());
        map.put("serial_no", sessionDataBean.getSerial_no());
        map.put("date", yesterday);

        // Sent as form data with type "day" and a single date, unlike the JSON-style post used by
        // the other loaders.
        mHttpHelper.postFormData(url, null, map, this, new FBSimpleCallBack<JSONObject>(this) {
            @Override
            public void onSuccess(Response response, JSONObject jb) {
                if (jb == null) return; // an unreadable answer leaves the fields as they are
                Integer code = jb.getInteger("code");
                String msg = jb.getString("msg");
                JSONObject data = jb.getJSONObject("data");
                // Success needs code 1000 and a data object; any other outcome takes the else
                // branch below.
                if (code.equals(1000) && data != null) {
//                    total_count 统计交易总笔 数字0
//                    total_fee 统计交易总金额 数字0
//                    refund_fee 统计退款总金额 数字0
//                    refund_count 统计退款总数字0
                    int totalCount = data.getInteger("total_count") == null ? 0 : data.getInteger("total_count");
                    BigDecimal totalFee = EStringUtils.isBlank(data.getString("total_fee")) ? new BigDecimal("0") : new BigDecimal(data.getString("total_fee"));
                    BigDecimal refundFee = EStringUtils.isBlank(data.getString("refund_fee")) ? new BigDecimal("0") : new BigDecimal(data.getString("refund_fee"));
                    int refundCount = data.getInteger("refund_count") == null ? 0 : data.getInteger("refund_count");
                    // Fees are rounded to two places with HALF_UP, so "12.345" shows as 12.35 and
                    // "5" as 5.00; counts are shown unscaled.
                    tv_jyje.setText(totalFee.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                    tv_jybs.setText(totalCount + "");
                    tv_tkje.setText(refundFee.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                    tv_tkbs.setText(refundCount + "");

                } else {
                    // A non-success answer zeroes all four views before showing the server's msg.
                    // Numbers from an earlier success therefore do not stay on screen.
                    tv_jyje.setText("0");
                    tv_jybs.setText("0");
                    tv_tkje.setText("0");
                    tv_tkbs.setText("0");
                    Toast.makeText(SettlementActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });


    }

    /**
     * Requests aggregate transaction data with a GET that carries mchIds in the query string. On a
     * "SUCCESS" result it writes the same two views as getJYData, so whichever answer arrives last
     * is the one shown.
     */
    private void getTotalData() {


        String url = HttpPath.httpPath3() + "checkstand/v3/agentTransactionData?mchIds=" + mchIds;
        Map<String, String> map = new HashMap<>();
        map.put("mchIds", mchIds);

        mHttpHelper.get(url, false, this, new FBSimpleCallBack<TotalPay>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, TotalPay totalPay) {
                if (totalPay != null) {
                    // The getData() of the response holds the sum fields; they are shown as
                    // received, without rounding or suffix.
                    if (totalPay.getResultCode().equals("SUCCESS")) {
                        tv_jyje.setText(totalPay.getData().getSumTotalFee());
                        tv_jybs.setText(totalPay.getData().getSumTotalCount());
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * Posts with no parameters and, on a "SUCCESS" result, fills the channel totals and the four
     * progress bars.
     */
    private void getData() {

        String url = HttpPath.httpPath3() + "checkstand/v3/agentTransactionData?";
        HashMap<String, String> map = new HashMap<>();

        mHttpHelper.post(url, map, new FBSimpleCallBack<MainDataresult>(this) {

            @Override
            public void onSuccess(Response response, MainDataresult dataresult) {
                if (dataresult != null) {
                    if (dataresult.getResultCode().equals("SUCCESS")) {
                        // Each fee gets a 元 suffix and each count a 笔 suffix, both appended to the
                        // value as received.
                        sumTotalFee_tv.setText(dataresult.getResultData().getSumTotalFee() + "元");
                        zfbTotalFee_tv.setText(dataresult.getResultData().getZfb().getZfbTotalFee() + "元");
                        wxTotalFee_tv.setText(dataresult.getResultData().getWx().getWxTotalFee() + "元");
                        posTotalFee_tv.setText(dataresult.getResultData().getPos().getPosTotalFee() + "元");
                        otherTotalFee_tv.setText(dataresult.getResultData().getOther().getOtherTotalFee() + "元");
                        sumTotalCount_tv.setText(dataresult.getResultData().getSumTotalCount() + "笔");
                        zfbTotalCount_tv.setText(dataresult.getResultData().getZfb().getZfbTotalCount() + "笔");
                        wxTotalCount_tv.setText(dataresult.getResultData().getWx().getWxTotalCount() + "笔");
                        posTotalCount_tv.setText(dataresult.getResultData().getPos().getPosTotalCount() + "笔");
                        otherTotalCount_tv.setText(dataresult.getResultData().getOther().getOtherTotalCount() + "笔");
                        // Every bar shares the total count as its maximum, and its progress is
                        // that group's own count. With a total of 200 and a zfb count of 50,
                        // pg_zfb is one quarter full.
                        pg_zfb.setMax(Integer.valueOf(dataresult.getResultData().getSumTotalCount()));
                        pg_wx.setMax(Integer.valueOf(dataresult.getResultData().getSumTotalCount()));
                        pg_pos.setMax(Integer.valueOf(dataresult.getResultData().getSumTotalCount()));
                        pg_other.setMax(Integer.valueOf(dataresult.getResultData().getSumTotalCount()));
                        pg_zfb.setProgress(Integer.valueOf(dataresult.getResultData().getZfb().getZfbTotalCount()));
                        pg_wx.setProgress(Integer.valueOf(dataresult.getResultData().getWx().getWxTotalCount()));
                        pg_pos.setProgress(Integer.valueOf(dataresult.getResultData().getPos().getPosTotalCount()));
                        pg_other.setProgress(Integer.valueOf(dataresult.getResultData().getOther().getOtherTotalCount()));
                    }
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });


    }

    /**
     * Posts with no parameters and fills the merchant overview. The payload is nested, so the
     * figures come from getData().getData().
     */
    private void getMerchantData() {

        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/Main/index?";
        HashMap<String, String> map = new HashMap<>();

        mHttpHelper.post(url, map, new FBSimpleCallBack<MainMerchantDataresult>(this) {

            @Override
            public void onSuccess(Response response, MainMerchantDataresult dataresult) {
                if (dataresult != null) {
                    if (dataresult.isSuccess()) {
                        // The active value gets a % sign appended; it is not multiplied or rounded
                        // here.
                        tv_turnover_rate.setText(dataresult.getData().getData().getActive() + "%");
                        tv_activeBusinessCount.setText("活跃商户数：" + dataresult.getData().getData().getActiveBusinessCount());
                        tv_merchant_num.setText(dataresult.getData().getData().getMerchant());
                        // Each "新增：" label shows the increase next to the matching total.
                        tv_merchant_num_add.setText("新增：" + dataresult.getData().getData().getMerchantAdd());
                        tv_total_agent_count.setText(dataresult.getData().getData().getTotal_agent_count());
                        tv_total_agent_count_add.setText("新增：" + dataresult.getData().getData().getAgentAdd());
                        tv_total_business_count.setText(dataresult.getData().getData().getTotal_business_count());
                        tv_businessAdd.setText("新增：" + dataresult.getData().getData().getBusinessAdd());
                    }
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
            }
        });
    }

    /**
     * Loads Douyin 买单 and 团购 totals for yesterday's month and for yesterday. Each amount is shown after
     * the division by 100.
     */
    private void getDouYinData() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1); // the month of yesterday, so on the 1st it is last month
        c.set(Calendar.DATE, 1);
        // Formatted as yyyy-MM-dd, the same format the endDay value below uses.
        String monthStart = DateUtils.format(c.getTime(), "yyyy-MM-dd");
        // Computed from a fresh Date rather than from c, which now points at day 1 of the month.
        String yesterday = DateUtils.format(DateUtils.addDays(new Date(), -1), "yyyy-MM-dd");

        // All parameters go in the query string. mchIds is sent as agentSerialNo, and the period
        // runs from the first day of yesterday's month to yesterday.
        String url = HttpPath.httpPath6() + "mc/v3/douyin/accountSplitStat/query086AllChildrenAgentId?agentSerialNo=" + mchIds + "&startDay=" + monthStart + "&endDay=" + yesterday;


        // A GET with no body; the false argument is passed on to OkHttpHelper.get as is.
        mHttpHelper.get(url, false, this, new FBSimpleCallBack<JSONObject>(this) {


            @Override
            public void onSuccess(Response response, JSONObject jb) {
                if (jb == null) return; // an unreadable answer leaves the fields as they are
                String resultMsg = jb.getString("resultMsg");
                String resultCode = jb.getString("resultCode");
                JSONObject resultData = jb.getJSONObject("resultData");
                // The totals are written only when resultCode is exactly "SUCCESS"; otherwise the
                // branch below just logs resultMsg.
                if (resultCode != null && "SUCCESS".equals(resultCode)) {
                    // Looked up on each success rather than stored in fields, since no other code
                    // in this file writes these four views.
                    TextView md_month_amt_tv = findViewById(R.id.md_month_amt_tv);
                    TextView md_day_amt_tv = findViewById(R.id.md_day_amt_tv);
                    TextView tg_month_amt_tv = findViewById(R.id.tg_month_amt_tv);
                    TextView tg_day_amt_tv = findViewById(R.id.tg_day_amt_tv);

                    // "month" holds the rows of yesterday's month from day 1 to yesterday, and "yesterdate"
                    // holds yesterday's rows. Each row is split by mdType into the two totals.
                    JSONArray monthObj = resultData.getJSONArray("month");
                    // The four totals are summed as ints and divided by 100 only when they are
                    // shown.
                    int tgMonthTotall = 0;
                    int mdMonthTotall = 0;
                    for (int i = 0; i < monthObj.size(); i++) {
                        JSONObject monthObjItem = monthObj.getJSONObject(i);
                        // getIntValue yields 0 when the key is missing, so a row without mdType is
                        // counted in the 团购 total.
                        int mdType = monthObjItem.getIntValue("mdType");
                        // mdType 0 计入团购，1、2 计入买单
                        int statAmt = monthObjItem.getIntValue("statAmt");
                        // Rows (mdType 0, statAmt 500), (1, 300) and (2, 200) give tgMonthTotall
                        // 500 and mdMonthTotall 500 before the division by 100.
                        switch (mdType) {
                            case 0:
                                tgMonthTotall = tgMonthTotall + statAmt;
                                break;
                            case 1:
                                mdMonthTotall = mdMonthTotall + statAmt;
                                break;
                            case 2:
                                mdMonthTotall = mdMonthTotall + statAmt;
                                break;
                            // Any other mdType is left out of both totals.
                            default:
                                break;
                        }

                    }

                    // Same split as the month loop above, applied to yesterday's rows.
                    JSONArray dayObj = resultData.getJSONArray("yesterdate");
                    int mdDayTotall = 0;
                    int tgDayTotall = 0;
                    for (int i = 0; i < dayObj.size(); i++) {
                        JSONObject dayObjItem = dayObj.getJSONObject(i);
                        int mdType = dayObjItem.getIntValue("mdType");
                        // mdType 0 计入团购，1、2 计入买单
                        int statAmt = dayObjItem.getIntValue("statAmt");
                        switch (mdType) {
                            case 0:
                                tgDayTotall = tgDayTotall + statAmt;
                                break;
                            case 1:
                                mdDayTotall = mdDayTotall + statAmt;
                                break;
                            case 2:
                                mdDayTotall = mdDayTotall + statAmt;
                                break;
                            default:
                                break;
                        }

                    }

                    // Each int total is wrapped in a BigDecimal and divided by 100 through
                    // MoneyUtil.moneydiv; the result is shown through its toString.
                    md_month_amt_tv.setText(MoneyUtil.moneydiv(new BigDecimal(mdMonthTotall), new BigDecimal(100)).toString());
                    md_day_amt_tv.setText(MoneyUtil.moneydiv(new BigDecimal(mdDayTotall), new BigDecimal(100)).toString());
                    tg_month_amt_tv.setText(MoneyUtil.moneydiv(new BigDecimal(tgMonthTotall), new BigDecimal(100)).toString());
                    tg_day_amt_tv.setText(MoneyUtil.moneydiv(new BigDecimal(tgDayTotall), new BigDecimal(100)).toString());
                } else {
                    // A non-success answer is only logged, so the four views keep what they showed
                    // before.
                    Log.e(TAG, "抖音收益数据加载失败" + resultMsg);
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * Null or empty dates fall back to yesterday; the yesterday tab and onCreate rely on this by
     * passing null for both. The week and month tabs pass explicit ranges that also end yesterday.
     */
    private void getDyVerifyCodeStatData(String startDay, String endDay) {
        Date today = new Date();
        Date yesterday = DateUtils.addDays(today, -1);
        if (EStringUtils.isEmpty(startDay)) {
            startDay = DateUtils.format(yesterday, "yyyy-MM-dd");
        }
        if (EStringUtils.isEmpty(endDay)) {
            endDay = DateUtils.format(yesterday, "yyyy-MM-dd");
        }
        // All four counters are set to "0" before the request is sent, so a new tab never shows
        // the previous tab's figures while loading, or after a failure.
        TextView dytg_gmsl_tv = findViewById(R.id.dytg_gmsl_tv);
        TextView dytg_hxsl_tv = findViewById(R.id.dytg_hxsl_tv);
        TextView dytg_yhsf_tv = findViewById(R.id.dytg_yhsf_tv);
        TextView dytg_sjsh_tv = findViewById(R.id.dytg_sjsh_tv);
        dytg_yhsf_tv.setText("0");
        dytg_sjsh_tv.setText("0");
        dytg_gmsl_tv.setText("0");
        dytg_hxsl_tv.setText("0");

        String url = HttpPath.httpPath6() + "mc/v3/douyin/verifyStat/query";
        Map<String, String> params = new HashMap<>();
        // The agent is identified by mchIds under the agentSerialNo key, as in getDouYinData.
        params.put("agentSerialNo", mchIds);
        params.put("startDay", startDay);
        params.put("endDay", endDay);
        mHttpHelper.post(url, params, new FBSimpleCallBack<JSONObject>(this) {
            @Override
            public void onSuccess(Response response, JSONObject jb) {
                if (jb == null) return; // an unreadable answer leaves the fields as they are
                String resultMsg = jb.getString("resultMsg");
                String resultCode = jb.getString("resultCode");
                JSONObject resultData = jb.getJSONObject("resultData");
                if (resultCode != null && "SUCCESS".equals(resultCode)) {
                    // The views are looked up again because the locals of the outer method cannot
                    // be reached from this callback; the ids are the same.
                    TextView dytg_gmsl_tv = findViewById(R.id.dytg_gmsl_tv);
                    TextView dytg_hxsl_tv = findViewById(R.id.dytg_hxsl_tv);
                    TextView dytg_yhsf_tv = findViewById(R.id.dytg_yhsf_tv);
                    TextView dytg_sjsh_tv = findViewById(R.id.dytg_sjsh_tv);

                    String total_pay_amount = resultData.getString("total_pay_amount");
                    String merchant_goods = resultData.getString("merchant_goods");
                    String order_count = resultData.getString("order_count");
                    JSONObject certificateVerifyStat = resultData.getJSONObject("certificateVerifyStat");

                    // dytg_gmsl_tv gets order_count from the nested certificateVerifyStat object,
                    // defaulting to "0" when that object or value is missing. dytg_hxsl_tv gets
                    // the top-level order_count.
                    String dygmslCount = "0";
                    if (certificateVerifyStat != null && EStringUtils.isNotBlank(certificateVerifyStat.getString("order_count"))) {
                        dygmslCount = certificateVerifyStat.getString("order_count");
                    }
                    // The two amounts are parsed from their string form and divided by 100 through
                    // MoneyUtil.moneydiv before display.
                    dytg_yhsf_tv.setText(MoneyUtil.moneydiv(new BigDecimal(total_pay_amount), new BigDecimal(100)).toString());
                    dytg_sjsh_tv.setText(MoneyUtil.moneydiv(new BigDecimal(merchant_goods), new BigDecimal(100)).toString());
                    dytg_gmsl_tv.setText(dygmslCount);
                    dytg_hxsl_tv.setText(order_count);
                } else {
                    // On a non-success answer the counters keep the "0" written before the
                    // request.
                    Log.e(TAG, "抖音核销统计数据  加载失败" + resultMsg);
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });


    }

    /**
     * Dispatches by view id. Most cases build a new Intent, ignoring the one created first, and
     * start the matching screen with its extras.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.ll_ys:
                intent = new Intent(this, SetActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_suoketong:
                intent = new Intent();
                // These cases differ only in the htmlName extra they hand to
                // GeneralLoadHtmlActivity.
                intent.putExtra("htmlName", "suoketong");
                intent.setClass(SettlementActivity.this, GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_pengyipeng:
                intent = new Intent();
                intent.putExtra("htmlName", "pengyipeng");
                intent.setClass(SettlementActivity.this, GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_yinlianfenqi:
                intent = new Intent();
                intent.putExtra("htmlName", "yinlianfenqi");
                intent.setClass(SettlementActivity.this, GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_merchantmanagement:
                intent = new Intent();
                intent.setClass(SettlementActivity.this, BusinessActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_partnermanagement:
                intent = new Intent();
                intent.setClass(SettlementActivity.this, AgentManagementActivity.class);
                // The same mchIds extra as the ll_parterna tile, so both routes open
                // AgentManagementActivity with the same data.
                intent.putExtra("mchIds", mchIds);
                startActivity(intent);
                break;
            case R.id.ll_storemanagement:
                intent = new Intent();
                intent.setClass(SettlementActivity.this, MerchantActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_fwf:
                intent = new Intent(SettlementActivity.this, QuickLoanActivity.class);
                // Passes the cached merchant number and a fixed page string to QuickLoanActivity.
                intent.putExtra("MERCHANT_NUM", CacheInstance.getInstance().getMerchant_num());
                intent.putExtra("page", "page=/ui/web/payment/alipay/apply/mp");
                startActivity(intent);
                break;
            case R.id.ll_logout:
                // Logout goes through a confirmation dialog; nothing is cleared until its positive
                // button is pressed.
                exitDialog();
                break;
            case R.id.ll_maidan2:
                intent = new Intent();
                intent.putExtra("htmlName", "maidan2");
                intent.setClass(SettlementActivity.this, GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_douyinyongjin:
                intent = new Intent();
                intent.putExtra("htmlName", "douyinyongjin");
                intent.setClass(SettlementActivity.this, GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_scan:
                // Starting the scanner is wrapped so that any exception, including from the
                // display lookup, ends in the "此机器上没有摄像头" toast instead of a crash.
                try {
                    WindowManager windowManager = SettlementActivity.this.getWindowManager();
                    Display display = windowManager.getDefaultDisplay();
                    System.out.println(display.getWidth());
                    // 映射MipcaActivityCapture
                    Intent intent_mipca = new Intent(SettlementActivity.this, MipcaActivityCapture.class);
                    // 状态表示
                    intent_mipca.putExtra("state", "ScanIdentifyMerchantInfo");
                    // The "state" and "popt" extras are read by MipcaActivityCapture; "popt" is
                    // the prompt text for the scanner.
                    intent_mipca.putExtra("popt", "扫码获取门店信息 ");
                    SettlementActivity.this.startActivity(intent_mipca);
                } catch (Exception e) {
                    Toast.makeText(SettlementActivity.this, "此机器上没有摄像头", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_ad:
                intent = new Intent();
                intent.setClass(SettlementActivity.this, AdActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_tixian:
                intent = new Intent();
                intent.putExtra("htmlName", "douyinyongjin_tx");
                intent.setClass(SettlementActivity.this, GeneralLoadHtmlActivity.class);
                startActivity(intent);
                break;
            case R.id.dyhxtg_yesterday:
                // The paired logs around the recolouring record wall-clock timestamps to the
                // second.
                Log.e(TAG, "耗时  " + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                resetDyhxtgTabs();
                dyhxtg_yesterday.setTextColor(Color.parseColor("#2281D2"));
                Log.e(TAG, "耗时  " + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                // Null for both days selects yesterday through the fallback in
                // getDyVerifyCodeStatData.
                getDyVerifyCodeStatData(null, null);
                break;
            case R.id.dyhxtg_week:
                Log.e(TAG, "耗时  " + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                resetDyhxtgTabs();
                dyhxtg_week.setTextColor(Color.parseColor("#2281D2"));

                // The range runs from the Monday of yesterday's week (weeks start on Monday, whatever
                // the locale) to yesterday, so on a Monday it is the whole last week.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DATE, -1);
                // The first day of the week must be set before DAY_OF_WEEK. With a Sunday-first
                // locale, setting Monday when yesterday was a Sunday would move to the day after
                // instead of six days back.
                c.setFirstDayOfWeek(Calendar.MONDAY);
                // If yesterday was a Wednesday the range is that week's Monday to Wednesday. If
                // yesterday was a Monday, the range is that single day.
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                String weekStartStr = DateUtils.format(c.getTime(), "yyyy-MM-dd");
                String yesterdayStr = DateUtils.format(DateUtils.addDays(new Date(), -1), "yyyy-MM-dd");
                Log.e(TAG, "耗时  " + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                getDyVerifyCodeStatData(weekStartStr, yesterdayStr);
                break;
            case R.id.dyhxtg_month:
                Log.e(TAG, "耗时  " + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                resetDyhxtgTabs();
                dyhxtg_month.setTextColor(Color.parseColor("#2281D2"));
                // Day 1 of yesterday's month starts the range, which ends yesterday, matching the
                // period of the Douyin income panel.
                Calendar monthCalendar = Calendar.getInstance();
                // Stepping back a day before setting day 1 makes the 1st of a month query the
                // whole previous month instead of an empty range.
                monthCalendar.add(Calendar.DATE, -1);
                monthCalendar.set(Calendar.DATE, 1);
                String monthStartStr = DateUtils.format(monthCalendar.getTime(), "yyyy-MM-dd");
                String monthEndStr = DateUtils.format(DateUtils.addDays(new Date(), -1), "yyyy-MM-dd");
                Log.e(TAG, "耗时  " + DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
                getDyVerifyCodeStatData(monthStartStr, monthEndStr);
                break;
            default:
                break;
        }
    }

    /**
     * Asks before logging out. Cancel only dismisses the dialog, and confirm runs logout and
     * leaves for the login screen.
     */
    private void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("退出登录");
        builder.setMessage("确定退出登录？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // logout only starts the request; the login screen is opened and this activity
                // finished at once, without waiting for the server's answer.
                logout();
                Intent intent = new Intent();
                intent.setClass(SettlementActivity.this, LoginActivity.class);
                startActivity(intent);
                SettlementActivity.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Posts the cached jwtToken to the logout endpoint and clears the token in the success,
     * failure and error callbacks, so the cache does not keep it whatever the server answers.
     */
    private void logout() {
        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/login/loginOut?";
        Map<String, String> map = new HashMap<>();
        map.put("jwtToken", CacheInstance.getInstance().getJwtToken());
        mHttpHelper.post(url, map, new FBSimpleCallBack<LogoutResult>(this) {

            @Override
            public void onSuccess(Response response, LogoutResult logoutResult) {
                // The server's message is shown only when the answer could be read; the token is
                // cleared either way.
                if (logoutResult != null) {
                    Toast.makeText(SettlementActivity.this, logoutResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
                CacheInstance.getInstance().setJwtToken(null);
            }

            @Override
            public void onFail(Request request, IOException e) {
                CacheInstance.getInstance().setJwtToken(null);
            }

            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                CacheInstance.getInstance().setJwtToken(null);
            }
        });
    }

}
