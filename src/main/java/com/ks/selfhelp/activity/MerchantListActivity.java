/*
 * Lists merchants filtered by one business serial number, with the same paging, filtering and
 * HintDialog handling as MerchantActivity plus a button to add a merchant. The serial number comes
 * from the launching intent's merchant_num extra, is sent as business_serial_no on every request
 * and is forwarded to AddMerchantActivity. Refresh, load-more and filter results set the shared
 * page, ismore and filter fields and call getCollectSingleDetailsData, which replaces or extends
 * merchantList on success. Returning from AddMerchantActivity with ref set to true reloads page 1.
 */
package com.ks.selfhelp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterListRefund;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.MerchantResult;
import com.ks.selfhelp.myView.HintDialog;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.refresh.PullToRefreshLayout;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:门店信息Activity
 */
public class MerchantListActivity extends Activity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * The tag is MerchantActivity's simple name, so this screen's log lines appear under that tag.
     */
    private static final String TAG = MerchantActivity.class.getSimpleName();
    private OkHttpHelper mHttpHelper;
    private ListView listView;
    private PullToRefreshLayout ptrl;
    /**
     * Backing list shared with listAdapter; it is changed in place and each change must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<MerchantResult.DataBean.MerchantListBean> merchantList = new ArrayList<>();
    private AdapterListRefund listAdapter;
    private View back;
    private TextView isRecode;
    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    /**
     * Day of month minus one at creation; on the 5th it holds 4.
     */
    int nowDate = calendar.get(Calendar.DAY_OF_MONTH) - 1;
    private Button filter;
    /**
     * Sent as merchant_name only when non-empty.
     */
    private String merchant_na = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant);
        // Read before the listeners are set so the add button can forward it; if the extra is
        // absent this becomes null, not the "" initializer.
        business_serial_no = getIntent().getStringExtra("merchant_num");
        mHttpHelper = OkHttpHelper.getInstance(this);
        ptrl = findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        listView = findViewById(R.id.content_view);
        listAdapter = new AdapterListRefund(this, merchantList);
        listView.setAdapter(listAdapter);
        isRecode = findViewById(R.id.isRecode);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        filter = findViewById(R.id.filter);
        // Request code 1001 routes the filter screen's answer to the first branch of
        // onActivityResult.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MerchantListActivity.this, ChooseForOrderInfoActivity.class);
                startActivityForResult(it, 1001);
            }
        });
        // Request code 1002 lets onActivityResult reload the list when AddMerchantActivity returns
        // ref set to true.
        findViewById(R.id.newbusiness).setVisibility(View.VISIBLE);
        findViewById(R.id.newbusiness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantListActivity.this, AddMerchantActivity.class);
                intent.putExtra("merchant_num", business_serial_no);
                startActivityForResult(intent, 1002);
            }
        });
        try {
            // First load uses page 1, replace mode and no filters besides business_serial_no;
            // exceptions are printed, not shown to the user.
            getCollectSingleDetailsData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Unlike pull-up, refresh clears the list and notifies the adapter at once, so rows vanish
     * before the new page arrives.
     */
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        isRecode.setVisibility(View.GONE);
        merchantList.removeAll(merchantList);
        listAdapter.notifyDataSetChanged();
        ismore = false;
        page = 1;
        getCollectSingleDetailsData();

        // After 500 ms the header is released; this timer does not close the HintDialog, which
        // waits for the response or onPause.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Pull-up asks for the next page in append mode; onError steps page back on failure, so a
     * failed page 3 leaves page at 2 and the next pull-up retries 3.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        ismore = true;
        page = page + 1;
        getCollectSingleDetailsData();

        // Releases the footer after a fixed 1000 ms, independent of the response.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }


    private int page = 1;
    private int pagesize = 10;
    /**
     * true appends the next successful response to merchantList; false replaces it.
     */
    private boolean ismore = false;
    /**
     * An empty string means no filter; onActivityResult sets these from the filter screen's
     * indexes.
     */
    private String businessType = "";
    private String status = "";
    private String bj_state = "";
    /**
     * Assigned only in onCreate and never touched by the filter screen, so every request stays
     * scoped to the same serial number.
     */
    private String business_serial_no = "";//商户流水号
    private String merchant_num = "";

    /*获取数据*/
    private void getCollectSingleDetailsData() {

        CacheInstance.getInstance().setUseBusiness(false);
        StartHintDialog();

         String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/business/merchant?";

        Map<String, String> params = new HashMap<>();
        // Empty filter values are still sent as empty strings; only merchant_name is dropped when
        // empty.
        params.put("page", "" + page);
        params.put("pageSize", "" + pagesize);
        params.put("businessType", businessType);//	业务类型	string	1	押金  2在线
        params.put("status", status);//商户状态	string	0关闭 1生效
        params.put("bj_state", bj_state);//是否报机	string	0否 1是
        params.put("business_serial_no", business_serial_no);//商户流水号
        params.put("merchant_num", merchant_num);//商户编号
        if (merchant_na != null && merchant_na.length() > 0) {
            params.put("merchant_name", merchant_na);//商户名
        }

        mHttpHelper.post(url, params, new FBSimpleCallBack<MerchantResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                // Transport failures reuse onError with no response, code 0 and a null message, so
                // they share its rollback and toast.
                onError(null, 0, null, e);
            }

            @Override
            public void onSuccess(Response response, MerchantResult data) {
                ShutHintDialog();
                // An unsuccessful result leaves the list unchanged, though the blank view is still
                // updated below.
                if (data.isSuccess()) {
                    if (!ismore) {
                        // Removing the list from itself empties it while keeping the instance the
                        // adapter holds.
                        merchantList.removeAll(merchantList);
                    }
                    merchantList.addAll(data.getData().getMerchantList());
                    listAdapter.notifyDataSetChanged();
                }
                // After a pull-down the list is already empty, so an unsuccessful reload shows the
                // blank view.
                if (merchantList.size() > 0) {
                    findViewById(R.id.ll_blank).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.ll_blank).setVisibility(View.VISIBLE);
                }
            }

            /**
             * http 错误，有code 返回，如 404 方法
             *
             * @param response http响应
             * @param code     错误码
             * @param msg      错误信息
             * @param e        异常
             */
            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // msg is null when reached from onFail, so the log line starts with "null".
                Log.i("Ex", msg + "," + e.toString());
                ShutHintDialog();
                if (ismore) page = page - 1; // the failed page is asked for again
                Toast.makeText(MerchantListActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }


    /**
     * Created lazily by getHintDialog and reused, so show and dismiss act on one dialog.
     */
    HintDialog hintDialog = null;

    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    /**
     * Shows the dialog only while sendDelayedBegin holds no start time.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在获取门店信息...").show();
        }
    }

    /**
     * With a recorded start time, stores elapsed whole seconds in delayedTimes (3500 ms gives 3)
     * and clears both timestamps; the dialog is dismissed either way.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {

            sendDelayedEnd = System.currentTimeMillis();
            //每請求完耗費秒數
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            //重設請求開始時間
            sendDelayedEnd = sendDelayedBegin = 0;
        }
        if (getHintDialog() != null)
            getHintDialog().dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the dialog when the screen leaves the foreground.
        ShutHintDialog();
    }

    /*
    请求开始
    */
    private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a result without an Intent changes nothing.
        Log.i(TAG, "onActivityResult=" + requestCode);

        if (requestCode == 1001 && data != null) {
            // Each index maps alike: 0 clears the filter, 1 picks the first value, anything else
            // the second; a missing extra counts as 0. Example: INDEX2 2 sets businessType "2".
            int statusIndex = data.getIntExtra("INDEX", 0);
            //订单状态	string	门店状态   0关闭  1生效
            if (statusIndex == 0) {
                status = "";
            } else if (statusIndex == 1) {
                status = "1";
            } else {
                status = "0";

            }
            int typeIndex = data.getIntExtra("INDEX2", 0);
            //	业务类型	string	1	押金  2在线
            if (typeIndex == 0) {
                businessType = "";
            } else if (typeIndex == 1) {
                businessType = "1";//押金
            } else {
                businessType = "2";//在线
            }
            int reportIndex = data.getIntExtra("INDEX3", 0);
            //	是否报机	string	0否 1是
            if (reportIndex == 0) {
                bj_state = "";
            } else if (reportIndex == 1) {
                bj_state = "1";//是
            } else {
                bj_state = "0";//否
            }
            // Unlike MerchantActivity, the filter screen's number is used as entered, without
            // leftPad; a missing or empty value clears the filter.
            String num = data.getStringExtra("MERCHANT_NUM");
            if (num != null && num.length() > 0) {
                merchant_num = num;//门店号
            } else {
                merchant_num = "";
            }
            String name = data.getStringExtra("MERCHANT_NA");
            if (name != null && name.length() > 0) {
                merchant_na = name;
            } else {
                merchant_na = "";
            }
            // A new filter always restarts at page 1 in replace mode.
            ismore = false;
            page = 1;
            getCollectSingleDetailsData();
        } else {
            try {
                // Answers the newbusiness button's request; page 1 is reloaded only when the
                // Intent carries ref set to true.
                if (requestCode == 1002 && data != null && data.getBooleanExtra("ref", false)) {
                    ismore = false;
                    page = 1;
                    getCollectSingleDetailsData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
