/*
 * Loads a paged list of merchants into a pull-to-refresh list, filtered by status, type, number
 * and name, and lets the user add a merchant. onRefresh, onLoadMore and onActivityResult set the
 * page, ismore and filter fields, then call getCollectSingleDetailsData. Its callback replaces or
 * extends businessList, the list the adapter shows. The filter screen returns integer indexes,
 * which onActivityResult maps to the status and type strings sent to the server. A waiting dialog,
 * built on first use, is shown for each request and closed on success, error, pause, or by the
 * timed handlers after a pull.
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
import com.ks.selfhelp.adapter.AdapterListBusiness;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.BusinessResult;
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
 * 商户管理列表
 */
public class BusinessActivity extends Activity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "BusinessActivity";
    /**
     * OkHttpHelper
     */
    private OkHttpHelper mHttpHelper;
    /**
     * PullToRefreshLayout
     */
    private PullToRefreshLayout ptrl;
    /**
     * ListView
     */
    private ListView listView;

    /**
     * ListAdapter
     */
    private AdapterListBusiness listAdapter;

    private TextView isRecode;
    /**
     * 后退返回
     */
    private View back;
    /**
     * 筛选条件
     */
    private Button filter;

    /**
     * Shared with the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<BusinessResult.BusinessListBean> businessList = new ArrayList<>();

    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    int nowDate = calendar.get(Calendar.DATE) - 1;
    /**
     * Sent only when non-empty, unlike the other filters, which go out with every request even
     * when empty.
     */
    private String company_name = "";//商户名称
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 每页条数
     */
    private int pagesize = 10;
    /**
     * Set by load more so that success appends rows and failure sets page back by one.
     */
    private boolean ismore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);

        mHttpHelper = OkHttpHelper.getInstance(this);
        /**
         * 下拉刷新
         */
        ptrl = findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        /**
         * 内容部分的ListView
         */
        listView = findViewById(R.id.content_view);
        listAdapter = new AdapterListBusiness(this, businessList);
        listView.setAdapter(listAdapter);
        isRecode = findViewById(R.id.isRecode);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        filter = findViewById(R.id.filter);
        filter.setOnClickListener(this);
        findViewById(R.id.newbusiness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusinessActivity.this, AddBusinessActivity.class);
                startActivityForResult(intent, 1002);
            }
        });
        // Any exception thrown while starting the first request is swallowed, leaving the empty
        // list on screen.
        try {
            getCollectSingleDetailsData();
        } catch (Exception e) {
        }

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        isRecode.setVisibility(View.GONE);
        // The list is not cleared here. The old rows stay until the success callback replaces
        // them, since ismore is false.
        ismore = false;
        page = 1;
        getCollectSingleDetailsData();
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // After 500 ms the dialog is closed and the indicator finished, even if the
                // response is still pending.
                ShutHintDialog();
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 500);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        ismore = true;
        // The page advances before the request. For example, page goes from 2 to 3; if page 3
        // fails, onError sets it back to 2, so the next pull asks for page 3 again.
        page++;
        getCollectSingleDetailsData();

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ShutHintDialog();
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    private void getCollectSingleDetailsData() {
        // Resets the shared cache's business flag before every request.
        CacheInstance.getInstance().setUseBusiness(false);
        StartHintDialog();
        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/business/index?";
        Map<String, String> params = new HashMap();
        params.put("jwtToken", CacheInstance.getInstance().getJwtToken());
        params.put("page", page + "");
        params.put("pageSize", pagesize + "");
        params.put("businessType", businessType);
        params.put("serial_no", serial_no);
        // A name is added only when present, so a search without a name sends no company_name key
        // at all.
        if (null != company_name && company_name.length() > 0)
            params.put("company_name", company_name);
        params.put("status", status);
        mHttpHelper.post(url, params, new FBSimpleCallBack<BusinessResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                onError(null, 0, null, e);
            }

            @Override
            public void onSuccess(Response response, BusinessResult t) {
                if (t.isSuccess()) {
                    ShutHintDialog();
                    // A first page, refresh or new filter replaces the rows; a load-more page
                    // appends to them.
                    if (!ismore) {
                        businessList.removeAll(businessList);
                    }
                    businessList.addAll(t.getData().getBusinessList());
                    listAdapter.notifyDataSetChanged();
                } else {
                    onError(response, 0, null, null);
                }
                // Runs after both branches, so a failed first load with nothing listed also shows
                // the blank placeholder.
                if (businessList.size() > 0) {
                    findViewById(R.id.ll_blank).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(R.id.ll_blank).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("Ex", msg + "," + e);
                // A failed page is not kept: the dialog closes, load more asks for it again.
                ShutHintDialog();
                if (ismore) page--;
                Toast.makeText(BusinessActivity.this, "获取商户失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.filter:
                // The filter screen opens with no options from the server; it returns indexes that
                // onActivityResult maps to strings.
                Intent intent = new Intent(this, ChooseForBusinessInfoActivity.class);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    // 1.初始化自定义Dialog类
    HintDialog hintDialog = null;

    /**
     * 获取加载中dialog
     */
    public HintDialog getHintDialog() {
        // Built on first use and reused for every later request.
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    /**
     * 显示等待页
     */
    private long sendDelayedBegin = 0L;
    private long sendDelayedEnd = 0L;
    private long delayedTimes = 0L;

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            // 2.显示等待dialog
            getHintDialog().setTitle("正在获取门店信息...").show();
        }
    }

    private void ShutHintDialog() {
        // The timing block runs only when sendDelayedBegin is non-zero; the dialog is dismissed in
        // every case.
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000L;
            sendDelayedEnd = 0L;
            sendDelayedBegin = 0L;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    /**
     * 暂停时关闭等待框
     */
    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    /**
     * 筛选条件
     */
    String businessType = "";
    /**
     * These start empty and change only when the filter screen returns a result.
     */
    String serial_no = "";
    String status = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult=" + requestCode);
        if (requestCode == 1001 && data != null) {
            // Status mapping: 0 gives "" and 1 to 3 give "1" to "3". Any other index, such as 4 or
            // -1, gives "0". A missing extra defaults to 0, so no status is sent.
            int index = data.getIntExtra("INDEX", 0);//商家状态
            if (index == 0) {
                status = "";
            } else if (index == 1) {
                status = "1";
            } else if (index == 2) {
                status = "2";
            } else if (index == 3) {
                status = "3";
            } else {
                status = "0";
            }
            // Type mapping: 0 gives "", 1 gives "1", and any other index, such as 5, gives "2".
            int index2 = data.getIntExtra("INDEX2", 0);//商家类型
            if (index2 == 0) {
                businessType = "";
            } else if (index2 == 1) {
                businessType = "1";
            } else {
                businessType = "2";
            }
            String merchant_num = data.getStringExtra("MERCHANT_NUM");//商家编号
            // A number or name left blank in the filter screen comes back missing and clears that
            // filter.
            serial_no = null != merchant_num ? merchant_num : "";
            String mch_na = data.getStringExtra("MERCHANT_NA");//商家名称
            company_name = null != mch_na ? mch_na : "";
            // A new filter restarts at page 1 with replace semantics, so the old rows are dropped
            // once the response arrives.
            ismore = false;
            page = 1;
            getCollectSingleDetailsData();

        } else {
            try {
                // Only a result whose ref extra is true reloads the list. A cancelled add, or one
                // without the extra, leaves the list as it is.
                if (requestCode == 1002 && data != null) {//如果新增了就去调用刷新
                    boolean ref = data.getBooleanExtra("ref", false);
                    if (ref) {
                        ismore = false;
                        page = 1;
                        getCollectSingleDetailsData();
                    }
                }
            } catch (Exception e) {

            }
        }

    }
}
