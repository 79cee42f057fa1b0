/*
 * Shows a form that creates a new partner account, or edits one when an AgentListBean arrives as
 * the "bean" intent extra; a null bean means create mode throughout. Loading runs as a chain.
 * initView wires the widgets and calls getInfo, which fills roles, provinces with their cities,
 * rate channels and profit-share channels, then calls getInfo2 for agent cities, which calls
 * initData to build one input view per channel rate and, when editing, restore the saved values.
 * Choosing a province or city fetches districts through getDistrict. Pictures go through a chooser
 * and a permission prompt, then upimg uploads them into the img slots, and add() checks the fields
 * and posts them.
 */
package com.ks.selfhelp.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.internal.LinkedTreeMap;
import com.ks.selfhelp.R;
import com.ks.selfhelp.adapter.AdapterBusinessBank;
import com.ks.selfhelp.adapter.AdapterBusinessProfitShareBank;
import com.ks.selfhelp.adapter.AdapterCity;
import com.ks.selfhelp.adapter.AdapterRole;
import com.ks.selfhelp.adapter.AdapterRoleCity;
import com.ks.selfhelp.debug.HttpPath;
import com.ks.selfhelp.json.AddAgentinfo;
import com.ks.selfhelp.json.AgnetManageResult;
import com.ks.selfhelp.json.Bank;
import com.ks.selfhelp.json.City;
import com.ks.selfhelp.json.District;
import com.ks.selfhelp.json.ResultData2;
import com.ks.selfhelp.json.UploadImage;
import com.ks.selfhelp.myView.HintDialog;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.okhttp.OnProgressListener;
import com.ks.selfhelp.tool.PermissionTool;
import com.ks.selfhelp.tool.SysUtils;
import com.ks.selfhelp.tool.Utils;
import com.ks.selfhelp.tool.WKCameraUtil;
import com.ks.selfhelp.utils.DateUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增代理商
 */
public class AddAgentActivity extends BaseActivity {

    private static final String TAG="AddAgentActivity";
    /**
     * Made anew for each gallery pick. onActivityResult reads its photoUri for every result whose
     * request code is neither 100 nor 10000.
     */
    WKCameraUtil cameraUtil;
    private LinearLayout rateContainer;
    /**
     * Grid of rate channels (card) and grid of profit-share channels (profit_share_card). getInfo
     * sets each grid's height from its item count, because the grids are sized by hand.
     */
    private GridView card,profit_share_card;
    /**
     * roleye and rolename hold the chosen role. rolecity and rolecityname hold the chosen agent
     * city, or "" when position 0 is picked. prov, city and disc are the address ids that add()
     * sends as the three address[] values.
     */
    private String roleye,rolename,rolecity,rolecityname,prov,city,disc;
    private ArrayList<AddAgentinfo.AddAgentinfoData.RoleList> mrolelist=new ArrayList<>();
    private ArrayList<AddAgentinfo.AddAgentinfoData.RoleCityList> mroleCitylist=new ArrayList<>();
    private ArrayList<City> mprovlist=new ArrayList<>();
    private ArrayList<City> mcitylist=new ArrayList<>();
    /**
     * Province id mapped to all of that province's cities, built once in getInfo. mcitylist is the
     * copy shown for the current province and is refilled from this map.
     */
    private HashMap<String,ArrayList<City>> mcitylist2=new HashMap<>();
    private LinearLayout fz_lay_input;
    private ArrayList<City> mdisclist=new ArrayList<>();
    /**
     * Rate channels parsed from rateBank. A Bank whose isCheck is true gets its d0/t1 inputs laid
     * out by updateRate and sent by add().
     */
    private ArrayList<Bank> mbanklist=new ArrayList<>();
    /**
     * Profit-share channels parsed from rateBankFz, used the same way for the 分账 inputs.
     */
    private ArrayList<Bank> fzbanklist=new ArrayList<>();
    private RadioGroup audit_button_radio_group;
    private AdapterRole adapterRole;
    private AdapterRoleCity adapterRoleCity;
    private AdapterCity adapterProv;
    private AdapterCity adapterCity;
    private AdapterCity adapterDisc;
    private AdapterBusinessBank adapterBusinessBank;
    private AdapterBusinessProfitShareBank adapterBusinessProfitShareBank;
    private Handler handler=new Handler();
    /**
     * Uploaded image paths: slot 0 holds the business licence and slot 1 the ID card. add()
     * refuses to submit while either of these two is null or empty.
     */
    private String[] img=new String[3];
    /**
     * Slot chosen by the last image tap. That same tap also sets logo and uploadProgress, so the
     * three always describe the same picture.
     */
    private int imgNo;
    private ImageView logo;
    private ImageView ghlg;
    private ProgressBar uploadProgress;
    private OkHttpHelper mHttpHelper;
    /**
     * Partner being edited, or null in create mode. Nearly every method branches on this.
     */
    private AgnetManageResult.DataBean.AgentListBean bean;
    private String merchant_num;
    /**
     * Audit status to send. onCheckedChanged maps radioButton1..4 to 1, 2, 3 and 0, and the
     * default 1 matches radioButton1.
     */
    private int audit_button_radio_group_value =1;
    /**
     * Set only in edit mode when the server reports is_agent_status 1. Only then does add() send
     * data[status].
     */
    private boolean edit_is_need_coomit_audit_button_radio =false;

    /**
     * 各费率输入项视图
     * key 银行id-类型(d0|t1|分账|分账账号名称|分账账号)
     * value 输入项视图
     */
    private HashMap<String,View> rateView=new HashMap<>();
    // 编辑时回显的费率值
    private HashMap<String,String> rate=new HashMap<>();

