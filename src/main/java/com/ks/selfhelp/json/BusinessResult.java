/*
 * Binds the business list reply: data wraps businessList, whose rows are BusinessListBean objects
 * of text fields. BusinessId extends this class without adding anything, so the name lookup reply
 * is read through these same getters. A row can travel whole in an Intent because every field is a
 * String.
 */
package com.ks.selfhelp.json;

import java.io.Serializable;
import java.util.List;

/**
 * 商户列表
 */
public class BusinessResult {

    /**
     * Primitive, so a reply without the key reads as false.
     */
    private boolean success;
    /**
     * Null when the data key is missing; check it before reading businessList.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null when the key is absent; the getter returns the list itself, so changes to it show
         * here.
         */
        private List<BusinessListBean> businessList;

        public List<BusinessListBean> getBusinessList() {
            return businessList;
        }

        public void setBusinessList(List<BusinessListBean> businessList) {
            this.businessList = businessList;
        }
    }

    /**
     * Passed to EditBusinessActivity as an Intent extra.
     */
    public static class BusinessListBean implements Serializable {

        /**
         * Every field is String and the class is static nested, so serializing a row leaves out
         * BusinessResult and DataBean.
         */
        private String business_id;
        private String serial_no;//商户号
        private String company_name;
        private String parent;//上级
        private String createtime;//秒
        private String status;
        private String username;
        private String contacts;
        private String mobile;
        private String email;
        private String open_fuwu;
        private String wx_gzh;
        private String industry_id;
        private String province_id;
        private String city_id;
        private String town_id;
        private String rate_parm;//费率, JSON text

        /**
         * Ids are text; compare them with equals, since == on strings tests identity.
         */
        public String getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public void setSerial_no(String serial_no) {
            this.serial_no = serial_no;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getParent() {
            return parent;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        /**
         * Seconds as text; for java.util.Date parse to long and multiply by 1000, e.g. "90" gives
         * 90000 ms.
         */
        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Accessors do no checking; a key missing from the reply reads as null.
         */
        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getOpen_fuwu() {
            return open_fuwu;
        }

        public void setOpen_fuwu(String open_fuwu) {
            this.open_fuwu = open_fuwu;
        }

        public String getWx_gzh() {
            return wx_gzh;
        }

        public void setWx_gzh(String wx_gzh) {
            this.wx_gzh = wx_gzh;
        }

        public String getIndustry_id() {
            return industry_id;
        }

        public void setIndustry_id(String industry_id) {
            this.industry_id = industry_id;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getTown_id() {
            return town_id;
        }

        public void setTown_id(String town_id) {
            this.town_id = town_id;
        }

        /**
         * Raw JSON text; the caller parses it, so bad text fails at the caller, not here.
         */
        public String getRate_parm() {
            return rate_parm;
        }

        public void setRate_parm(String rate_parm) {
            this.rate_parm = rate_parm;
        }
    }
}
