/*
 * Loads a paged list of agents from the server into a pull-to-refresh list, and lets the user
 * narrow it through a filter screen or add an agent. Every request goes through
 * getCollectSingleDetailsData, which reads the shared page, ismore and filter fields. onRefresh,
 * onLoadMore and onActivityResult set those fields first and then call it. The response callback
 * either replaces or extends agentList, which the adapter shows, and stores the status and role
 * options that the filter screen needs. A waiting dialog, built on first use, is shown for each
 * request and closed on success, error or pause.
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

import com.alibaba.fastjson.JSONObject;
import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterListAgentM;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.AgnetManageResult;
import com.ks.selfhelp.json.LoginResult;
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
import java.util.List;
import java.util.Map;

/**
 * 代理商管理列表
 */
public class AgentManagementActivity extends Activity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "AgentManagementActivity";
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
    private AdapterListAgentM listAdapter;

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
     * The adapter holds this same list instance, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<AgnetManageResult.DataBean.AgentListBean> agentList = new ArrayList<>();

    Calendar calendar = Calendar.getInstance();
    Date endDate = new Date();
    int nowDate = calendar.get(Calendar.DATE) - 1;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * 每页条数
     */
    private int pagesize = 10;
    /**
     * Set by load more so that a successful response appends rows instead of replacing them, and
     * so that a failure sets page back by one.
     */
    private boolean ismore = false;

    /**
     * These filter values go out with every request, as empty strings until a filter result from
     * onActivityResult overwrites them.
     */
    private String agentType = "";
    private String status = "";//状态
    private String role_id = "";
    private String serial_no = "";
    /**
     * Both stay null until the first successful response arrives; the filter button opens the
     * filter screen only once they are set.
     */
    private JSONObject agentStatus;
    private JSONObject[] roleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);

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
        listAdapter = new AdapterListAgentM(this, agentList);
        listView.setAdapter(listAdapter);
        isRecode = findViewById(R.id.isRecode);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        filter = findViewById(R.id.filter);
        filter.setOnClickListener(this);
        //根据菜单权限决定是否显示新增按钮

        List<LoginResult.DataBean.RoleMenuBean.MenuBean> menu = CacheInstance.getInstance().getMenu();
        // Collects the menu names from the cached login data. The add button stays visible only
        // when one of them is 服务商管理. The click listener is attached either way, so it only matters
        // while the button is visible.
        ArrayList<String> menulist = new ArrayList<>();
        for (LoginResult.DataBean.RoleMenuBean.MenuBean bean : menu) {
            menulist.add(bean.getName());
        }
        if (!menulist.contains("服务商管理")) {
            findViewById(R.id.newa).setVisibility(View.GONE);
        }
        findViewById(R.id.newa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AgentManagementActivity.this, AddAgentActivity.class);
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
        // Clears the rows at once so old entries vanish while the request runs. The success
        // callback clears them again because ismore is now false.
        agentList.removeAll(agentList);
        listAdapter.notifyDataSetChanged();
        ismore = false;
        page = 1;
        getCollectSingleDetailsData();
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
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
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    private void getCollectSingleDetailsData() {
        StartHintDialog();
        // Resets the shared cache's business flag before every request.
        CacheInstance.getInstance().setUseBusiness(false);
        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/AgentUser/agent?";
        Map<String, String> params = new HashMap();
        params.put("jwtToken", CacheInstance.getInstance().getJwtToken());
        // Paging values travel as strings: page 3 with pagesize 10 sends "3" and "10".
        params.put("page", page + "");
        params.put("pageSize", pagesize + "");
        params.put("agentType", agentType);
        params.put("status", status);
        params.put("role_id", role_id);
        params.put("serial_no", serial_no);
        mHttpHelper.post(url, params, new FBSimpleCallBack<AgnetManageResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // Network failures reuse onError, so dialog closing and page rollback live in one
                // place.
                onError(null, 0, null, e);
            }

            @Override
            public void onSuccess(Response response, AgnetManageResult t) {
                if (t.isSuccess()) {
                    ShutHintDialog();
                    // A first page, refresh or new filter replaces the rows; a load-more page
                    // appends to them.
                    if (!ismore) {
                        agentList.removeAll(agentList);
                    }
                    // The filter options are overwritten by each successful response, so the
                    // filter screen always gets those from the latest page.
                    agentStatus = t.getData().getAgentStatus();
                    roleList = t.getData().getRoleList();
                    agentList.addAll(t.getData().getAgentList());

                    listAdapter.notifyDataSetChanged();
                    // The blank placeholder is updated only on success; after a failure it keeps
                    // its previous state.
                    if (agentList.size() > 0) {
                        findViewById(R.id.ll_blank).setVisibility(View.INVISIBLE);
                    } else {
                        findViewById(R.id.ll_blank).setVisibility(View.VISIBLE);
                    }
                } else {
                    onError(response, 0, null, null);
                }

            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("Ex", msg + "," + e);
                // A failed page is not kept: the dialog closes, load more asks for it again.
                ShutHintDialog();
                if (ismore) page--;
                Toast.makeText(AgentManagementActivity.this, "获取合作伙伴失败", Toast.LENGTH_SHORT).show();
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
                if (agentStatus == null || roleList == null) // the filter choices come with the first loaded page
                    break;
                Intent intent = new Intent(this, ChooseForAgentActivity.class);
                intent.putExtra("agentStatus", agentStatus.toJSONString());
                // Re-keys the role array by each entry's role_id, so [{"role_id":"5",...}] becomes
                // {"5":{...}}. A repeated role_id keeps only the last entry with it.
                JSONObject o = new JSONObject();
                for (JSONObject jsonObject : roleList) {
                    o.put(jsonObject.getString("role_id"), jsonObject);
                }
                intent.putExtra("roleList", o.toJSONString());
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

    /**
     * The timing block runs only when sendDelayedBegin is non-zero; the dialog is dismissed in
     * every case.
     */
    private void ShutHintDialog() {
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "onActivityResult=" + requestCode);
        // INDEX, INDEX2 and INDEX3 are read as agent type, role id and status strings, and a
        // missing extra yields null. A missing MERCHANT_NUM (left blank) clears the number filter.
        if (requestCode == 1001 && data != null) {

            agentType = data.getStringExtra("INDEX");
            role_id = data.getStringExtra("INDEX2");
            status = data.getStringExtra("INDEX3");
            String merchant_num = data.getStringExtra("MERCHANT_NUM");
            serial_no = merchant_num != null ? merchant_num : "";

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
                    Log.i(TAG, "ref=" + ref);
                    if (ref) {
                        ismore = false;
                        page = 1;
                        Log.i(TAG, "onActivityResult=调用刷新");
                        getCollectSingleDetailsData();
                    }
                }
            } catch (Exception e) {

            }
        }


    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