    /**
     * While true in edit mode, the province and city listeners return at once. That way the
     * setSelection calls made during restore do not reload the lists or overwrite prov/city. The
     * first district response clears it.
     */
    private boolean init=true;
    /**
     * Channel names whose profit share needs an account-name and an account-number input. The test
     * is String.contains, so any rate_name that appears inside this comma-joined text qualifies.
     */
    private static final String needAccountNameInputViewRateName ="合作伙伴锁客通,合作伙伴安心付,锁客通3.0,安心付周期卡自动分账,安心付金额卡自动分账";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_agent);
        // Both extras are read before initView, because the title, the request URLs and the
        // password rows all depend on whether bean is null.
        bean= (AgnetManageResult.DataBean.AgentListBean) getIntent().getSerializableExtra("bean");
        merchant_num=getIntent().getStringExtra("merchant_num");
        mHttpHelper=OkHttpHelper.getInstance(this);
        initView();
    }

    /**
     * Wires every widget and starts loading data with getInfo. The spinners are filled later, by
     * the network callbacks, through their adapters' shared lists.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Edit mode changes the title and shows the ett view. initData later hides the password
        // rows.
        if (bean!=null){
            TextView t = super.findViewById(R.id.title_text);
            t.setText("编辑合作伙伴");
            findViewById(R.id.ett).setVisibility(View.VISIBLE);
        }
        rateContainer=super.findViewById(R.id.llfl);
        card=super.findViewById(R.id.card);
        adapterBusinessBank = new AdapterBusinessBank(this, mbanklist);
        card.setAdapter(adapterBusinessBank);

        fz_lay_input = super.findViewById(R.id.fz_lay_input);

        profit_share_card=super.findViewById(R.id.profit_share_card);
        adapterBusinessProfitShareBank = new AdapterBusinessProfitShareBank(this, fzbanklist);
        profit_share_card.setAdapter(adapterBusinessProfitShareBank);

        Spinner dlleixing = super.findViewById(R.id.dlleixing);
        adapterRole = new AdapterRole(this,mrolelist);
        // The position indexes mrolelist directly. Showing llrc only for role id 1121 matches
        // add(), which sends a real agent city only for that role and "0" otherwise.
        dlleixing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                roleye=mrolelist.get(i).getRole_id();
                rolename=mrolelist.get(i).getName();
                //角色不是 1121 时隐藏代理城市
                findViewById(R.id.llrc).setVisibility(roleye.equals("1121") ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dlleixing.setAdapter(adapterRole);
        //代理城市
        Spinner sprc = super.findViewById(R.id.sprc);
        adapterRoleCity = new AdapterRoleCity(this,mroleCitylist);
        // Positions here are one ahead of mroleCitylist: position 0 has no list entry and clears
        // the choice, and position i reads entry i-1. setRoleCity applies the same offset in
        // reverse with i+1.
        sprc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i==0){
                    rolecity="";
                    rolecityname="";
                }
                else{
                    rolecity=mroleCitylist.get(i-1).getId();
                    rolecityname=mroleCitylist.get(i-1).getName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sprc.setAdapter(adapterRoleCity);

        Spinner provice = super.findViewById(R.id.provice);
        adapterProv = new AdapterCity(this,mprovlist);
        provice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignored during the edit-mode restore, so setProv can move the spinner without
                // replacing the city list filled by initData.
                if (init&&bean!=null){
                    return;
                }
                // Cities reload only when the province really changed. The first city and its
                // districts become the new defaults. Only provinces with cities in their child
                // array are listed, so the map lookup finds that province's entry.
                String oprov=prov;
                prov=mprovlist.get(i).getId();
                if (!prov.equals(oprov)) {
                    mcitylist.clear();
                    mcitylist.addAll(mcitylist2.get(prov));
                    adapterCity.notifyDataSetChanged();
                    city = mcitylist.get(0).getId();
                    setCity(city);
                    getDistrict(mcitylist.get(0).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        provice.setAdapter(adapterProv);

        Spinner city = super.findViewById(R.id.city);
        adapterCity = new AdapterCity(this,mcitylist);
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same guard as the province spinner. Outside restore, districts are fetched only
                // when the city id really changes, so picking the already chosen city sends no
                // request.
                if (init&&bean!=null){
                    return;
                }
                String ocity=AddAgentActivity.this.city;
                AddAgentActivity.this.city = mcitylist.get(i).getId();
                if (!AddAgentActivity.this.city.equals(ocity))
                getDistrict(AddAgentActivity.this.city);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        city.setAdapter(adapterCity);

        Spinner district = super.findViewById(R.id.district);
        adapterDisc = new AdapterCity(this,mdisclist);
        district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the district id sent as the third address[] value.
                disc = mdisclist.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        district.setAdapter(adapterDisc);

        // Tapping the licence picture targets slot 0 with its own view and progress bar. The
        // fields are set before the chooser opens, because upimg reads them when the picture
        // returns.
        zzlgView = super.findViewById(R.id.zzlg);
        zzlgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgNo = 0;
                logo = zzlgView;
                uploadProgress = findViewById(R.id.prozz);
                showSelectPictrueDialog();
            }
        });

        // Tapping the ID-card picture targets slot 1 with the proa progress bar.
        sfzaView = super.findViewById(R.id.sfza);
        sfzaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgNo = 1;
                logo = sfzaView;
                uploadProgress = findViewById(R.id.proa);
                showSelectPictrueDialog();
            }
        });

        super.findViewById(R.id.dt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePk();
            }
        });

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });

        // Starts the load chain: getInfo, then getInfo2, then initData. The audit radio group
        // below is bound in the same call.
        getInfo();

        audit_button_radio_group = findViewById(R.id.audit_button_radio_group);
        // 根据选中的按钮记录要提交的审核状态值
        audit_button_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radioButton4 maps to 0, not 4. getInfo's status mapping uses the same pairing,
                // so a saved status comes back as the same value.
                switch (checkedId){
                    case R.id.radioButton1:
                        audit_button_radio_group_value =1;
                        break;
                    case R.id.radioButton2:
                        audit_button_radio_group_value =2;
                        break;
                    case R.id.radioButton3:
                        audit_button_radio_group_value =3;
                        break;
                    case R.id.radioButton4:
                        audit_button_radio_group_value =0;
                        break;
                }
            }
        });
    }

    /**
     * Builds one rate_item view per input and keys it in rateView as "id-d0", "id-t1", "id-分账",
     * "id-分账账号名称" or "id-分账账号". updateRate and add() find inputs only through these keys, so a
     * rate left without a view is never shown or sent. It runs once, from getInfo2, after both
     * channel lists are filled.
     */
    private void initData(){
        Log.i(TAG,"initData=="+JSON.toJSONString(mbanklist));
        Log.i(TAG,"initData=="+JSON.toJSONString(fzbanklist));
        for (Bank bank : mbanklist) {
            // An empty minimum d0 or t1 rate means the channel has no such rate. No view is made,
            // so updateRate and add() skip it. When a view is made, the hint shows the minimum.
            if (bank.getRate_d0().length()>0){
                String k=bank.getId()+"-d0";
                View view = LayoutInflater.from(this).inflate(R.layout.rate_item, null);
                ((TextView)view.findViewById(R.id.t1)).setText(bank.getRate_name()+"d0费率");
                ((TextView)view.findViewById(R.id.t2)).setHint("不能低于"+bank.getRate_d0());
                rateView.put(k,view);
            }
            if (bank.getRate_t1().length()>0){
                String k=bank.getId()+"-t1";
                View view = LayoutInflater.from(this).inflate(R.layout.rate_item, null);
                ((TextView)view.findViewById(R.id.t1)).setText(bank.getRate_name()+"t1费率");
                ((TextView)view.findViewById(R.id.t2)).setHint("不能低于"+bank.getRate_t1());
                rateView.put(k,view);
            }
        }
        // 分账费率
        for (Bank bank : fzbanklist) {
            String fzbusiness_rate=bank.getFzbusiness_rate();
            // A profit-share input exists only when the channel's rate parses as a number greater
            // than zero. For example, "0" or an empty string get no view.
            if (fzbusiness_rate!=null && !("".equals(fzbusiness_rate)) && fzbusiness_rate.length()>0 && (new BigDecimal(fzbusiness_rate).compareTo(BigDecimal.ZERO)>0)){
                String rate_name=bank.getRate_name();
                String k=bank.getId()+"-分账";
                View view = LayoutInflater.from(this).inflate(R.layout.rate_item, null);
                ((TextView)view.findViewById(R.id.t1)).setText(rate_name+"分账费率");
                EditText editText=view.findViewById(R.id.t2);
                // When editing a channel whose value is 1, the saved rate is prefilled as text.
                // Every other case gets only a hint with the rate.
                if (bean!=null && bank.getValue()==1){
                    if (bank.getFzbusiness_rate()!=null && !("".equals(bank.getFzbusiness_rate()))){
                        editText.setText(bank.getFzbusiness_rate());
                    }else
                        editText.setHint("不能低于"+fzbusiness_rate);
                }else
                    editText.setHint("不能低于"+fzbusiness_rate);
                rateView.put(k,view);

                // Qualifying channels get two more inputs. When editing, a saved non-empty value
                // is shown read-only: focus and the key listener are removed, and a tap only shows
                // a toast.
                if (needAccountNameInputViewRateName.contains(rate_name)){
                    String fzbusiness_rate_name_key=bank.getId()+"-分账账号名称";
                    View fzbusiness_rate_name_view = LayoutInflater.from(this).inflate(R.layout.rate_item, null);
                    ((TextView)fzbusiness_rate_name_view.findViewById(R.id.t1)).setText(rate_name+"分账账号名称");
                    EditText fzbusiness_rate_name_editText= fzbusiness_rate_name_view.findViewById(R.id.t2);
                    if (bean!=null ){
                        if (bank.getFzbusiness_rate_name()!=null && !("".equals(bank.getFzbusiness_rate_name()))){
                            fzbusiness_rate_name_editText.setText(bank.getFzbusiness_rate_name());
                            fzbusiness_rate_name_editText.setFocusable(false);
                            fzbusiness_rate_name_editText.setKeyListener(null);  //不可编辑
                            fzbusiness_rate_name_editText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AddAgentActivity.this,"不可修改编辑",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }
                    }
                    // Hides t3 of rate_item on the account-name and account-number views, which
                    // reuse the rate layout.
                    fzbusiness_rate_name_view.findViewById(R.id.t3).setVisibility(View.GONE);
                    rateView.put(fzbusiness_rate_name_key,fzbusiness_rate_name_view);

                    String fzbusiness_rate_account_key=bank.getId()+"-分账账号";
                    View fzbusiness_rate_account_view = LayoutInflater.from(this).inflate(R.layout.rate_item, null);
                    ((TextView)fzbusiness_rate_account_view.findViewById(R.id.t1)).setText(rate_name+"分账账号");
                    EditText fzbusiness_rate_account_editText= fzbusiness_rate_account_view.findViewById(R.id.t2);

                    if (bean!=null ){
                        if (bank.getFzbusiness_rate_account()!=null && !("".equals(bank.getFzbusiness_rate_account()))){
                            fzbusiness_rate_account_editText.setText(bank.getFzbusiness_rate_account());
                            fzbusiness_rate_account_editText.setFocusable(false);
                            fzbusiness_rate_account_editText.setKeyListener(null);  //不可编辑
                            fzbusiness_rate_account_editText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AddAgentActivity.this,"不可修改编辑",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }
                    }
                    fzbusiness_rate_account_view.findViewById(R.id.t3).setVisibility(View.GONE);
                    rateView.put(fzbusiness_rate_account_key,fzbusiness_rate_account_view);
                }
            }
        }
        for (String k : rateView.keySet()) {
            Log.i(TAG,k+"，view初始化");
        }
        // Create mode only lays out the inputs. Edit mode first fills every field from bean, then
        // lays them out.
        if (bean==null)
            updateRate();
        else
        {
            // Set again so the spinner listeners stay silent while setProv and setCity below move
            // the selections.
            init=true;
            // Edit mode has no password rows and shows the serial number row instead.
            super.findViewById(R.id.llpwd).setVisibility(View.GONE);
            super.findViewById(R.id.llno).setVisibility(View.VISIBLE);
            ((TextView)super.findViewById(R.id.no)).setText(bean.getSerial_no());
            ((TextView)super.findViewById(R.id.zzno)).setText(bean.getRegister_number());
            ((TextView)super.findViewById(R.id.acc)).setText(bean.getUsername());
            ((TextView)super.findViewById(R.id.comname)).setText(bean.getCompany_name());
            ((TextView)super.findViewById(R.id.contact)).setText(bean.getContacts());
            ((TextView)super.findViewById(R.id.phone)).setText(bean.getMobile());
            ((TextView)super.findViewById(R.id.dt)).setText(DateUtils.getDate(bean.getExpire_time()));
            //服务费
            if("1".equals(bean.getConcession_show())){
                ((ToggleButton)super.findViewById(R.id.fwf)).setChecked(false);
            }else{
                ((ToggleButton)super.findViewById(R.id.fwf)).setChecked(true);
            }

            // 从 rate_bank 字符串中解析已选通道及其 t1/d0 费率
            String raterr=bean.getRate_bank();
            // Splitting on double quotes turns quoted keys and values into plain tokens. For
            // example, {"agent_rate_t1_12":"0.0038"} gives the tokens {, agent_rate_t1_12, :,
            // 0.0038 and }. The key token sets k to "12-t1" and checks channel 12. The next token
            // that starts with "0." is stored in rate under k, and then k is cleared.
            String[] rs=raterr.split("\"");

            String k=null;
            List<Integer> t2gory=new ArrayList<>();
            List<Integer> d0gory=new ArrayList<>();

            // Tokens of any other shape are ignored. A repeated key sets no new k, so its value is
            // dropped. A value that does not start with "0." is not stored.
            for (int i = 0; i < rs.length; i++) {
                if (rs[i].startsWith("agent_rate_t1_")){
                    try {
                        // Removes the 14-character prefix to get the channel id. A non-numeric id
                        // throws, is caught, and that key is skipped.
                        String r=rs[i].substring(14);
                        int v=Integer.parseInt(r);
                        if (!t2gory.contains(v)){
                            k=r+"-t1";
                            setBank(r);
                            t2gory.add(v);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (rs[i].startsWith("agent_rate_d0_")){
                    try {
                        String r=rs[i].substring(14);
                        int v=Integer.parseInt(r);
                        if (!d0gory.contains(v)){
                            k=r+"-d0";
                            setBank(r);
                            d0gory.add(v);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (rs[i].startsWith("0.")){
                    if (k!=null) {
                        rate.put(k, rs[i]);
                        k=null;
                    }
                }
            }
            //角色
            setRole(bean.getRole_id());
            // The agent city is restored only for role 1121, the only role whose city row is
            // visible.
            if (bean.getRole_id().equals("1121")){
                setRoleCity(bean.getAgent_city_id());
            }
            // setProv's listener returns early while init is true, so the city list is filled here
            // by hand. Without this, the city spinner would stay empty during the edit.
            prov=bean.getProvince_id();
            setProv(prov);
            mcitylist.clear();
            // This is null when the saved province had no cities and so was left out in getInfo.
            // In that case the city list stays empty.
            ArrayList<City> provCities = mcitylist2.get(prov);
            if (provCities != null)
                mcitylist.addAll(provCities);
            adapterCity.notifyDataSetChanged();
            city=bean.getCity_id();
            setCity(city);
            // Held for the first getDistrict response, which selects it while init is still true.
            disc=bean.getTown_id();
            //区、县id对应是 town_id
            getDistrict(city);
            // Saved image paths fill the slots, so add() accepts the form without a new upload.
            // Relative paths are prefixed with the server base for display.
            img[0] = bean.getLicense_img();
            img[1] = bean.getCard_img();
            Glide.with(this).load(bean.getLicense_img().startsWith("http") ? bean.getLicense_img() : (HttpPath.httpPath() + bean.getLicense_img())).into((ImageView) super.findViewById(R.id.zzlg));
            Glide.with(this).load(bean.getCard_img().startsWith("http") ? bean.getCard_img() : (HttpPath.httpPath() + bean.getCard_img())).into((ImageView) super.findViewById(R.id.sfza));
            // Lays out the checked channels' inputs and writes the rate values parsed above into
            // them.
            updateRate();
            // The district list may still be empty here because getDistrict is asynchronous. The
            // init branch of its response repeats this selection.
            setDisc(bean.getTown_id());
        }
    }
    /**
     * Selects the first province whose id equals prov. With no match, the spinner is left as it
     * is.
     */
    private void setProv(String prov){
        for (int i = 0; i < mprovlist.size(); i++) {
            City city=mprovlist.get(i);
            if (prov.equals(city.getId()))
            {
                Spinner provice = super.findViewById(R.id.provice);
                provice.setSelection(i);
                break;
            }
        }
    }
    /**
     * Selects the city with this id in the current mcitylist. It must run after mcitylist has been
     * refilled for the province.
     */
    private void setCity(String city ){
        for (int i = 0; i < mcitylist.size(); i++) {
            if (city.equals(mcitylist.get(i).getId()))
            {
                Spinner c = super.findViewById(R.id.city);
                c.setSelection(i);
                break;
            }
        }
    }
    /**
     * A null or unknown district id selects nothing.
     */
    private void setDisc(String disc){
        for (int i = 0; i < mdisclist.size(); i++) {
            City city=mdisclist.get(i);
            if (disc!=null && disc.equals(city.getId()))
            {
                Spinner district = super.findViewById(R.id.district);
                district.setSelection(i);
                break;
            }
        }
    }
    /**
     * Marks every rate channel with this id as checked, then refreshes the grid through the
     * adapter's update().
     */
    private void setBank(String bank) {
        for (int i = 0; i < mbanklist.size(); i++) {
            if (mbanklist.get(i).getId().equals(bank))
                mbanklist.get(i).setCheck(true);
        }
        adapterBusinessBank.update();
    }
    /**
     * Re-lays out the rate inputs by calling updateRate. The View parameter is not read.
     */
    public void rtbtn(View view) {
        updateRate();
    }

    /**
     * Rebuilds both input containers from the check flags, in list order, with d0 before t1. The
     * views come from rateView and are reused, so text already typed survives each rebuild.
     */
    public void updateRate(){
        // A view can have only one parent, so the reused views must be detached before they are
        // added again. Adding a view that is still attached throws IllegalStateException.
        rateContainer.removeAllViews();
        for (int i = 0; i < mbanklist.size(); i++) {
            Bank bank = mbanklist.get(i);
            if (bank.isCheck()) {
                String k=bank.getId()+"-d0";
                View d0 = rateView.get(k);
                if (d0 != null) {
                    EditText t2 = d0.findViewById(R.id.t2);
                    // A saved value from rate is written once, at the first layout of an edit, so a
                    // later call keeps what was typed into that field.
                    String t22 = rate.remove(k);
                    if (t22 != null && t22.length() > 0)
                        t2.setText(t22);
                    rateContainer.addView(d0);
                }
                k=bank.getId()+"-t1";
                d0 = rateView.get(k);
                if (d0 != null) {
                    TextView t2 = d0.findViewById(R.id.t2);
                    String t22 = rate.remove(k);
                    if (t22!=null && t22.length()>0)
                        t2.setText(t22);
                    rateContainer.addView(d0);
                }
            }
        }

        // 分账费率 填写框回显
        fz_lay_input.removeAllViews();
        for (int i = 0; i < fzbanklist.size(); i++) {
            Bank bank = fzbanklist.get(i);
            Log.i(TAG,bank.getRate_name()+"加载");
            if (bank.isCheck()) {
                Log.i(TAG,bank.getRate_name()+"选择变更check");
                String id=bank.getId();
                String rate_name=bank.getRate_name();
                String k=id+"-分账";
                View fzbusiness_rate_view = rateView.get(k);
                if (fzbusiness_rate_view != null) {
                    // Copies the current profit-share text back into the Bank on each layout.
                    // add() itself reads the values from the views.
                    bank.setFzbusiness_rate(((EditText)fzbusiness_rate_view.findViewById(R.id.t2)).getText().toString());
                    fz_lay_input.addView(fzbusiness_rate_view);
                }

                if (needAccountNameInputViewRateName.contains(rate_name)){
                    String fzbusiness_rate_name_key=id+"-分账账号名称";
                    View fzbusiness_rate_name_view = rateView.get(fzbusiness_rate_name_key);
                    if (fzbusiness_rate_name_view != null) {
                        bank.setFzbusiness_rate_name(((EditText)fzbusiness_rate_name_view.findViewById(R.id.t2)).getText().toString());
                        fz_lay_input.addView(fzbusiness_rate_name_view);
                    }

                    String fzbusiness_rate_account_key=id+"-分账账号";
                    View fzbusiness_rate_account_view = rateView.get(fzbusiness_rate_account_key);
                    if (fzbusiness_rate_account_view != null) {
                        bank.setFzbusiness_rate_account(((EditText)fzbusiness_rate_account_view.findViewById(R.id.t2)).getText().toString());
                        fz_lay_input.addView(fzbusiness_rate_account_view);
                    }
                }
            }
        }
    }

    /**
     * Sets roleye and rolename directly as well as the spinner. The values are then right even
     * when setSelection fires no selection event, for example when the position does not change.
     */
    private void setRole(String id) {
        for (int i = 0; i < mrolelist.size(); i++) {
            AddAgentinfo.AddAgentinfoData.RoleList r=mrolelist.get(i);
            if (id.equals(r.getRole_id()))
            {
                Spinner dlleixing = super.findViewById(R.id.dlleixing);
                dlleixing.setSelection(i);
                roleye=r.getRole_id();
                rolename=r.getName();
                break;
            }
        }
    }
    /**
     * Spinner position is list index plus one, matching the sprc listener.
     */
    private void setRoleCity(String id) {
        for (int i = 0; i < mroleCitylist.size(); i++) {
            AddAgentinfo.AddAgentinfoData.RoleCityList r=mroleCitylist.get(i);
            if (id.equals(r.getId()))
            {
                Spinner sprc = super.findViewById(R.id.sprc);
                sprc.setSelection(i+1);
                rolecity=r.getId();
                rolecityname=r.getName();
                break;
            }
        }
    }


    /**
     * 进度条对话框
     */
    HintDialog hintDialog = null;
    /**
     * Created lazily and then reused, so each show and dismiss acts on the same dialog.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(AddAgentActivity.this);
        }
        return hintDialog;
    }
    /**
     * Title says 创建 or 编辑 depending on bean. The dialog is shown only while sendDelayedBegin is 0.
     */
    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在"+(bean==null?"创建":"编辑")+"商户").show();
        }
    }
    /**
     * When a start time is set, computes the elapsed whole seconds and resets both stamps. For
     * example, begin 1000 and end 4500 give 3. The dialog is dismissed in every case.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog() != null) getHintDialog().dismiss();
    }
    private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0; //起止时间为毫秒，耗时为秒
    @Override
    protected void onPause() {
        // Closing the dialog on pause keeps it from staying up over a request that is still
        // running.
        super.onPause();
        ShutHintDialog();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Which action a granted permission resumes: 0 means gallery and 1 means camera, as read in
     * onRequestPermissionsResult.
     */
    private int pickMode=0;

    /**
     * Fetches the form data from addAgent, or from editAgent with the agent id when editing. On
     * success it fills every list and adapter and then calls getInfo2. Any exception inside is
     * caught and logged, which also stops the chain before getInfo2.
     */
    private void getInfo() {
        String url = HttpPath.httpPath() + (bean==null?"indexapi.php/ApiAgent/AgentUser/addAgent":("indexapi.php/ApiAgent/AgentUser/editAgent?id="+bean.getAgent_id()));
        mHttpHelper.get(url,true,this, new FBSimpleCallBack<AddAgentinfo>(this) {

            @Override
            public void onSuccess(Response response, AddAgentinfo data) {
                try {
                    if (data.isSuccess()) {
                        //审核给修改操作使用
                        if(bean!= null ){
                            // Shows the audit buttons only when editing and the server reports
                            // is_agent_status 1. The flag set here is what makes add() send
                            // data[status].
                            if (data.getData().getIs_agent_status()!=null && data.getData().getIs_agent_status()==1){
                                LinearLayout audit_button_lay = findViewById(R.id.audit_button_lay);
                                audit_button_lay.setVisibility(View.VISIBLE);
                                edit_is_need_coomit_audit_button_radio =true;

                                int audit_button_radio_group_checked=0;
                                // Maps the saved status to a radio button: "1" to button 1, "2" to
                                // 2, "3" to 3 and "0" to 4. These buttons map back to the same
                                // values, so "0" is resubmitted as 0. An unknown status falls to
                                // -1, which keeps radioButton1, and that button yields value 1.
                                String radio_group_status_1=bean.getStatus();
                                switch (radio_group_status_1){
                                    case "3":
                                        audit_button_radio_group_checked=2;
                                        break;
                                    case "2":
                                        audit_button_radio_group_checked=1;
                                        break;
                                    case "0":
                                        audit_button_radio_group_checked=3;
                                        break;
                                    case "1":
                                        audit_button_radio_group_checked=0;
                                        break;
                                    default:
                                        audit_button_radio_group_checked=-1;
                                        break;
                                }

                                int audit_button_radio_group_1=R.id.radioButton1;
                                switch (audit_button_radio_group_checked){
                                    case 0:
                                        audit_button_radio_group_1=R.id.radioButton1;
                                        break;
                                    case 1:
                                        audit_button_radio_group_1=R.id.radioButton2;
                                        break;
                                    case 2:
                                        audit_button_radio_group_1=R.id.radioButton3;
                                        break;
                                    case 3:
                                        audit_button_radio_group_1=R.id.radioButton4;
                                        break;
                                }
                                // check() fires onCheckedChanged, which updates
                                // audit_button_radio_group_value to match.
                                audit_button_radio_group.check(audit_button_radio_group_1);
                            }
                        }


                        TextView tv=findViewById(R.id.dlm);

                        //不允许修改代理商角色时禁用角色选择并显示原因
                        if (data.getData().getEditAgentStatus()==null || "0".equals(data.getData().getEditAgentStatus())) {
                            tv.setVisibility(View.GONE);
                        }else {
                            ((Spinner) findViewById(R.id.dlleixing)).setEnabled(false);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(data.getData().getEditAgentStatusError());
                        }

                        mrolelist.clear();
                        for (AddAgentinfo.AddAgentinfoData.RoleList r : data.getData().getRoleList()) {
                            mrolelist.add(r);
                        }
                        adapterRole.notifyDataSetChanged();
                        // Defaults to the first role. An empty role list throws here, and the
                        // catch below then skips everything else, getInfo2 included.
                        roleye=mrolelist.get(0).getRole_id();
                        rolename=mrolelist.get(0).getName();

                        mcitylist.clear();
                        mprovlist.clear();
                        // An object keyed by province. Each value is a province whose "child"
                        // array holds its cities.
                        JSONObject addresslist=data.getData().getProAddressList();

                        // Provinces without a child array or with an empty one are left out. Cities
                        // are grouped by province id for the province listener.
                        for (String k : addresslist.keySet()) {
                            JSONObject provJson = addresslist.getJSONObject(k);
                            JSONArray child = provJson.getJSONArray("child");
                            if (child==null || child.isEmpty())continue;
                            City pcity = provJson.toJavaObject(City.class);
                            mprovlist.add(pcity);
                            for (Object o : child) {
                                City city = ((JSONObject) o).toJavaObject(City.class);
                                ArrayList<City> provCities = mcitylist2.get(pcity.getId());
                                if (provCities==null)
                                    mcitylist2.put(pcity.getId(),provCities=new ArrayList<>());
                                provCities.add(city);
                            }
                        }
                        adapterProv.notifyDataSetChanged();
                        // Create mode defaults to the first province and its first city, then
                        // loads that city's districts. Edit mode leaves this to initData.
                        if (bean==null) {
                            prov = mprovlist.get(0).getId();
                            setProv(prov);

                            mcitylist.clear();
                            mcitylist.addAll(mcitylist2.get(prov));
                            adapterCity.notifyDataSetChanged();
                            city = mcitylist.get(0).getId();
                            setCity(city);
                            getDistrict(city);
                        }
                        // rateBank may arrive as a list or as a map, told apart by the first
                        // character of toString. A list numbers the keys 0, 1, 2… and, when
                        // editing, checks channels whose value is 1. A map keeps its own keys and,
                        // when creating, pre-checks key "0".
                        mbanklist.clear();
                        if (data.getData().getRateBank()!=null && data.getData().getRateBank().toString().startsWith("[")){
                            // Serializes the Gson-typed object back to JSON so fastjson can
                            // convert each entry to a Bank.
                            JSONArray arr=JSON.parseArray(JSON.toJSONString((ArrayList)data.getData().getRateBank()));
                            for (int i = 0; i < arr.size(); i++) {
                                Bank bank = arr.getJSONObject(i).toJavaObject(Bank.class);
                                // The key becomes the index in rate_bank[key][...] when add()
                                // builds its parameters.
                                bank.setKey(i+"");
                                if (bean!=null && bank.getValue()==1)
                                    bank.setCheck(true);
                                mbanklist.add(bank);
                            }
                        }
                        if (data.getData().getRateBank()!=null && data.getData().getRateBank().toString().startsWith("{")){
                            JSONObject bankMap=JSON.parseObject(JSON.toJSONString((LinkedTreeMap)data.getData().getRateBank()));
                            for (String k : bankMap.keySet()) {
                                Bank bank = bankMap.getJSONObject(k).toJavaObject(Bank.class);
                                bank.setKey(k);
                                if (bean==null && k.equals("0"))
                                    bank.setCheck(true);
                                mbanklist.add(bank);
                            }
                        }
                        adapterBusinessBank.notifyDataSetChanged();

                        // Rows of three items at 47dp each, rounded up. For example, 7 channels
                        // give 7/3 = 2, plus 1 for the remainder, so 3 rows and 141dp.
                        AddAgentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
                                //每行 item 高 47dp，每行 3 个
                                layoutParams.height=Utils.dip2px(AddAgentActivity.this,47)*(mbanklist.size()/3+(mbanklist.size()%3>0?1:0));
                                card.setLayoutParams(layoutParams);
                                card.postInvalidate();
                            }
                        });

                        // 分账费率
                        fzbanklist.clear();
                        Log.i(TAG,String.valueOf(data.getData().getRateBankFz()));
                        // Profit-share channels are parsed the same way. Both forms check a
                        // channel only when editing and its value is 1, so create mode starts with
                        // none checked.
                        if (data.getData().getRateBankFz()!=null && data.getData().getRateBankFz().toString().startsWith("{")){
                            JSONObject bankMap=JSON.parseObject(JSON.toJSONString((LinkedTreeMap)data.getData().getRateBankFz()));
                            for (String k : bankMap.keySet()) {
                                Bank bank = bankMap.getJSONObject(k).toJavaObject(Bank.class);
                                bank.setKey(k);
                                if (bean!=null && bank.getValue()==1)
                                    bank.setCheck(true);
                                fzbanklist.add(bank);
                            }
                        }
                        if (data.getData().getRateBankFz()!=null && data.getData().getRateBankFz().toString().startsWith("[")){
                            JSONArray arr=JSON.parseArray(JSON.toJSONString((ArrayList)data.getData().getRateBankFz()));
                            for (int i = 0; i < arr.size(); i++) {
                                Bank bank = arr.getJSONObject(i).toJavaObject(Bank.class);
                                bank.setKey(i+"");
                                if (bean!=null && bank.getValue()==1)
                                    bank.setCheck(true);
                                fzbanklist.add(bank);
                            }
                        }
                        adapterBusinessProfitShareBank.notifyDataSetChanged();

                        AddAgentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = profit_share_card.getLayoutParams();
                                layoutParams.height=Utils.dip2px(AddAgentActivity.this,47)*(fzbanklist.size()/3+(fzbanklist.size()%3>0?1:0));
                                profit_share_card.setLayoutParams(layoutParams);
                                profit_share_card.postInvalidate();
                            }
                        });


                        // Called only after the lists above are ready, because initData, reached
                        // through getInfo2, builds views from them.
                        getInfo2();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are only logged. The form stays empty and nothing retries.
            @Override
            public void onFail(Request request, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex",msg+","+e.toString());
                e.printStackTrace();
            }

        });
    }
    /**
     * Loads up to 100 agent cities for the role city spinner, then runs initData. initData
     * therefore runs only after both requests succeed.
     */
    private void getInfo2() {
        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/AgentUser/agentCity?pageSize="+100;
        mHttpHelper.get(url,true,this, new FBSimpleCallBack<AddAgentinfo>(this) {

            @Override
            public void onSuccess(Response response, AddAgentinfo data) {
                try {
                    if (data.isSuccess()) {
                        mroleCitylist.clear();
                        mroleCitylist.addAll(data.getData().getAgentCity());
                        adapterRoleCity.notifyDataSetChanged();

                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                Log.i("Ex",msg+","+e.toString());
                e.printStackTrace();
            }

        });
    }
    /**
     * Loads the districts under one city id. The list is cleared before the success check, so an
     * unsuccessful reply leaves the district spinner empty.
     */
    private void getDistrict(String pid){
        String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/AgentUser/ajaxAddressChild?id=" + pid;
        mHttpHelper.get(url, true, this, new FBSimpleCallBack<District>(this) {

            @Override
            public void onSuccess(Response response, District data) {
                try {
                    mdisclist.clear();
                    if (data.isSuccess()) {
                        mdisclist.addAll(data.getData().getAddressList());
                        // On the first district response after restoring, the saved disc is
                        // reselected and init is cleared, which turns the province and city
                        // listeners back on. Later responses select the first district, or "0" when
                        // the city has none.
                        if (init) {
                            setDisc(disc);
                            init = false;
                        }else
                            disc=mdisclist.isEmpty() ? "0" : mdisclist.get(0).getId();

                    }
                    adapterDisc.notifyDataSetChanged();
                    // The city adapter is refreshed too, since a province change refills mcitylist
                    // just before this request.
                    adapterCity.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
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
                Log.i("Ex", msg + "," + e.toString());
            }

        });
    }
    private ImageView zzlgView,sfzaView;

    /**
     * Checks the fields in screen order, and the first empty one shows a toast and returns without
     * sending. Then it builds a flat map of bracketed parameter names and posts it together with
     * the three address values.
     */
    private void add() {


        // New partners post to addAgent. Edits post to editAgent and carry the id as a parameter
        // rather than in the URL.
        String url =HttpPath.httpPath()+(bean==null?"indexapi.php/ApiAgent/AgentUser/addAgent":"indexapi.php/ApiAgent/AgentUser/editAgent");
        Map params = new HashMap<>();
        String comname = ((TextView) super.findViewById(R.id.comname)).getText().toString().trim();//公司名称
        if (comname.length() == 0) {
            Toast.makeText(AddAgentActivity.this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String zzno = ((TextView) super.findViewById(R.id.zzno)).getText().toString().trim();//营业执照注册号
        if (zzno.length() == 0) {
            Toast.makeText(AddAgentActivity.this, "营业执照注册号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String acc = ((TextView) super.findViewById(R.id.acc)).getText().toString().trim();//账户名
        if (acc.length() == 0) {
            Toast.makeText(AddAgentActivity.this, "账户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd="";//登录密码
        String pwd2="";//重复密码
        // Passwords are asked for only when creating. Their rows are hidden when editing, and no
        // password is sent.
        if (bean==null) {
            pwd = ((TextView) super.findViewById(R.id.pwd)).getText().toString().trim();
            if (pwd.length() == 0) {
                Toast.makeText(AddAgentActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            pwd2 = ((TextView) super.findViewById(R.id.pwd2)).getText().toString().trim();
            if (pwd2.length() == 0) {
                Toast.makeText(AddAgentActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String contact = ((TextView) super.findViewById(R.id.contact)).getText().toString().trim();//联系人
        if (contact.length() == 0) {
            Toast.makeText(AddAgentActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = ((TextView) super.findViewById(R.id.phone)).getText().toString().trim();//联系方式
        if (phone.length() == 0) {
            Toast.makeText(AddAgentActivity.this, "联系人手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //开关未选中时传 1，选中时传 0
        String fwf="";
        boolean dfwf=((ToggleButton)super.findViewById(R.id.fwf)).isChecked();
        if(dfwf==false) fwf="1";
        else  fwf="0";

        // Both image slots must hold an uploaded path, either restored from bean or set by upimg.
        if (img[0] == null || img[0].length() == 0) {
            Toast.makeText(AddAgentActivity.this, "营业执照图片不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (img[1] == null || img[1].length() == 0) {
            Toast.makeText(AddAgentActivity.this, "法人/经营者身份证图片不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Channel ids come from the card1 toggle in each grid item view that the adapter returns,
        // sent as rate_bank[key][rate_bank_id].
        for (int i = 0; i < adapterBusinessBank.getCount(); i++) {
            View view = adapterBusinessBank.getItemView(i);
            ToggleButton card1 = view.findViewById(R.id.card1);
            if (card1.isChecked()){
                Bank b=mbanklist.get(i);
                params.put("rate_bank["+b.getKey()+"][rate_bank_id]",b.getId());
            }
        }
        // Edits must carry an expiry date. The picker fills it as year-MM-dd.
        if (bean!=null){
            String dt = ((TextView) super.findViewById(R.id.dt)).getText().toString().trim();//用户合作截止日期
            if (dt.length() == 0) {
                Toast.makeText(AddAgentActivity.this, "合作到期时间不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("id",bean.getAgent_id());
            params.put("data[expire_time]",dt);
        }
        params.put("data[username]", acc);
        params.put("data[role_id]", roleye);
        // Only role 1121 sends the chosen agent city. Every other role sends "0".
        if (roleye.equals("1121")){
            params.put("data[agent_city_id]", rolecity);
        }else{
            params.put("data[agent_city_id]", "0");
        }

        // 审核状态需要提交时带上
        if (edit_is_need_coomit_audit_button_radio){
            params.put("data[status]", audit_button_radio_group_value+"");
        }

        params.put("info[company_name]", comname);
        params.put("info[contacts]", contact);
        params.put("info[mobile]", phone);

        // Three identical address[] keys cannot coexist in a Map, so they go to post() as parallel
        // key and value arrays, in the order province, city, district.
        String[] k2={"address[]","address[]","address[]"};
        String[] v2={prov,city,disc};

        params.put("info[register_number]", zzno);

        for (int i = 0; i < mbanklist.size(); i++) {
            Bank bankitem = mbanklist.get(i);
            if (bankitem.isCheck()) {
                    String k=bankitem.getId()+"-d0";
                    View rateItem = rateView.get(k);
                    if (rateItem != null) {
                        TextView t2 = rateItem.findViewById(R.id.t2);
                        // Builds the name from the channel key and id. For example, key "0" and id
                        // 12 give rate_bank[0][agent_rate_d0_12].
                        params.put("rate_bank["+bankitem.getKey()+"][agent_rate_d0_"+bankitem.getId()+"]",t2.getText().toString());
                    }
                    k=bankitem.getId()+"-t1";
                    rateItem = rateView.get(k);
                    if (rateItem != null) {
                        TextView t2 = rateItem.findViewById(R.id.t2);
                        params.put("rate_bank["+bankitem.getKey()+"][agent_rate_t1_"+bankitem.getId()+"]",t2.getText().toString());
                    }
            }
        }

        Log.i(TAG,"提交时 fzbanklist 集合内容："+JSON.toJSONString(fzbanklist));
        for (int i = 0; i < fzbanklist.size(); i++) {
            Bank bankitem = fzbanklist.get(i);
            if (bankitem.isCheck()) {
                Log.i(TAG,"提交时 fzbanklist 当前选择项："+JSON.toJSONString(bankitem));
                String fzbusiness_rate_key=bankitem.getId()+"-分账";
                View fzbusiness_rate_view = rateView.get(fzbusiness_rate_key);
                if (fzbusiness_rate_view != null) {
                    TextView fzbusiness_rate_t2 = fzbusiness_rate_view.findViewById(R.id.t2);
                    // A profit-share channel sends its id and rate only when its rate view exists.
                    // Its name and account follow only for the listed channel names.
                    params.put("ratefz_bank["+bankitem.getKey()+"][rate_bank_id]",bankitem.getId());
                    params.put("ratefz_bank["+bankitem.getKey()+"][fzbusiness_rate_"+bankitem.getId()+"]",fzbusiness_rate_t2.getText().toString());
                }

                if (needAccountNameInputViewRateName.contains(bankitem.getRate_name())){
                    String fzbusiness_rate_name_key=bankitem.getId()+"-分账账号名称";
                    View fzbusiness_rate_name_view = rateView.get(fzbusiness_rate_name_key);
                    if (fzbusiness_rate_name_view != null) {
                        TextView fzbusiness_rate_name_t2 = fzbusiness_rate_name_view.findViewById(R.id.t2);
                        params.put("ratefz_bank["+bankitem.getKey()+"][fzbusiness_rate_name_"+bankitem.getId()+"]",fzbusiness_rate_name_t2.getText().toString());
                    }
                    String fzbusiness_rate_account_key=bankitem.getId()+"-分账账号";
                    View fzbusiness_rate_account_view = rateView.get(fzbusiness_rate_account_key);
                    if (fzbusiness_rate_account_view != null) {
                        TextView fzbusiness_rate_account_t2 = fzbusiness_rate_account_view.findViewById(R.id.t2);
                        params.put("ratefz_bank["+bankitem.getKey()+"][fzbusiness_rate_account_"+bankitem.getId()+"]",fzbusiness_rate_account_t2.getText().toString());
                    }
                }
            }
        }


        params.put("info[license_img]", img[0]);
        params.put("info[card_img]", img[1]);
        // Sent as the fixed value "1" on every submit.
        params.put("advertisement_start_time", "1");
        params.put("advertisement_end_time", "1");

        if (bean==null) {
            params.put("data[password]", pwd);
            params.put("data[repassword]", pwd2);
        }
        params.put("data[concession_show]", fwf);
        // The dialog stays up until a callback closes it, on success, failure or error.
        StartHintDialog();
        mHttpHelper.post(url, params,k2,v2, new FBSimpleCallBack<ResultData2>(this) {

            @Override
            public void onSuccess(Response response, ResultData2 data) {
                ShutHintDialog();
                if (data.isSuccess()) {
                    Toast.makeText(AddAgentActivity.this, bean==null?"新增商户成功":"编辑商户成功", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent();
                    intent.putExtra("ref",true);
                    // Result code 1002 with ref=true is returned only after a successful save.
                    setResult(1002,intent);
                    finish();
                } else {
                    // A rejected save keeps the form open and appends the server message to the
                    // toast.
                    Toast.makeText(AddAgentActivity.this, (bean==null?"新增商户失败":"编辑商户失败")+data.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                ShutHintDialog();
            }

        });
    }

    /**
     * 选择日期
     */
    private void datePk() {
        //获取当前的日期
        Calendar ca = Calendar.getInstance();
        // Calendar months count from 0. onDateSet adds 1 and pads to two digits, so month index 2
        // with day 5 gives year-03-05.
        int year = ca.get(Calendar.YEAR);           //获取年月日
        int month = ca.get(Calendar.MONTH);         //获取到的月份是从0开始计数
        int day = ca.get(Calendar.DATE);


        DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                TextView dt = findViewById(R.id.dt);
                int i = month + 1;
                dt.setText(year + "-" + (i < 10 ? ("0" + i) : i) + "-" + (day < 10 ? ("0" + day) : day));

            }
        },year, month, day);
        datePickerDialog.show();
    }

    private File save(byte[] data) {
        try {
            File f=new File(super.getCacheDir(),"lg.png");
            if (f.exists())return f;
            f.createNewFile();
            OutputStream os=new FileOutputStream(f);
            os.write(data);
            os.flush();
            os.close();
            return f;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Request 100 is the camera, whose small bitmap arrives in the "data" extra. Request 10000 is
     * ignored. Any other code is treated as a gallery pick read from cameraUtil.photoUri, or from
     * the intent's data when that is null. Each picture is written to the cache as JPEG at quality
     * 10 and uploaded with 3 retries. Any exception is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if ((requestCode == 100) ) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                Bitmap bitmap = (Bitmap) bundle.get("data");
                if (bitmap == null) {
                    return;
                }
                // Named by the current time in milliseconds, so each pick gets its own cache file.
                File f1 = new File(getCacheDir(), System.currentTimeMillis()+".jpg");
                FileOutputStream os = new FileOutputStream(f1);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, os);
                os.close();
                upimg(f1.getAbsolutePath(),3);
            }else if(requestCodeIsPermission(requestCode)){

            }else {
                Uri re = cameraUtil.photoUri;
                if (re == null) {
                    re = data.getData();
                }
                Bitmap bitmap = WKCameraUtil.getBitmap(re, this);
                if (bitmap == null) {
                    return;
                }
                File f1 = new File(getCacheDir(), System.currentTimeMillis()+".jpg");
                FileOutputStream os = new FileOutputStream(f1);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, os);
                os.close();
                upimg(f1.getAbsolutePath(),3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求码 10000 的返回不做处理
    private boolean requestCodeIsPermission(int requestCode) {
        return requestCode == 10000;
    }

    /**
     * Reads the whole file into an array sized by available(), using a single read. Returns null
     * if opening or reading throws.
     */
    private byte[] getImgData(String path) {
        try {
            File f=new File(path);
            InputStream is=new FileInputStream(f);

            byte[] bs=new byte[is.available()];
            is.read(bs);
            is.close();
            return  bs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Runs on a worker thread. retry counts down on every failure, so a call with 3 allows 4
     * attempts in total. On success the result goes into img[imgNo] and is shown in logo, as they
     * were when this call started.
     */
    private void upimg(final String file,final int retry){
        // The slot, view and bar tapped for this picture; tapping the other slot meanwhile moves the fields.
        final int no = imgNo;
        final ImageView view = logo;
        final ProgressBar bar = uploadProgress;
        // The bar chosen for this picture is shown and reset before the upload thread starts.
        uploadProgress.setVisibility(View.VISIBLE);
        uploadProgress.setProgress(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] imgData = getImgData(file);
                // The size check is in KB, and more than 5*1024 KB (5 MB) stops with a toast. For
                // example, 6,000,000 bytes is 5859 KB, which is rejected.
                long length = new File(file).length()/1024;

                // The upload name is "MD" plus the MD5 of the file bytes plus the original
                // extension. For example, x.jpg becomes MD<hash>.jpg, so the same picture always
                // gets the same name.
                String name=file.substring(file.lastIndexOf('/')+1);
                String ext=name.substring(name.lastIndexOf("."));
                name=name.substring(0,name.lastIndexOf("."));
                String md5name = "MD"+ Utils.MD5(imgData);
                // 以文件内容的 MD5 作为上传文件名
                name=md5name+ext;
                if (length>5*1024) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AddAgentActivity.this, "请上传50K到5M大小的图片", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // The upload goes to a fixed bucket under business/img/<merchant number>/logo/,
                // using the merchant number stored in CacheInstance rather than the intent extra.
                String upimg = HttpPath.uploadPath()+"checkstand/v3/fileUpload";
                Map prams=new HashMap<>();
                prams.put("expire","0");
                prams.put("bucket","ylpay-public");
                prams.put("filePath","business/img/"+ CacheInstance.getInstance().getMerchant_num()+"/logo/"+name);
                mHttpHelper.upload(upimg, AddAgentActivity.this, new File(file), "file", prams, new OnProgressListener() {
                    @Override
                    public void onProgress(int progeress) {
                        // Progress is capped below 95 so the bar reaches 100 only in onSuccess.
                        if (progeress<95){
                            bar.setProgress(progeress);
                        }
                    }
                }, new FBSimpleCallBack<UploadImage>(AddAgentActivity.this) {
                    @Override
                    public void onFail(Request request, IOException e) {
                        if (retry>0){
                            upimg(file,retry-1);
                            uploadProgress.setProgress(0);
                        }else
                            Toast.makeText(AddAgentActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequestBefore(Request request) {

                    }

                    @Override
                    public void onSuccess(Response response, UploadImage result) {
                        // Only resultCode "SUCCESS" stores the returned path into the slot
                        // captured at the start of the call. Any other code counts as a failure
                        // and retries while retry is above 0.
                        if ("SUCCESS".equals(result.getResultCode())){
                            img[no]=result.getResultData();
                            bar.setProgress(100);
                            Glide.with(AddAgentActivity.this).load(img[no]).into(view);
                        }else {
                            if (retry>0){
                                upimg(file,retry-1);
                                uploadProgress.setProgress(0);
                            }else

                                Toast.makeText(AddAgentActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response response, int errorCode, String msg, Exception e) {
                        if (retry>0){
                            upimg(file,retry-1);
                            uploadProgress.setProgress(0);
                        }else
                            Toast.makeText(AddAgentActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }


    /**
     * Bottom chooser with album, camera and cancel. It cannot be dismissed by an outside tap, so
     * the user must pick one of the three.
     */
    private void showSelectPictrueDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_select_pictrue, null);
        final AlertDialog dialog=new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog_NoTitle)).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);//点击弹窗外矩形框外部不会消失弹窗

        TextView tv_select_pictrue_album = view.findViewById(R.id.tv_select_pictrue_album);
        TextView tv_select_pictrue_camera = view.findViewById(R.id.tv_select_pictrue_camera);
        TextView tv_select_pictrue_cancel = view.findViewById(R.id.tv_select_pictrue_cancel);

        //点击相册选择按钮跳转到相册界面选取照片
        tv_select_pictrue_album.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                takeAlbunPhoto();

            }
        });

        //点击拍照按钮跳转到照相机拍摄照片
        tv_select_pictrue_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                takeCameraPhoto();

            }
        });
        tv_select_pictrue_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The message depends on the slot. The MD5 of the message is the stored key recording that the
     * user accepted it. If it was accepted and the storage permissions are granted, the gallery
     * opens at once. Otherwise an explanation dialog runs first, and its OK saves "true" under
     * that key and then requests the permissions or opens the gallery.
     */
    public void takeAlbunPhoto() {
        pickMode=0;
        String mes="";
        if (imgNo==0)
            mes="需要读取相册权限，用以上传营业执照照片。";
        else
            mes="需要读取相册权限，用以上传身份证照片。";
        if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5(mes)))){
            if (PermissionTool.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                cameraUtil = new WKCameraUtil(this);
                cameraUtil.chooseFromGallery();
                return;
            }
        }
        LinearLayout members = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
        TextView t = members.findViewById(R.id.t);
        t.setText(mes);
        Button cancel = members.findViewById(R.id.cancel);
        Button ok = members.findViewById(R.id.ok);
        // The dialog is 80% of the display width, set both as the content minimum and on the
        // window attributes after show().
        members.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(members, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wd = dialog.getWindow().getAttributes();
        wd.width = (int) (display.getWidth() * 0.8);
        wd.height = wd.height;
        dialog.getWindow().setAttributes(wd);
        String finalMes = mes;
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CacheInstance.getInstance().setStoredData(AddAgentActivity.this, SysUtils.MD5(finalMes),"true");
                if (!PermissionTool.checkPermission(AddAgentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // When the request is granted, onRequestPermissionsResult opens the gallery
                    // because pickMode is 0.
                    PermissionTool.requestPermission(AddAgentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    cameraUtil = new WKCameraUtil(AddAgentActivity.this);
                    cameraUtil.chooseFromGallery();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Works like takeAlbunPhoto but also needs the camera permission. It starts
     * ACTION_IMAGE_CAPTURE with request code 100 and no output file, so the result carries only a
     * thumbnail bitmap, which onActivityResult reads from the "data" extra.
     */
    public void takeCameraPhoto() {
        pickMode=1;
        String mes="";
        if (imgNo==0)
            mes="需要相机和存储权限，用以拍照上传营业执照照片。";
        else
            mes="需要相机和存储权限，用以拍照上传身份证照片。";
        if ("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5(mes)))){
            if (PermissionTool.checkPermission(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        LinearLayout members = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_reqp, null);
        TextView t = members.findViewById(R.id.t);
        t.setText(mes);
        Button cancel = members.findViewById(R.id.cancel);
        Button ok = members.findViewById(R.id.ok);
        members.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(members, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wd = dialog.getWindow().getAttributes();
        wd.width = (int) (display.getWidth() * 0.8);
        wd.height = wd.height;
        dialog.getWindow().setAttributes(wd);

        String finalMsg = mes;
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CacheInstance.getInstance().setStoredData(AddAgentActivity.this, SysUtils.MD5(finalMsg),"true");
                if (!PermissionTool.checkPermission(AddAgentActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionTool.requestPermission(AddAgentActivity.this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Looks only at the first grant result and ignores requestCode. A grant resumes the gallery or
     * the camera according to pickMode, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            // 0 为相册，1 为拍照
            if (pickMode==0){
                cameraUtil = new WKCameraUtil(this);
                cameraUtil.chooseFromGallery();
            }else if(pickMode==1){
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }



}
