/*
 * Edits a merchant's binding to a douyin store (poiId) on the server: account ID, optional
 * material ID, pay type, availability state and channel clientKey. onCreate first fetches the
 * channel list. Only after that request answers, whether it succeeds or not, does it query the
 * existing binding. That query fills the fields, selects the spinners and channel, and sets
 * `first`, which later picks the add or update endpoint. Saving goes through a confirmation dialog
 * into ok(), which validates the inputs and posts a form built from the fields, `state` and
 * `chosenChannel`. The callbacks share state only through these fields.
 */
package com.ks.selfhelp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterDy;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.DYData;
import com.ks.selfhelp.json.DYData2;
import com.ks.selfhelp.json.DyClientChannel;
import com.ks.selfhelp.json.DyClientChannelResponseData;
import com.ks.selfhelp.json.DyStateBean;
import com.ks.selfhelp.okhttp.EStringUtils;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DyActivity extends BaseActivity {
    private static final String TAG = DyActivity.class.getSimpleName();
    /**
     * Both values are read once from the launching Intent's extras and are sent with every request
     * made here.
     */
    String merchant_num;
    String business_id;
    Spinner stateSpinner;
    private AdapterDy stateAdapter;
    private ArrayList<DyStateBean> stateList = new ArrayList<DyStateBean>();

    Spinner payTypeSpinner;
    private AdapterDy payTypeAdapter;
    private ArrayList<DyStateBean> payTypeList = new ArrayList<DyStateBean>();

    TextView dyAgentSerialNoText;

    /**
     * Starts false. getdyInfo sets it to false when the query returns SUCCESS and to true
     * otherwise, and ok() posts to the add endpoint only while it is true.
     */
    boolean first;
    /**
     * Default matches stateList position 0, which the state spinner shows first.
     */
    String state = "1";

    /**
     * Filled by getDyClientChannelList: index 0 holds a "无" placeholder with an empty clientKey,
     * followed by the server's channels. It stays empty if that request fails, and both the bottom
     * sheet and setSpinnerByClientKey read it.
     */
    private List<DyClientChannel> dyClientChannelList = new ArrayList<>();
    /**
     * Stays null until the user picks a row or a saved clientKey is matched. ok() sends its
     * clientKey, or "" when it is null.
     */
    DyClientChannel chosenChannel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dy);

        merchant_num = getIntent().getStringExtra("merchant_num");
        business_id = getIntent().getStringExtra("business_id");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DyActivity.this.finish();
            }
        });
        // Each of the three views opens ImgActivity with a different mipmap resource id passed
        // under the "img" extra.
        super.findViewById(R.id.tz1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DyActivity.this, ImgActivity.class);
                intent.putExtra("img", R.mipmap.z1);
                startActivity(intent);
            }
        });
        super.findViewById(R.id.tz2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DyActivity.this, ImgActivity.class);
                intent.putExtra("img", R.mipmap.z2);
                startActivity(intent);
            }
        });
        super.findViewById(R.id.tz3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DyActivity.this, ImgActivity.class);
                intent.putExtra("img", R.mipmap.z3);
                startActivity(intent);
            }
        });

        // The order here is what the selection code in getdyInfo relies on: position 0 has id "1"
        // and position 1 has id "0".
        DyStateBean bean1 = new DyStateBean();
        bean1.id = "1";
        bean1.name = "可用";
        stateList.add(bean1);

        DyStateBean bean2 = new DyStateBean();
        bean2.id = "0";
        bean2.name = "不可用";
        stateList.add(bean2);

        stateSpinner = super.findViewById(R.id.dy3);
        stateAdapter = new AdapterDy(this, stateList);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // `state` always copies the id of the selected row, so ok() reads this field
                // instead of querying the spinner.
                state = stateList.get(position).id;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        stateSpinner.setAdapter(stateAdapter); //设置适配器

        // Position 0 is a placeholder with an empty id. Only id "1" (position 1) counts as the
        // material-based pay type in both this listener and ok().
        DyStateBean bean3 = new DyStateBean();
        bean3.id = "";
        bean3.name = "请选择";
        payTypeList.add(bean3);

        DyStateBean bean4 = new DyStateBean();
        bean4.id = "1";
        bean4.name = "买单1.0";
        payTypeList.add(bean4);

        DyStateBean bean5 = new DyStateBean();
        bean5.id = "2";
        bean5.name = "买单2.0";
        payTypeList.add(bean5);

        payTypeSpinner = super.findViewById(R.id.dyPayType);
        payTypeAdapter = new AdapterDy(this, payTypeList);
        payTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only 买单1.0 shows the material ID rows. 请选择 and 买单2.0 hide them, and ok() then
                // sends an empty materialId.
                if ("1".equals(payTypeList.get(position).id)) {
                    findViewById(R.id.materialLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.materialGuideLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.materialLayout).setVisibility(View.GONE);
                    findViewById(R.id.materialGuideLayout).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        payTypeSpinner.setAdapter(payTypeAdapter);

        dyAgentSerialNoText = super.findViewById(R.id.dyAgentSerialNo);
        // Tapping the channel row opens the bottom-sheet picker. The label only changes when a
        // channel is picked or matched.
        super.findViewById(R.id.dyAgentSerialNoLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChannelBottomSheet();
            }
        });

        // Saving always goes through warnDialog first. ok() runs only from the dialog's positive
        // button.
        super.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                warnDialog();
            }
        });

        // 获取抖音渠道商列表
        getDyClientChannelList();
    }

    /**
     * Returns at once while the channel list is empty, which is the case before the list request
     * answers or after it fails. Otherwise it shows one row per channel and marks the chosen one.
     */
    private void showChannelBottomSheet() {
        if (dyClientChannelList.isEmpty()) {
            return;
        }
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_channel_list, null);
        bottomSheetDialog.setContentView(bottomSheetView);

        ListView channelListView = bottomSheetView.findViewById(R.id.channelListView);
        View btnCancel = bottomSheetView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bottomSheetDialog.dismiss();
            }
        });
        // This adapter reads dyClientChannelList directly and reuses convertView, so each row's
        // text, icon and color are rewritten every time it is bound.
        channelListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return dyClientChannelList.size();
            }

            @Override
            public Object getItem(int position) {
                return dyClientChannelList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_channel_select, parent, false);
                }
                TextView channelNameText = convertView.findViewById(R.id.channelName);
                TextView checkIcon = convertView.findViewById(R.id.checkIcon);
                DyClientChannel item = dyClientChannelList.get(position);
                channelNameText.setText(item.getChannelName());
                // A row counts as selected when its clientKey equals the chosen channel's
                // clientKey, not when it is the same object. Channels with a null clientKey are
                // never marked.
                boolean selected = chosenChannel != null &&
                        item.getClientKey() != null &&
                        item.getClientKey().equals(chosenChannel.getClientKey());
                checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
                channelNameText.setTextColor(selected ? 0xFF335FFC : Color.BLACK);
                return convertView;
            }
        });

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row sets chosenChannel and the label and closes the sheet. Nothing is
                // sent to the server until OK is confirmed.
                DyClientChannel selected = dyClientChannelList.get(position);
                chosenChannel = selected;
                dyAgentSerialNoText.setText(selected.getChannelName());
                dyAgentSerialNoText.setTextColor(Color.BLACK);
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }


    /**
     * The negative button only closes the dialog. The positive button closes it and then calls
     * ok(), so cancelling never sends a request.
     */
    private void warnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("修改确认");
        builder.setMessage("确定修改？");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ok();
                    }
                });
        builder.create().show();
    }


    /**
     * Checks the inputs in order (store ID, account ID, then material ID when pay type is 1.0),
     * shows a toast and returns at the first failure, and otherwise posts the form.
     */
    private void ok() {
        // 未选择渠道（或渠道无 clientKey）时按“无”处理
        String dyAgentSerialNo = chosenChannel != null && chosenChannel.getClientKey() != null ? chosenChannel.getClientKey() : "";
        Log.i("门店参数", dyAgentSerialNo);

        String dy = ((TextView) super.findViewById(R.id.dy)).getText().toString().trim();
        if (dy.length() == 0) {
            Toast.makeText(DyActivity.this, "抖音门店ID不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String dy2 = ((TextView) super.findViewById(R.id.dy2)).getText().toString().trim();
        if (dy2.length() == 0) {
            Toast.makeText(DyActivity.this, "抖音账户ID不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String materialId = ((TextView) super.findViewById(R.id.materialText)).getText().toString().trim();

        // The material ID is required only at position 1 (id "1"). For example, 买单1.0 with an
        // empty material field shows 物料ID不能为空 and sends no request, while 买单2.0 with the same
        // field goes ahead.
        int payTypePos = payTypeSpinner.getSelectedItemPosition();
        if (payTypePos >= 0 && payTypePos < payTypeList.size()
                && "1".equals(payTypeList.get(payTypePos).id)
                && materialId.length() == 0) {
            Toast.makeText(DyActivity.this, "物料ID不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The add endpoint is the default. It is replaced by update unless getdyInfo has set
        // `first` to true, meaning no binding was found.
        String url = HttpPath.httpPath6() + "mc/v3/douyin.poiId.operation.add";
        if (first == false) {//修改
            url = HttpPath.httpPath6() + "mc/v3/douyin.poiId.operation.update";
        }

        // An empty clientKey is sent both when no channel is chosen and when the "无" placeholder
        // is picked.
        map.put("clientKey", dyAgentSerialNo);
        map.put("poiId", dy);
        map.put("accountId", dy2);
        // materialId is always sent, as an empty string when blank or hidden (pay type other than
        // 1.0), so the server receives the key either way.
        if (EStringUtils.isNotBlank(materialId) && "1".equals(payTypeList.get(payTypePos).id)) {
            map.put("materialId", materialId);
        } else {
            map.put("materialId", "");
        }

        map.put("merchantNum", merchant_num);
        map.put("businessId", business_id);
        // The availability value is "1" or "0", taken from the state spinner's last selection.
        map.put("state", state);

        OkHttpHelper httpHelper = OkHttpHelper.getInstance(DyActivity.this);
        // onFail and onError show 操作失败. onSuccess shows 操作成功 only for resultCode SUCCESS and
        // otherwise shows the server's resultMsg. A null body shows nothing.
        httpHelper.post(url, map, new FBSimpleCallBack<DYData2>(DyActivity.this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                Toast.makeText(DyActivity.this, "操作失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Response response, DYData2 data) {
                if (data != null) {
                    String msg = data.getResultMsg();
                    if (data.getResultCode().equals("SUCCESS")) {
                        Toast.makeText(DyActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(DyActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("Ex", msg + "," + e.toString());
                Toast.makeText(DyActivity.this, "操作失败", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Queries the saved binding by merchantNum alone. A SUCCESS reply fills the form and marks the
     * save as an update, and any other reply marks it as an add.
     */
    private void getdyInfo() {
        String url = HttpPath.httpPath6() + "mc/v3/douyin.poiId.operation.query";
        Map<String, String> map = new HashMap<>();
        map.put("merchantNum", merchant_num);
        OkHttpHelper httpHelper = OkHttpHelper.getInstance(DyActivity.this);
        httpHelper.post(url, map, new FBSimpleCallBack<DYData>(DyActivity.this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onFail(Request request, IOException e) {
                Toast.makeText(DyActivity.this, "操作失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Response response, DYData data) {
                if (data != null) {
                    if (data.getResultCode().equals("SUCCESS")) {
                        // From now on ok() posts to the update endpoint.
                        first = false;
                        // The server's state is turned into a string, so a state of 0 becomes "0"
                        // and matches the spinner ids.
                        state = data.getResultData().getState() + "";
                        String accountId = data.getResultData().getAccountId();
                        String poiId = data.getResultData().getPoiId();
                        String materialId = data.getResultData().getMaterialId();
                        String clientKey = data.getResultData().getClientKey();

                        ((EditText) findViewById(R.id.dy)).setText(poiId);
                        ((EditText) findViewById(R.id.dy2)).setText(accountId);
                        ((EditText) findViewById(R.id.materialText)).setText(materialId);
                        // The pay type is not returned, so it is inferred: a non-blank materialId
                        // selects position 1 (买单1.0), otherwise position 2 (买单2.0). The 请选择
                        // placeholder is never chosen here.
                        if (EStringUtils.isNotBlank(materialId)) {
                            payTypeSpinner.setSelection(1);
                            findViewById(R.id.materialLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.materialGuideLayout).setVisibility(View.VISIBLE);
                        } else {
                            payTypeSpinner.setSelection(2);
                            findViewById(R.id.materialLayout).setVisibility(View.GONE);
                            findViewById(R.id.materialGuideLayout).setVisibility(View.GONE);
                        }
                        // stateSpinner positions follow stateList: 0 is "可用" (id "1") and 1 is "不可用" (id "0").
                        // Any state other than "0" shows as available.
                        if (state.equals("0")) {
                            stateSpinner.setSelection(1);
                        } else {
                            stateSpinner.setSelection(0);
                        }

                        // 根据 clientKey 选中对应渠道
                        setSpinnerByClientKey(clientKey);

                    } else {
                        // Any non-SUCCESS reply is treated as "no binding yet". The next save then
                        // uses the add endpoint, and the state spinner is reset to 可用.
                        first = true;
                        stateSpinner.setSelection(0);//可用
                    }
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("Ex", msg + "," + e.toString());
                Toast.makeText(DyActivity.this, "操作失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 根据 clientKey 选中下拉中的对应渠道名称。
     */
    public void setSpinnerByClientKey(String clientKey) {
        // Only chosenChannel and the label text are updated here; no spinner is touched. A blank
        // key or an empty list returns without changes, so a saved empty clientKey leaves the
        // label as it was.
        Log.i(TAG, "clientKey" + "==" + clientKey);

        if (EStringUtils.isBlank(clientKey))
            return;

        if (dyClientChannelList == null || dyClientChannelList.isEmpty())
            return;

        // The first channel whose clientKey equals the saved key wins. If nothing matches, no
        // channel is chosen.
        for (int i = 0; i < dyClientChannelList.size(); i++) {
            DyClientChannel channel = dyClientChannelList.get(i);
            if (channel.getClientKey() != null && channel.getClientKey().equals(clientKey)) {
                chosenChannel = channel;
                dyAgentSerialNoText.setText(channel.getChannelName());
                dyAgentSerialNoText.setTextColor(Color.BLACK);
                break;
            }
        }
    }

    // 获取抖音渠道商列表
    private void getDyClientChannelList() {
        // merchantNum travels in the query string, so the parameter map passed to get is empty.
        String url = HttpPath.httpPath6() + "mc/v3/dy/Client/byAgentSerialNo" + "?merchantNum=" + merchant_num;
        HashMap<String, String> hashMap = new HashMap<>();
        OkHttpHelper okHttpHelper = OkHttpHelper.getInstance(this);
        okHttpHelper.get(url, hashMap, new FBSimpleCallBack<DyClientChannelResponseData>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // Even after a network failure the binding is still loaded. The channel list stays
                // empty, so the picker will not open.
                getdyInfo();
            }

            @Override
            public void onSuccess(Response response, DyClientChannelResponseData data) {
                if (data != null) {
                    if (data.getResultCode().equals("SUCCESS")) {
                        // 添加一个默认空项
                        DyClientChannel defaultItem = new DyClientChannel();
                        defaultItem.setChannelName("无");
                        defaultItem.setClientKey("");
                        defaultItem.setAgentSerialNo("");
                        dyClientChannelList.add(defaultItem);
                        // 添加从接口获取的项
                        dyClientChannelList.addAll(data.getResultData().getList());
                    }
                }
                // The existing binding is queried only after the channel list has answered, so
                // setSpinnerByClientKey can match the saved clientKey. Queried earlier, the
                // channel would stay unselected. A failed list still loads the binding.
                getdyInfo();
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                Log.i("Ex", msg + "," + e.toString());
                getdyInfo();
            }
        });
    }
}
