/*
 * Shows an edit form for an existing merchant that arrives in the launching intent as "data",
 * fills the form from that record, then loads the industry, address and rate bank lists from the
 * server and restores the merchant's stored choices in them. getInfo fills the lists and starts
 * the first getDistrict request. Until that district answer arrives, the init flag stops the
 * address spinner listeners from overwriting prov, city and disc. After that, province and city
 * picks lead to further district requests. The OK button runs add(), which checks the text fields,
 * collects the checked banks, the payment switches and the three address ids, and posts them; on
 * success the activity returns result code 1002 with "ref" set to true.
 */
package com.ks.selfhelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.internal.LinkedTreeMap;
import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterBusinessBank;
import com.ks.selfhelp.adapter.AdapterCity;
import com.ks.selfhelp.adapter.AdapterIndustry2;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.AddBusinessinfo;
import com.ks.selfhelp.json.Bank;
import com.ks.selfhelp.json.BusinessResult;
import com.ks.selfhelp.json.City;
import com.ks.selfhelp.json.District;
import com.ks.selfhelp.json.LoginResult;
import com.ks.selfhelp.json.ResultData2;
import com.ks.selfhelp.myView.HintDialog;
import com.ks.selfhelp.okhttp.EStringUtils;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.tool.Utils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listeners and HTTP callbacks share state through fields: the selected ids hangye, prov, city and
 * disc, and the lists that back each adapter and are refilled in place.
 */
public class EditBusinessActivity extends BaseActivity {
    private AdapterIndustry2 adapterIndustry;
    /**
     * Industry entries backing the industry spinner, replaced as a whole in getInfo.
     */
    private ArrayList<AddBusinessinfo.AddBusinessinfoData.IndustryList> mhangyelist = new ArrayList<>();

    private AdapterCity adapterProv;
    private ArrayList<City> mprovlist = new ArrayList<>();

    private AdapterCity adapterCity;
    private ArrayList<City> mcitylist = new ArrayList<>();
    /**
     * City lists keyed by province id, built in getInfo; mcitylist is refilled from here when a
     * province is chosen, so switching provinces needs no request.
     */
    private HashMap<String, ArrayList<City>> mcitylist2 = new HashMap<>();

    private AdapterCity adapterDisc;
    private ArrayList<City> mdisclist = new ArrayList<>();

    private ArrayList<Bank> mbanklist = new ArrayList<>();
    private AdapterBusinessBank adapterBusinessBank;

    private GridView card;

    private OkHttpHelper mHttpHelper;

    private Handler handler = new Handler();


    /**
     * Id and name of the selected industry, written by the industry spinner listener; add() sends
     * hangye as info[industry_id].
     */
    private String hangye, hangyename;
    /**
     * Selected province, city and district ids. getInfo seeds them from data, getDistrict can
     * reset disc, and add() sends all three as address[] values in this order.
     */
    private String prov, city, disc;
    private String img;

    private String merchant_num, company_name;

    /**
     * Merchant record being edited, read from the Serializable "data" extra; initData, getInfo and
     * add() all read from it.
     */
    private BusinessResult.BusinessListBean data;

