/*
 * Carries a merchant's configuration as returned in a response. It adds to Result the merchant
 * name and number, the cashier number, tool and interface values, merchant and app identifiers, a
 * token and two key values. Each is a plain String with a getter and setter, nothing is validated
 * or transformed, and every field stays null until its setter runs.
 */
package com.ks.selfhelp.json;

public class MerchantInformationResult extends Result {
    private String scan_api;//扫描工具KEY
    private String merchant_name;//商户名称
    private String merchant_num;
    private String card_api;//刷卡工具接口
    private String wx_mchid;//微信支付商户号
    private String wx_sub_mchid;//微信支付子商户号
    private String token;
    /**
     * is_delete is a String, not a boolean, so callers compare its text rather than testing a
     * flag; this class gives no meaning to any particular value.
     */
    private String is_delete;
    private String cashier_num;
    private String appid;
    /**
     * md5_key and key are stored and returned exactly as set; no method here reads or uses them.
     */
    private String md5_key;
    private String key;
    /**
     * Declared last although its accessors come first in the class; order has no effect.
     */
    private String wx_sub_appid;


    public void setWx_sub_appid(String wx_sub_appid) {
        this.wx_sub_appid = wx_sub_appid;
    }

    public String getWx_sub_appid() {
        return wx_sub_appid;
    }

    public void setScan_api(String scan_api) {
        this.scan_api = scan_api;
    }

    public String getScan_api() {
        return scan_api;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_num(String merchant_num) {
        this.merchant_num = merchant_num;
    }

    public String getMerchant_num() {
        return merchant_num;
    }

    public void setCard_api(String card_api) {
        this.card_api = card_api;
    }

    public String getCard_api() {
        return card_api;
    }

    public void setWx_mchid(String wx_mchid) {
        this.wx_mchid = wx_mchid;
    }

    public String getWx_mchid() {
        return wx_mchid;
    }

    public void setWx_sub_mchid(String wx_sub_mchid) {
        this.wx_sub_mchid = wx_sub_mchid;
    }

    public String getWx_sub_mchid() {
        return wx_sub_mchid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setCashier_num(String cashier_num) {
        this.cashier_num = cashier_num;
    }

    public String getCashier_num() {
        return cashier_num;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setMd5_key(String md5_key) {
        this.md5_key = md5_key;
    }

    public String getMd5_key() {
        return md5_key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
