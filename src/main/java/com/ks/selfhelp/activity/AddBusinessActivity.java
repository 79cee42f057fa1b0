/*
 * Collects a new merchant's details and registers it through a chain of requests. getInfo() fills
 * the industry, province-city and bank lists once the screen is built. Spinner listeners keep
 * hangye, prov, city and disc holding the selected ids, and each city choice loads its districts
 * through getDistrict(). Pressing OK runs add(), which validates the form and posts it; on success
 * getBusinessId() looks the merchant up by company name and stores its serial number in
 * merchant_num. upimg() then uploads the bundled logo under that number into img, and addMendian()
 * posts the store with that logo, each step starting only from the previous step's success
 * callback.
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
import com.ks.selfhelp.json.BusinessId;
import com.ks.selfhelp.json.City;
import com.ks.selfhelp.json.District;
import com.ks.selfhelp.json.LoginResult;
import com.ks.selfhelp.json.ResultData2;
import com.ks.selfhelp.json.UploadImage;
import com.ks.selfhelp.myView.HintDialog;
import com.ks.selfhelp.okhttp.EStringUtils;
import com.ks.selfhelp.okhttp.FBSimpleCallBack;
import com.ks.selfhelp.okhttp.OkHttpHelper;
import com.ks.selfhelp.okhttp.OnProgressListener;
import com.ks.selfhelp.tool.Utils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//新增商户
public class AddBusinessActivity extends BaseActivity{

	/**
	 * Grid of bank toggle cells; getInfo() sets its height from the bank count, and add() reads
	 * each cell's ToggleButton by position.
	 */
	private GridView card;

	private OkHttpHelper mHttpHelper;

	private AdapterIndustry2 adapterIndustry;

	private AdapterCity adapterProv;

	private AdapterCity adapterCity;

	private AdapterCity adapterDisc;

	private AdapterBusinessBank adapterBusinessBank;

	/**
	 * Id of the chosen industry, sent as info[industry_id] by add() and as industry by
	 * addMendian(); getInfo() sets it from the first entry, then the spinner updates it.
	 */
	private String hangye;

	private String hangyename;

	/**
	 * Selected province, city and district ids; add() sends them in that order as the three
	 * address[] values.
	 */
	private String prov;

	private String city;

	private String disc;

	/**
	 * These lists are the same instances handed to the adapters, so they are cleared and refilled
	 * in place and followed by notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<AddBusinessinfo.AddBusinessinfoData.IndustryList> mhangyelist = new ArrayList<>();

	private ArrayList<City> mprovlist = new ArrayList<>();

	private ArrayList<City> mcitylist = new ArrayList<>();

	/**
	 * Cities keyed by province id, filled in getInfo(); the province listener copies one entry
	 * into mcitylist.
	 */
	private HashMap<String, ArrayList<City>> mcitylist2 = new HashMap<>();

	private ArrayList<City> mdisclist = new ArrayList<>();

	/**
	 * Positions here match adapter positions, which add() relies on to map a checked toggle back
	 * to its Bank.
	 */
	private ArrayList<Bank> mbanklist = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_business);
		// Starts as the value passed by the caller; getBusinessId() overwrites it with the new
		// merchant's serial number before upimg() uses it in the upload path.
		merchant_num = getIntent().getStringExtra("merchant_num");
		mHttpHelper = OkHttpHelper.getInstance(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		card = super.findViewById(R.id.card);
		// The password rows and their separator lines are shown because add() reads and requires
		// both password fields.
		super.findViewById(R.id.ll_pwd).setVisibility(View.VISIBLE);
		super.findViewById(R.id.ll_pwd2).setVisibility(View.VISIBLE);
		super.findViewById(R.id.line_1).setVisibility(View.VISIBLE);
		super.findViewById(R.id.line_2).setVisibility(View.VISIBLE);

		adapterBusinessBank = new AdapterBusinessBank(this, mbanklist);
		card.setAdapter(adapterBusinessBank);


		Spinner Spinnerhangye = super.findViewById(R.id.hangye);
		adapterIndustry = new AdapterIndustry2(this, mhangyelist);
		Spinnerhangye.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mhangyelist, the same list the adapter shows.
				hangye = mhangyelist.get(position).getId();
				hangyename = mhangyelist.get(position).getName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		Spinnerhangye.setAdapter(adapterIndustry);

		Spinner provice = super.findViewById(R.id.provice);
		adapterProv = new AdapterCity(this, mprovlist);
		provice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				prov = mprovlist.get(position).getId();

				// Refills the list the city adapter holds, so the city spinner shows the new
				// province's cities after the notify.
				mcitylist.clear();
				// Every province in mprovlist was added in getInfo() together with its "child"
				// array of at least one city, so its id is a key here.
				mcitylist.addAll(mcitylist2.get(prov));
				adapterCity.notifyDataSetChanged();

				// The first city becomes the default and its districts load at once, since the
				// city spinner may not report position 0 again after a refill.
				city = mcitylist.get(0).getId();

				getDistrict(mcitylist.get(0).getId());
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
				// Qualified with the class name because the local Spinner named city hides the
				// field.
				AddBusinessActivity.this.city = mcitylist.get(position).getId();
				getDistrict(AddBusinessActivity.this.city);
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
				disc = mdisclist.get(position).getId();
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


		// Called after every adapter exists, because its callback notifies all of them.
		getInfo();
	}

	HintDialog hintDialog = null;

	/**
	 * Creates the dialog on first use and returns the same one afterwards.
	 */
	public HintDialog getHintDialog() {
		if (hintDialog == null) {
			hintDialog = new HintDialog(AddBusinessActivity.this);
		}
		return hintDialog;
	}

	/**
	 * Shows the dialog only while sendDelayedBegin is zero.
	 */
	private void StartHintDialog() {
		if (sendDelayedBegin == 0) {
			getHintDialog().setTitle("正在创建商户").show();// 开启对话框
		}
	}

	private void ShutHintDialog() {
		// With a start time set, stores elapsed whole seconds in delayedTimes and resets both
		// stamps; for example 10000 ms to 13500 ms gives 3500 / 1000 = 3.
		if (sendDelayedBegin != 0) {
			sendDelayedEnd = System.currentTimeMillis();
			delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
			sendDelayedBegin = sendDelayedEnd = 0;
		}
		if (getHintDialog() != null)
			getHintDialog().dismiss();
	}

	private Handler handler = new Handler();
	/**
	 * Millisecond stamps and elapsed seconds used by the dialog helpers.
	 */
	private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0;

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the dialog whenever the screen is paused, even in the middle of the add chain.
		ShutHintDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getInfo() {
		// Same endpoint that add() posts to; here a GET returns the form's option lists.
		String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/business/addBusiness";

		mHttpHelper.get(url, true, this, new FBSimpleCallBack<AddBusinessinfo>(this) {
			@Override
			public void onSuccess(Response response, AddBusinessinfo addbusinessinfo) {
				try {
					// Nothing is filled when isSuccess() is false; any exception, such as get(0)
					// on an empty list, is caught below and only logged, leaving the lists filled
					// up to that point.
					if (addbusinessinfo.isSuccess()) {

						mhangyelist.clear();
						mhangyelist.addAll(addbusinessinfo.getData().getIndustryList());
						adapterIndustry.notifyDataSetChanged();
						// Defaults so add() has an industry even if the spinner never reports a
						// selection.
						hangye = mhangyelist.get(0).getId();
						hangyename = mhangyelist.get(0).getName();

						mcitylist.clear();
						mprovlist.clear();
						// Each key maps to a province object whose "child" array holds its cities.
						JSONObject jo = addbusinessinfo.getData().getProAddressList();
						for (String key : jo.keySet()) {
							JSONObject jo1 = jo.getJSONObject(key);
							JSONArray array = jo1.getJSONArray("child");
							// Provinces without a "child" array or with an empty one are skipped,
							// so they appear neither in the spinner nor in mcitylist2.
							if (array == null || array.isEmpty())
								continue;
							City city = jo1.toJavaObject(City.class) ;
							mprovlist.add(city);
							// The raw cast treats each array element as a JSONObject; any other
							// element type throws and is caught by the outer catch.
							for (JSONObject o : (Iterable<JSONObject>) (Iterable) array) {
								City ct = o.toJavaObject(City.class) ;
								// A province's city list is created on its first city and appended
								// to afterwards.
								ArrayList<City> provCities = mcitylist2.get(city.getId());
								if (provCities == null) {
									provCities = new ArrayList<>();
									mcitylist2.put(city.getId(), provCities);
								}
								provCities.add(ct);

							}
						}

						adapterProv.notifyDataSetChanged();
						// Throws when no province had cities, and the catch then skips the bank
						// list.
						prov = mprovlist.get(0).getId();

						mbanklist.clear();

						// Rate bank data arrives either as a JSON array or as a JSON object, told
						// apart by the first character of its toString(); both are re-serialised
						// and parsed with fastjson.
						if (addbusinessinfo.getData().getRateBank() != null && addbusinessinfo.getData().getRateBank().toString().startsWith("[")) {
							//json数组
							JSONArray array = JSON.parseArray(JSON.toJSONString((ArrayList) addbusinessinfo.getData().getRateBank()));
							for (int i = 0; i < array.size(); i++) {
								JSONObject jo1 = array.getJSONObject(i);
								Bank bank = jo1.toJavaObject(Bank.class);

								// Array entries get their index as key; object entries keep
								// whatever the parsed Bank holds.
								bank.setKey(i+"");

								mbanklist.add(bank);
							}
						}

						if (addbusinessinfo.getData().getRateBank() != null && addbusinessinfo.getData().getRateBank().toString().startsWith("{")) {
							//json对象
							JSONObject jjo = JSON.parseObject(JSON.toJSONString((LinkedTreeMap) addbusinessinfo.getData().getRateBank()));
							for (String key : jjo.keySet()) {
								JSONObject jo1 = jjo.getJSONObject(key);
								Bank bank = jo1.toJavaObject(Bank.class);

								mbanklist.add(bank);
							}
						}

						adapterBusinessBank.notifyDataSetChanged();

						// Posted to the UI thread because it changes the grid's layout parameters.
						AddBusinessActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								ViewGroup.LayoutParams layoutParams = card.getLayoutParams();

								// 每行3个，按行数计算高度
								int h = mbanklist.size() / 3 + (mbanklist.size() % 3 > 0 ? 1 : 0);

								layoutParams.height = Utils.dip2px(AddBusinessActivity.this, 47)* h;
								card.setLayoutParams(layoutParams);

								card.postInvalidate();

							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				Log.i("Ex", (msg + ","+ e.toString()));
				e.printStackTrace();
			}

			@Override
			public void onFail(Request request, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onRequestBefore(Request request) {

			}
		});
	}

	private void getDistrict(String cityid) {
		// The city id is appended to the query string as given.
		String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/AgentUser/ajaxAddressChild?id=" + cityid;

		mHttpHelper.get(url, true, this, new FBSimpleCallBack<District>(AddBusinessActivity.this) {
			@Override
			public void onSuccess(Response response, District district) {
				try {
					if (district.isSuccess()) {

						mdisclist.clear();
						mdisclist.addAll(district.getData().getAddressList());

						adapterDisc.notifyDataSetChanged();

						// The first district is preselected, because the spinner may not fire for
						// position 0 after a refill; a city without districts sends "0", as a failure does.
						disc = mdisclist.isEmpty() ? "0" : mdisclist.get(0).getId();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {

				Log.i("Ex", (msg +","+ e.toString()));
				// On an error the district id falls back to "0" and the district spinner is
				// emptied.
				disc = "0";
				mdisclist.clear();
				adapterDisc.notifyDataSetChanged();
				adapterCity.notifyDataSetChanged();
			}

			@Override
			public void onFail(Request request, IOException e) {

			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}

	private void add() {
		// Session data stored at login supplies the role user id sent as
		// data[agent_role_usert_id]; without it nothing is sent.
		String jsStr = CacheInstance.getInstance().getStoredData(this, "sessionData");
		if (EStringUtils.isBlank(jsStr)) {
			Toast.makeText(this, "登录信息异常！", Toast.LENGTH_SHORT).show();
			return;
		}
		LoginResult.DataBean.SessionDataBean bean = JSON.parseObject(jsStr, LoginResult.DataBean.SessionDataBean.class);

		String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/business/addBusiness";
		Map<String, String> map = new HashMap<>();

		// Fields are trimmed and checked in screen order; the first empty one shows its message
		// and stops the submit. Email may be empty.
		String usrname = ((TextView)super.findViewById(R.id.acc)).getText().toString().trim();
		if(usrname.length() == 0){
			Toast.makeText(AddBusinessActivity.this, "账户名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		String pwd = ((TextView)super.findViewById(R.id.pwd)).getText().toString().trim();
		if(pwd.length() == 0){
			Toast.makeText(AddBusinessActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String pwd2 = ((TextView)super.findViewById(R.id.pwd2)).getText().toString().trim();
		if(pwd2.length() == 0){
			Toast.makeText(AddBusinessActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
			return;
		}

		String comp_name = ((TextView)super.findViewById(R.id.comp_name)).getText().toString().trim();
		if(comp_name.length() == 0){
			Toast.makeText(AddBusinessActivity.this, "公司名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String contact = ((TextView)super.findViewById(R.id.contact)).getText().toString().trim();
		if(contact.length() == 0){
			Toast.makeText(AddBusinessActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String phone = ((TextView)super.findViewById(R.id.phone)).getText().toString().trim();
		if(phone.length() == 0){
			Toast.makeText(AddBusinessActivity.this, "联系人手机号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		String email = ((TextView)super.findViewById(R.id.email)).getText().toString().trim();

		// Each checked toggle adds one rate_bank entry keyed by the bank's id; a bank with id 5
		// gives rate_bank['5'][rate_bank_id] carrying its rate_bank_id.
		for(int i=0; i<adapterBusinessBank.getCount(); i++){
			ToggleButton toggleButton = adapterBusinessBank.getItemView(i).findViewById(R.id.card1);
			if(toggleButton.isChecked()){
				Bank bank = mbanklist.get(i);
				map.put("rate_bank['"+bank.getId()+"'][rate_bank_id]", bank.getRate_bank_id());
			}
		}

		// Each radio button is sent as "1" when checked and "0" otherwise.
		RadioButton radioButton1 = super.findViewById(R.id.zhifubao_open);
		if(radioButton1.isChecked()){
			map.put("info[open_fuwu]", "1");
		}else{
			map.put("info[open_fuwu]", "0");
		}

		RadioButton radioButton2 = super.findViewById(R.id.weixin_open);
		if(radioButton2.isChecked()){
			map.put("info[wx_gzh]", "1");
		}else{
			map.put("info[wx_gzh]", "0");
		}

		map.put("data[username]",	usrname);
		map.put("data[agent_role_usert_id]",	bean.getRole_user_id());
		map.put("info[industry_id]",hangye);
		map.put("info[company_name]",	comp_name);
		map.put("info[contacts]",	contact);
		map.put("info[mobile]",	phone);
		map.put("info[email]",	email);

		// The three address values share one key, which a HashMap cannot hold, so they are passed
		// as parallel arrays beside the map.
		String[] key = new String[]{"address[]","address[]","address[]"};
		String[] values = new String[]{prov,city,disc};

		map.put("info[address]","");
		map.put("business_rate_99","");
		map.put("business_rate_98","");
		map.put("data[password]",	pwd);
		map.put("password",	pwd2);

		if(HttpPath.isDebug)System.out.println("---" + url);

		// The dialog stays open across the whole chain. It is closed when a step fails, by
		// addMendian()'s callbacks, or by onPause().
		StartHintDialog();

		// On success the chain continues with getBusinessId(); a false result, error or failure at
		// this step closes the dialog.
		mHttpHelper.post(url, map, key, values, new FBSimpleCallBack<ResultData2>(this) {
			@Override
			public void onSuccess(Response response, ResultData2 resultData) {
				if(resultData.isSuccess()){
					Toast.makeText(AddBusinessActivity.this, "新增商户成功", Toast.LENGTH_SHORT).show();
					getBusinessId();

				}else{
					Toast.makeText(AddBusinessActivity.this, "新增商户失败" + resultData.getMsg(), Toast.LENGTH_SHORT).show();
					ShutHintDialog();
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				ShutHintDialog();
			}

			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}

	//靠公司名称获取商户号
	private void getBusinessId(){
		// Read again from the form, so the lookup uses whatever the field holds at this moment.
		String comp_name = ((TextView)super.findViewById(R.id.comp_name)).getText().toString().trim();

		// Set to false before this request and to true in addMendian() before that one.
		CacheInstance.getInstance().setUseBusiness(false);

		String url = HttpPath.httpPath() + "indexapi.php/ApiAgent/business/getBusinessByName";
		Map<String, String> map  = new HashMap<>();
		map.put("company_name", comp_name);

		mHttpHelper.post(url,  map, new FBSimpleCallBack<BusinessId>(this) {
			@Override
			public void onSuccess(Response response, BusinessId resultData) {
				try {
					if(resultData.isSuccess()){
						// The first match for the company name is taken. An empty list throws and
						// is caught below, which ends the chain with a message.
						CacheInstance.getInstance().setBusiness_id(resultData.getData().getBusinessList().get(0).getBusiness_id());

						merchant_num = resultData.getData().getBusinessList().get(0).getSerial_no();

						upimg();

					} else {
						// A false result takes the same error path as a thrown exception.
						onError(response, 0, "", null);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onError(response, 0, "", e);
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				Log.i("Ex", (msg + ","+ e));
				// The business exists, but its store cannot be added without its number.
				Toast.makeText(AddBusinessActivity.this, "新增门店失败", Toast.LENGTH_SHORT).show();
				ShutHintDialog();
			}

			@Override
			public void onFail(Request request, IOException e) {
				// A network failure is routed to onError with a null response.
				onError(null, 0, "", e);
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}

	//新增门店
	private void addMendian(){
		// Store name and phone reuse the merchant's company name and contact phone.
		String comp_name = ((TextView)super.findViewById(R.id.comp_name)).getText().toString().trim();
		String phone = ((TextView)super.findViewById(R.id.phone)).getText().toString().trim();

		CacheInstance.getInstance().setUseBusiness(true);
		// Uses the httpPath5 base, not the httpPath base of the earlier steps.
		String url = HttpPath.httpPath5() + "platformapi/business/merchant/add";

		Map<String, String> map  = new HashMap<>();

		map.put("merchantName",	comp_name);

		// img holds the value returned by the logo upload in upimg().
		map.put("merchantLogo",	img);

		map.put("merchantTel",	phone);
		map.put("status",	"1");
		map.put("industry",	hangye);

		mHttpHelper.post(url,  map, new FBSimpleCallBack<JSONObject>(this) {
			@Override
			public void onSuccess(Response response, JSONObject resultData) {
				String resultCode = resultData.getString("code");
				String msg = resultData.getString("message");

				// Only the code "SUCCESS" counts; any other code shows the server's message.
				if("SUCCESS".equals(resultCode)){

					Toast.makeText(AddBusinessActivity.this, "新增门店成功" + msg, Toast.LENGTH_SHORT).show();
					// Finishing waits one second after the toast, then returns result code 1002
					// with ref set to true to the caller.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent();
							intent.putExtra("ref", true);
							setResult(1002, intent);
							finish();
						}
					}, 1000);
				}else{
					Toast.makeText(AddBusinessActivity.this, "新增门店失败" + msg, Toast.LENGTH_SHORT).show();
				}
				// Runs for both outcomes and closes the chain's dialog.
				ShutHintDialog();
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				ShutHintDialog();
			}

			@Override
			public void onFail(Request request, IOException e) {
				ShutHintDialog();
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});
	}

	/**
	 * Reads the bundled lg.png asset in one read sized by available(); returns null if opening or
	 * reading throws.
	 */
	private byte[] getImgData() {

		try {

			InputStream ims = getAssets().open("lg.png");

			// 获取文件的字节数

			int lenght = ims.available();

			// 创建byte数组

			byte[] buffer = new byte[lenght];

			// 将文件中的数据读到byte数组中

			ims.read(buffer);
			ims.close();
			return buffer;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the bytes to lg.png in the cache directory, returning the existing file untouched if
	 * present; returns null when writing throws.
	 */
	private File save(byte[] buffer){

		try{

			File file = new File(getCacheDir(), "lg.png");
			if(file.exists())return file;

			file.createNewFile();
			OutputStream ous = new FileOutputStream(file);
			ous.write(buffer);
			ous.flush();
			ous.close();

			return file;
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}

	}

	private String merchant_num;
	private String img;

	//上传图片
	private void upimg(){

		byte[] bs = getImgData();
		File file = save(bs);

		String path = file.getAbsolutePath();
		// Only the extension of the cached file name survives: "lg.png" gives ".png", and the name
		// becomes "MD", then Utils.MD5 of the bytes, then ".png".
		String name = path.substring(path.lastIndexOf('/')  +1);
		String extname = name.substring(name.lastIndexOf(".") );
		name = name.substring(0,name.lastIndexOf(".") );

		name = "MD" + Utils.MD5(bs) + extname;

		final String url = HttpPath.uploadPath() + "/checkstand/v3/fileUpload";
		Map<String,String> map=new HashMap<>();
		map.put("expire","0");
		map.put("bucket","ylpay-public");
		// The object path nests the logo under the merchant's serial number from getBusinessId().
		map.put("filePath","business/img/" +merchant_num+"/logo/"+name);


		// Progress is ignored; only the completion callbacks move the chain on.
		mHttpHelper.upload(url, this, file, "file", map, new OnProgressListener() {
			@Override
			public void onProgress(int progress) {

			}
		}, new FBSimpleCallBack<UploadImage>(this) {
			@Override
			public void onSuccess(Response response, UploadImage resultData) {
				// A "SUCCESS" result code stores the returned value in img and continues to
				// addMendian(); anything else ends the chain like an error.
				if("SUCCESS".equals(resultData.getResultCode())){
					img = resultData.getResultData();
					addMendian();
				} else {
					onError(response, 0, "", null);
				}
			}

			@Override
			public void onError(Response response, int errorCode, String msg, Exception e) {
				Toast.makeText(AddBusinessActivity.this, "新增门店失败", Toast.LENGTH_SHORT).show();
				ShutHintDialog();
			}
			@Override
			public void onFail(Request request, IOException e) {
				onError(null, 0, "", e);
			}

			@Override
			public void onRequestBefore(Request request) {
			}
		});

	}
}