    /**
     * Starts true and is only ever set to false, so the restoring phase happens once for each
     * activity instance.
     */
    private boolean init = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business);

        Intent intent = getIntent();
        merchant_num = intent.getStringExtra("merchant_num");
        company_name = intent.getStringExtra("company_name");

        data = (BusinessResult.BusinessListBean) intent.getSerializableExtra("data");
        mHttpHelper = OkHttpHelper.getInstance(this);
        // initView ends by filling the form and starting the server requests, so mHttpHelper must
        // be set before it runs.
        initView();
    }


    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title_text = super.findViewById(R.id.title_text);
        title_text.setText("编辑商户");

        // The grid shares mbanklist with its adapter; getInfo fills the list in place, and add()
        // reads the toggles from the adapter's item views.
        card = super.findViewById(R.id.card);
        adapterBusinessBank = new AdapterBusinessBank(this, mbanklist);
        card.setAdapter(adapterBusinessBank);


        Spinner hangye = super.findViewById(R.id.hangye);
        adapterIndustry = new AdapterIndustry2(this, mhangyelist);
        // No init guard here: every position the spinner reports, including setHangye's restore,
        // becomes hangye.
        hangye.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                EditBusinessActivity.this.hangye = mhangyelist.get(position).getId();
                EditBusinessActivity.this.hangyename = mhangyelist.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        hangye.setAdapter(adapterIndustry);


        Spinner provice = super.findViewById(R.id.provice);
        adapterProv = new AdapterCity(this, mprovlist);
        provice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The province, city and district listeners ignore selections while init is true.
                // Setting adapters and restoring saved values fires onItemSelected, which would
                // otherwise replace the stored address with first-entry defaults. init turns false
                // in the first district response or failure; a restored selection reported
                // after that is the current value, which the province and city listeners skip.
                if (init || mprovlist.get(position).getId().equals(prov))
                    return;
                EditBusinessActivity.this.prov = mprovlist.get(position).getId();

                mcitylist.clear();
                // mcitylist2 holds a list for every listed province, as only provinces with at least
                // one city are listed. Cities are reloaded here because the spinner does not do it.
                mcitylist.addAll(mcitylist2.get(EditBusinessActivity.this.prov));
                adapterCity.notifyDataSetChanged();

                // The first city of the new province becomes city, and its districts are requested
                // at once without waiting for the city spinner.
                EditBusinessActivity.this.city = mcitylist.get(0).getId();
                getDistrict(EditBusinessActivity.this.city);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        provice.setAdapter(adapterProv);

        Spinner city = super.findViewById(R.id.city);
        adapterCity = new AdapterCity(this, mcitylist);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A changed city starts a district request; since init is false by then, its
                // response replaces disc with the first district of the new list.
                if (init || mcitylist.get(position).getId().equals(EditBusinessActivity.this.city))
                    return;
                EditBusinessActivity.this.city = mcitylist.get(position).getId();
                getDistrict(EditBusinessActivity.this.city);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        city.setAdapter(adapterCity);


        Spinner district = super.findViewById(R.id.district);
        adapterDisc = new AdapterCity(this, mdisclist);
        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (init)
                    return;
                // After init each district pick is stored directly; no request follows because
                // districts are the last level.
                EditBusinessActivity.this.disc = mdisclist.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        district.setAdapter(adapterDisc);


        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });


        // initData fills the text fields and switches straight away; getInfo loads the lists
        // asynchronously and restores the selections in its callback.
        initData();
        getInfo();
    }

    /**
     * Copies the merchant record into the form. Each payment switch is a radio pair: the value "1"
     * checks the open button, and any other value checks the close button.
     */
    private void initData() {
        if (data == null)
            return;

        TextView acc = super.findViewById(R.id.acc);
        acc.setText(data.getUsername());

        TextView company_name = super.findViewById(R.id.comp_name);
        company_name.setText(data.getCompany_name());
        
        TextView contact = super.findViewById(R.id.contact);
        contact.setText(data.getContacts());

        TextView phone = super.findViewById(R.id.phone);
        phone.setText(data.getMobile());
        
        TextView email = super.findViewById(R.id.email);
        email.setText(data.getEmail());

        if (data.getOpen_fuwu().equals("1")) {
            RadioButton open = super.findViewById(R.id.zhifubao_open);
            open.setChecked(true);
            RadioButton close = super.findViewById(R.id.zhifubao_close);
            close.setChecked(false);
        } else {
            RadioButton open = super.findViewById(R.id.zhifubao_open);
            open.setChecked(false);
            RadioButton close = super.findViewById(R.id.zhifubao_close);
            close.setChecked(true);
        }

        if (data.getWx_gzh().equals("1")) {
            RadioButton open = super.findViewById(R.id.weixin_open);
            open.setChecked(true);
            RadioButton close = super.findViewById(R.id.weixin_close);
            close.setChecked(false);
        } else {
            RadioButton open = super.findViewById(R.id.weixin_open);
            open.setChecked(false);
            RadioButton close = super.findViewById(R.id.weixin_close);
            close.setChecked(true);
        }


    }

    /**
     * Marks as checked every bank whose id equals id and leaves the rest unchanged, so repeated
     * calls add to the selection; the grid is refreshed once after the loop.
     */
    private void setBank(String id) {
        for (int i = 0; i < mbanklist.size(); i++) {
            if (mbanklist.get(i).getId().equals(id)) {
                mbanklist.get(i).setCheck(true);
            }
        }


        adapterBusinessBank.notifyDataSetChanged();
    }

    /**
     * Selects the first industry with this id; if none matches, the spinner keeps its position.
     * setProv, setCity and setDisc below search their own lists the same way.
     */
    private void setHangye(String id) {
        for (int i = 0; i < mhangyelist.size(); i++) {
            if (id.equals(mhangyelist.get(i).getId())) {
                Spinner hangye = super.findViewById(R.id.hangye);
                hangye.setSelection(i);
                break;
            }
        }
    }

    private void setProv(String id) {
        for (int i = 0; i < mprovlist.size(); i++) {
            if (id.equals(mprovlist.get(i).getId())) {
                Spinner provice = super.findViewById(R.id.provice);
                provice.setSelection(i);
                break;
            }
        }
    }

    private void setCity(String id) {
        for (int i = 0; i < mcitylist.size(); i++) {
            if (id.equals(mcitylist.get(i).getId())) {
                Spinner city = super.findViewById(R.id.city);
                city.setSelection(i);
                break;
            }
        }
    }

    private void setDisc(String id) {
        for (int i = 0; i < mdisclist.size(); i++) {
            if (id.equals(mdisclist.get(i).getId())) {
                Spinner district = super.findViewById(R.id.district);
                district.setSelection(i);
                break;
            }
        }
    }

    /**
     * Created on first use, so getHintDialog never returns null.
     */
    HintDialog hintDialog = null;

    public HintDialog getHintDialog() {
        if (hintDialog == null)
            hintDialog = new HintDialog(this);
        return hintDialog;
    }

    /**
     * When sendDelayedBegin is non-zero, ShutHintDialog stores the elapsed whole seconds in
     * delayedTimes and clears both timestamps; for a begin of 10000 ms and an end of 12500 ms that
     * is 2500 / 1000 = 2.
     */
    private long sendDelayedBegin = 0;
    private long sendDelayedEnd = 0;
    private long delayedTimes = 0;

    /**
     * Shows the progress dialog only while sendDelayedBegin is zero.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在编辑商户").show();
        }
    }

    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closing the dialog here keeps one left open by a pending request from staying up once
        // the activity is no longer in the foreground.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /***
     * 获取商户初始化信息和地址
     */
    private void getInfo() {
        // The addBusiness endpoint supplies the industry, address and rate bank lists that the
        // edit form uses.
        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/business/addBusiness";
        mHttpHelper.get(url, true, this, new FBSimpleCallBack<AddBusinessinfo>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            // A transport failure leaves every list empty and init true, so the address spinners
            // keep ignoring selections.
            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, AddBusinessinfo addbusinessinfo) {
                try {
                    // An unsuccessful answer leaves the lists as they were, but the restore steps
                    // after this block still run.
                    if (addbusinessinfo.isSuccess()) {
                        mhangyelist.clear();
                        mhangyelist.addAll(addbusinessinfo.getData().getIndustryList());
                        adapterIndustry.notifyDataSetChanged();


                        mcitylist.clear();
                        mprovlist.clear();
                        JSONObject addresslist = addbusinessinfo.getData().getProAddressList();
                        // Provinces without a "child" array or with an empty one are skipped
                        // completely and do not appear in the province spinner.
                        for (String key : addresslist.keySet()) {
                            JSONObject o = addresslist.getJSONObject(key);
                            JSONArray citys = o.getJSONArray("child");
                            if (citys == null || citys.isEmpty())
                                continue;

                            City pcity = o.toJavaObject(City.class);
                            mprovlist.add(pcity);
                            // The child array is walked as JSONObject entries; the double cast
                            // only changes the static type.
                            for (JSONObject city : (Iterable<JSONObject>) (Iterable) citys) {
                                City ct = city.toJavaObject(City.class);

                                // Cities are grouped under their province id; the map is added to
                                // here and never cleared.
                                ArrayList cl = mcitylist2.get(pcity.getId());
                                if (cl == null){
                                    cl = new ArrayList();
                                    mcitylist2.put(pcity.getId(), cl);
                                }

                                cl.add(ct);
                            }
                        }
                        adapterProv.notifyDataSetChanged();


                        mbanklist.clear();
                        // The rate bank data can be a list or a map, told apart by the first
                        // character of its string form. In the list case each bank's key is its
                        // position, so three banks get "0", "1" and "2"; in the map case the key
                        // is not set here.
                        if (addbusinessinfo.getData().getRateBank() != null && addbusinessinfo.getData().getRateBank().toString().startsWith("[")) {
                            JSONArray arrays = JSON.parseArray(JSON.toJSONString((ArrayList) addbusinessinfo.getData().getRateBank()));
                            for (int i = 0; i < arrays.size(); i++) {
                                JSONObject jsonObject = arrays.getJSONObject(i);
                                Bank b = jsonObject.toJavaObject(Bank.class);
                                b.setKey("" + i);
                                mbanklist.add(b);
                            }
                        }

                        if (addbusinessinfo.getData().getRateBank() != null && addbusinessinfo.getData().getRateBank().toString().startsWith("{")) {
                            JSONObject arrays = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) addbusinessinfo.getData().getRateBank()));
                            for (String key : arrays.keySet()) {
                                JSONObject jsonObject = arrays.getJSONObject(key);
                                Bank b = jsonObject.toJavaObject(Bank.class);
                                mbanklist.add(b);
                            }
                        }
                        adapterBusinessBank.notifyDataSetChanged();



                        // Sizes the grid so it shows every bank without scrolling: 47dp a row,
                        // three banks a row. For 7 banks that is 7 / 3 = 2 full rows plus 1 for
                        // the remainder, 3 rows or 141dp.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams params = card.getLayoutParams();
                                params.height = Utils.dip2px(EditBusinessActivity.this, 47) * (mbanklist.size() / 3 + (mbanklist.size() % 3 > 0 ? 1 : 0));
                                card.setLayoutParams(params);
                                card.postInvalidate();
                            }
                        });
                    }


                    // The restore runs after the lists are filled, because each set method
                    // searches the list it selects from.
                    setHangye(data.getIndustry_id());


                    // A province or city id of null or "0" falls back to the first listed province
                    // and that province's first city. If no province is listed, get(0) throws and
                    // the catch ends the handler before any district request, so init stays true.
                    prov = data.getProvince_id();
                    if (prov == null || prov.equals("0"))
                        prov = mprovlist.get(0).getId();
                    city = data.getCity_id();
                    if (city == null || city.equals("0"))
                        city = mcitylist2.get(prov).get(0).getId();
                    disc = data.getTown_id();

                    setProv(prov);
                    // The city list is refilled here directly, because the province listener still
                    // ignores selections during init.
                    mcitylist.clear();
                    ArrayList cl = mcitylist2.get(prov);
                    if (cl != null)
                        mcitylist.addAll(cl);
                    adapterCity.notifyDataSetChanged();
                    setCity(city);
                    // This first district request is the one whose answer restores disc and ends
                    // the init phase.
                    getDistrict(city);


                    // Splitting on double quotes isolates each quoted key; for
                    // {"business_rate_5":"0.6"} the pieces include business_rate_5, and
                    // substring(14) cuts off the 14-character prefix to give bank id "5".
                    String[] ratebankid=data.getRate_parm().split("\"");
                    for (int i=0;i<ratebankid.length;i++){
                        if (ratebankid[i].startsWith("business_rate_")){
                            setBank(ratebankid[i].substring(14));
                        }
                    }

                } catch (Exception e) {
                    // An exception skips every remaining restore step; nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Errors are only logged; the form stays as it is.
                Log.i("Ex", msg + "," + e.toString());
            }
        });
    }

    /**
     * 获取城市地区
     */
    private void getDistrict(String id) {
        // id is a city id; the address list in the answer becomes the district spinner's contents.
        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/AgentUser/ajaxAddressChild?id=" + id;
        mHttpHelper.get(url, true, this, new FBSimpleCallBack<District>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // Sending this to onError applies the same reset; msg is null there, so the log
                // begins with "null,".
                onError(null, 0, null, e);
            }

            @Override
            public void onSuccess(Response response, District district) {
                try {
                    // The list is cleared before the success check, so an unsuccessful answer also
                    // leaves the district spinner empty.
                    mdisclist.clear();
                    if (district.isSuccess()) {
                        mdisclist.addAll(district.getData().getAddressList());

                        // Only the first district response restores the stored district and ends
                        // the init phase. Every later response defaults to the first district in
                        // the list ("0" when the city has none, as on a failure).
                        if (init) {
                            setDisc(disc);
                            init = false;
                        } else{
                            disc = mdisclist.isEmpty() ? "0" : mdisclist.get(0).getId();
                        }
                    }
                    // An unsuccessful first answer ends the init phase too, so the address can be chosen.
                    init = false;
                    adapterDisc.notifyDataSetChanged();
                    adapterCity.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex", msg + "," + e.toString());

                // A failed district request resets the district id to "0" and empties the list;
                // a failed first request ends the init phase too.
                disc="0";
                init = false;

                mdisclist.clear();
                adapterDisc.notifyDataSetChanged();
                adapterCity.notifyDataSetChanged();

            }
        });
    }


    /**
     * 编辑商户信息
     */
    private void add() {
        // A stored session is required; without it the edit is refused before any field is read.
        String data = CacheInstance.getInstance().getStoredData(this, "sessionData");
        if (EStringUtils.isBlank(data)) {
            Toast.makeText(this, "登录信息异常！", Toast.LENGTH_SHORT).show();
            return;
        }

        LoginResult.DataBean.SessionDataBean sessionData = JSON.parseObject(data, LoginResult.DataBean.SessionDataBean.class);

        // The business id goes both in the query string and in the id form field.
        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/business/editBusiness" + "?id=" + this.data.getBusiness_id();
        Map<String, String> params = new HashMap<>();

        TextView textView = super.findViewById(R.id.acc);
        String accstr = textView.getText().toString().trim();
        // Account, company, contact and phone must not be blank after trimming, while email may be
        // empty. The check stops at the first empty field with one toast, before the dialog opens.
        if (accstr.length() == 0) {
            Toast.makeText(this, "账户名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        textView = super.findViewById(R.id.comp_name);
        String compstr = textView.getText().toString().trim();
        if (compstr.length() == 0) {
            Toast.makeText(this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        textView = super.findViewById(R.id.contact);
        String contactstr = textView.getText().toString().trim();
        if (contactstr.length() == 0) {
            Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        textView = super.findViewById(R.id.phone);
        String phonestr = textView.getText().toString().trim();
        if (phonestr.length() == 0) {
            Toast.makeText(this, "联系人手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        textView = super.findViewById(R.id.email);
        String emailstr = textView.getText().toString().trim();

        //选中的费率银行
        for (int i = 0; i < adapterBusinessBank.getCount(); i++) {
            View v = adapterBusinessBank.getItemView(i);
            ToggleButton toggleButton = v.findViewById(R.id.card1);
            if (toggleButton.isChecked()) {
                Bank b = mbanklist.get(i);
                String key = "rate_bank['" + b.getId() + "'][rate_bank_id]";
                params.put(key, b.getRate_bank_id());
            }
        }


        //支付开通
        RadioButton rb = super.findViewById(R.id.zhifubao_open);
        // Each switch is sent as "1" when its open button is checked and as "0" otherwise.
        if (rb.isChecked()) {
            params.put("info[open_fuwu]", "1");
        } else {
            params.put("info[open_fuwu]", "0");
        }

        rb = super.findViewById(R.id.weixin_open);
        if (rb.isChecked()) {
            params.put("info[wx_gzh]", "1");
        } else {
            params.put("info[wx_gzh]", "0");
        }

        params.put("id", this.data.getBusiness_id());
        params.put("data[username]", accstr);
        params.put("data[agent_role_usert_id]", sessionData.getRole_user_id());
        params.put("info[industry_id]", hangye);
        params.put("info[company_name]", compstr);
        params.put("info[contacts]", contactstr);
        params.put("info[mobile]", phonestr);
        params.put("info[email]", emailstr);

        // The three address ids go as repeated address[] fields in province, city, district order.
        // A Map cannot hold one key three times, so they travel in these matching keys and values
        // arrays.
        String[] keys = new String[]{"address[]", "address[]", "address[]"};
        String[] values = new String[]{prov, city, disc};

        // These three fields are always sent as empty strings.
        params.put("info[address]", "");
        params.put("business_rate_99", "");
        params.put("business_rate_98", "");

        // The dialog is dismissed in onFail, onError and on a refusal, and otherwise by onPause. On a
        // successful edit that happens when the activity finishes, one second after the toast.
        StartHintDialog();
        mHttpHelper.post(url, params, keys, values, new FBSimpleCallBack<ResultData2>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onSuccess(Response response, ResultData2 resultData2) {
                // After a successful edit the toast stays up for one second, then the activity
                // returns result code 1002 with "ref" set to true and finishes.
                if (resultData2.isSuccess()) {
                    Toast.makeText(EditBusinessActivity.this, "编辑商户成功", Toast.LENGTH_SHORT).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("ref", true);
                            setResult(1002, intent);
                            finish();
                        }
                    }, 1000);
                } else {
                    // The server's message is added to the failure toast, and the dialog closes so
                    // the user can try again.
                    Toast.makeText(EditBusinessActivity.this, "编辑商户失败" + resultData2.getMsg(), Toast.LENGTH_SHORT).show();
                    ShutHintDialog();
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // A server error only closes the dialog; the form keeps its values for another
                // try.
                ShutHintDialog();
            }
        });

    }
}
