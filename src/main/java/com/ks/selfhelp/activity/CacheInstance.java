/*
 * Keeps process-wide session and merchant state in one lazily created object: the login session
 * bean, tokens, merchant and payment identifiers, member details, a balance and a timestamp.
 * Callers reach it through getInstance() and read or write fields with plain getters and setters,
 * none of which validate input. This state lives only in memory for the life of the process.
 * setStoredData and getStoredData persist string pairs in one private SharedPreferences file
 * instead. getImieNumber reads the device identifier through the application context, so it does
 * not need an Activity.
 */
package com.ks.selfhelp.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.ks.selfhelp.App;
import com.ks.selfhelp.json.LoginResult;

import java.util.List;
import java.util.Map;

/**
 * 应用内部数据缓存
 */

public class CacheInstance {

    public static final boolean CODE_RESULT_HANDLE_SYNC = true;

    /**
     * Null until the first getInstance() call creates it; after that every caller shares the same
     * object for the rest of the process.
     */
    private static CacheInstance INSTANCE = null;

    private LoginResult.DataBean.SessionDataBean sessionDataBean;

    private boolean useBusiness;

    public boolean isUseBusiness() {
        return useBusiness;
    }

    public void setUseBusiness(boolean useBusiness) {
        this.useBusiness = useBusiness;
    }

    private String business_id;

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    /**
     * CashierActivity appends this value to its page URL as partnerToken, so it should be set
     * before that screen opens.
     */
    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    /**
     * Uses the application context from App, so it can run outside any Activity. On Android,
     * TelephonyManager.getDeviceId() needs the READ_PHONE_STATE permission and throws
     * SecurityException without it.
     */
    public static String getImieNumber() {
        TelephonyManager phone = (TelephonyManager) App.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return phone.getDeviceId();
    }

    private String balance;
    private List<LoginResult.DataBean.RoleMenuBean.MenuBean> menu;
    private String is_admin;
    private String terminal_unique_no;
    private String parentid;
    private int user_level;
    private String token;
    private String appid;
    private String mch_id;
    private String sub_appid;
    private String sub_mch_id;
    private String merchant_num;
    private String merchant_name;
    private String md5_key;
    private String cashier_num;
    /**
     * Starts as "0" rather than null, so getIs_delete() returns a string even if the setter is
     * never called.
     */
    private String is_delete = "0";

    /**
     * Starts with a fixed non-null value, so getHyID() returns it until setHyID replaces it.
     */
    private String hyID = "123456";
    private String hyNumber;
    private String name;
    private String phone;
    private String jf;
    private String error;
    /**
     * Zero until setCurrentTime is called; nothing here fills it automatically.
     */
    private long currentTime;
    private String jwtToken;

    private String password;

    /**
     * Check-then-create with no locking; later calls return the same instance.
     */
    public static CacheInstance getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CacheInstance();
        }
        return INSTANCE;
    }

    /**
     * The file name must match the one used by getStoredData.
     * commit() writes synchronously before returning.
     */
    public void setStoredData(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("WeiXin_SharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // In SharedPreferences, putString with a null value is treated like remove(key), so
        // storing null deletes the entry.
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Writes every map entry through one editor and a single commit, so all entries are saved
     * together or not at all. A null map still commits an empty edit, which changes nothing.
     */
    public void setStoredData(Context context, Map<String, String> map) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("WeiXin_SharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                edit.putString(entry.getKey(), entry.getValue());
            }
        }
        edit.commit();
    }

    /**
     * Returns an empty string, not null, when the key was never stored. The value is read from the
     * same file name that both setStoredData overloads write to.
     */
    public String getStoredData(Context context, String key) {
        return context.getSharedPreferences("WeiXin_SharedPreference", Context.MODE_PRIVATE).getString(key, "");
    }

    public List<LoginResult.DataBean.RoleMenuBean.MenuBean> getMenu() {
        return menu;
    }

    public void setMenu(List<LoginResult.DataBean.RoleMenuBean.MenuBean> menu) {
        this.menu = menu;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public static final String SCANNER_READ = "SCANNER_READ";

    public LoginResult.DataBean.SessionDataBean getSessionDataBean() {
        return sessionDataBean;
    }

    public void setSessionDataBean(LoginResult.DataBean.SessionDataBean sessionDataBean) {
        this.sessionDataBean = sessionDataBean;
    }

    public String getHyID() {
        return hyID;
    }

    public void setHyID(String hyID) {
        this.hyID = hyID;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getTerminal_unique_no() {
        return terminal_unique_no;
    }

    public void setTerminal_unique_no(String terminal_unique_no) {
        this.terminal_unique_no = terminal_unique_no;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getParentid() {
        return parentid;
    }

    /**
     * This is a primitive int, so it reads 0 until setUserLevel is called; callers cannot tell
     * "unset" from level 0.
     */
    public int getUserLevel() {
        return user_level;
    }

    public void setUserLevel(int user_level) {
        this.user_level = user_level;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getSub_appid() {
        return sub_appid;
    }

    public void setSub_appid(String sub_appid) {
        this.sub_appid = sub_appid;
    }

    public String getSub_mch_id() {
        return sub_mch_id;
    }

    public void setSub_mch_id(String sub_mch_id) {
        this.sub_mch_id = sub_mch_id;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public void setMerchant_num(String merchant_num) {
        this.merchant_num = merchant_num;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setCashier_num(String cashier_num) {
        this.cashier_num = cashier_num;
    }

    public String getCashier_num() {
        return cashier_num;
    }


    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setMd5_key(String md5_key) {
        this.md5_key = md5_key;
    }

    public String getMd5_key() {
        return md5_key;
    }

    public void setHyNumber(String hyNumber) {
        this.hyNumber = hyNumber;
    }

    public String getHyNumber() {
        return hyNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getJf() {
        return jf;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
