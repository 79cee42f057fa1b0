/*
 * Shows the ad list one page at a time in a ListView. onCreate ties the pull-to-refresh layout,
 * the adapter over adList and the two buttons together, then loads page 1. Refresh, load-more and
 * a saved return from AddAdActivity each set page and ismore and then call getAdList. Its success
 * callback reads ismore to clear or append, then sets the blank view from the list size. One
 * HintDialog, made on first use, is shown for each request and closed by the callbacks, the
 * refresh timers and onPause.
 */
package com.ks.selfhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterListAd;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.AdResult;
import com.ks.selfhelp.myView.HintDialog;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.refresh.PullToRefreshLayout;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告管理列表. AdapterListAd starts AddAdActivity from this screen (request 1002) to edit a row;
 * the add button starts it without a bean. Either returns ref=true when saved.
 */
public class AdActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "AdActivity";
    private OkHttpHelper mHttpHelper;
    private ListView listView;
    private AdapterListAd listAdapter;
    /**
     * The adapter holds this same instance, so it is refilled in place.
     */
    private ArrayList<AdResult.AdListBean> adList = new ArrayList<>();
    /**
     * 1-based page sent to the server; onLoadMore raises it before the request, so the first
     * load-more asks for page 2.
     */
    private int page = 1;
    private int pagesize = 10;
    /**
     * Read only when the reply arrives: false makes onSuccess clear adList before adding, true
     * appends. Callers set it before calling getAdList.
     */
    private boolean ismore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        mHttpHelper = OkHttpHelper.getInstance(this);
        ((PullToRefreshLayout) findViewById(R.id.refresh_view)).setOnRefreshListener(this);
        listView = findViewById(R.id.content_view);
        // The adapter gets adList before the first load, so later notifyDataSetChanged calls show
        // whatever the callbacks added.
        listAdapter = new AdapterListAd(this, adList);
        listView.setAdapter(listAdapter);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add_ad).setOnClickListener(this);
        getAdList();
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        ismore = false;
        // Both are reset before getAdList, which copies page into the request at once.
        page = 1;
        getAdList();
        // Ends the refresh animation and closes the dialog 500 ms later, whether or not the reply
        // has come by then.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ShutHintDialog();
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        ismore = true;
        page++;
        getAdList();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ShutHintDialog();
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Loads one page of ads; page 1 replaces the list, later pages are appended.
     */
    private void getAdList() {
        StartHintDialog();
        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/Advertisement/index";
        Map<String, String> params = new HashMap<>();
        params.put("jwtToken", CacheInstance.getInstance().getJwtToken());
        // page + "" turns the int into text, so page 2 is sent as "2".
        params.put("page", page + "");
        params.put("pageSize", pagesize + "");
        mHttpHelper.post(url, params, new FBSimpleCallBack<AdResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, AdResult t) {
                ShutHintDialog();
                // On a reply without success, adList is kept as it was, yet the blank view below
                // is still set from its size.
                if (t.isSuccess()) {
                    if (!ismore) {
                        adList.clear();
                    }
                    // A missing data or adList adds nothing; after a refresh the list then stays
                    // cleared and the blank view shows.
                    if (t.getData() != null && t.getData().getAdList() != null) {
                        adList.addAll(t.getData().getAdList());
                    }
                    listAdapter.notifyDataSetChanged();
                }
                // Example: a refresh returning 10 rows leaves 10, a following load-more with 3
                // rows makes 13; with 0 rows ll_blank becomes visible.
                findViewById(R.id.ll_blank).setVisibility(adList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                // An error only closes the dialog and logs; adList and page keep their values.
                Log.i(TAG, msg + "," + e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.add_ad) {
            // No bean extra is passed here; 1002 is the request code onActivityResult checks for.
            startActivityForResult(new Intent(this, AddAdActivity.class), 1002);
        }
    }

    HintDialog hintDialog = null;

    /**
     * Makes the dialog on first use and reuses that one instance afterwards.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }

    private void StartHintDialog() {
        getHintDialog().setTitle("正在获取广告信息...").show();
    }

    private void ShutHintDialog() {
        // Null until the first request, so a call from onPause before any load does nothing.
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ShutHintDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AddAdActivity answers ref=true after a save
        if (requestCode == 1002 && data != null && data.getBooleanExtra("ref", false)) {
            // A saved edit reloads from page 1 in replace mode, so the whole list is rebuilt from
            // the first page.
            ismore = false;
            page = 1;
            getAdList();
        }
    }
}
