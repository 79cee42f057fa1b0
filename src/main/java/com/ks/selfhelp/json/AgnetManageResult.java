/*
 * Binds the agent list reply. data carries three parts: a status-to-name JSONObject, the roles as
 * an array of fastjson JSONObject, and the agent rows as AgentListBean. Each row holds only text
 * fields, so it can be put into an Intent whole. Values such as rate_bank and createtime stay as
 * raw text and need parsing by whoever reads them. The getters hand out the stored objects
 * themselves, so a caller that changes them changes this result.
 */
package com.ks.selfhelp.json;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 服务商列表
 */
public class AgnetManageResult {

    /**
     * Primitive, so a reply without the key reads as false.
     */
    private boolean success;
    /**
     * Null when the reply has no data key; check it before calling its getters.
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
         * Keys of a JSONObject are strings, so look a name up with the status as text.
         */
        private JSONObject agentStatus;//状态 -> 名称
        /**
         * An array of loose objects, each read by key with getString; null when the key is absent.
         */
        private JSONObject[] roleList;
        /**
         * Null when the key is missing.
         */
        private List<AgentListBean> agentList;

        public JSONObject getAgentStatus() {
            return agentStatus;
        }

        public void setAgentStatus(JSONObject agentStatus) {
            this.agentStatus = agentStatus;
        }

        /**
         * Returns the array itself, not a copy, so writes into it change this result.
         */
        public JSONObject[] getRoleList() {
            return roleList;
        }

        public void setRoleList(JSONObject[] roleList) {
            this.roleList = roleList;
        }

        /**
         * Returns the stored list itself; adding or removing rows through it changes this result.
         */
        public List<AgentListBean> getAgentList() {
            return agentList;
        }

        public void setAgentList(List<AgentListBean> agentList) {
            this.agentList = agentList;
        }

        /**
         * Passed to AddAgentActivity as an Intent extra.
         */
        public static class AgentListBean implements Serializable {

            /**
             * Every field is String and the class is static nested, so serializing a row does not
             * pull in DataBean or its fastjson fields.
             */
            private String agent_id;
            private String serial_no;//服务商号
            private String register_number;
            private String username;
            private String company_name;
            private String contacts;
            private String mobile;
            private String expire_time;
            private String concession_show;
            private String rate_bank;//费率, JSON text
            private String role_id;
            private String agent_city_id;
            private String province_id;
            private String city_id;
            private String town_id;
            private String license_img;
            private String card_img;
            private String status;
            private String parent;//上级
            private String createtime;//秒

            /**
             * Accessors do no checking; any key the reply omitted reads as null.
             */
            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getSerial_no() {
                return serial_no;
            }

            public void setSerial_no(String serial_no) {
                this.serial_no = serial_no;
            }

            public String getRegister_number() {
                return register_number;
            }

            public void setRegister_number(String register_number) {
                this.register_number = register_number;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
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

            public String getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public String getConcession_show() {
                return concession_show;
            }

            public void setConcession_show(String concession_show) {
                this.concession_show = concession_show;
            }

            /**
             * Returns the raw text; parsing is left to the caller, so a malformed value fails
             * there, not here.
             */
            public String getRate_bank() {
                return rate_bank;
            }

            /**
             * Takes the text as given, with no check that it is valid JSON.
             */
            public void setRate_bank(String rate_bank) {
                this.rate_bank = rate_bank;
            }

            public String getRole_id() {
                return role_id;
            }

            public void setRole_id(String role_id) {
                this.role_id = role_id;
            }

            public String getAgent_city_id() {
                return agent_city_id;
            }

            public void setAgent_city_id(String agent_city_id) {
                this.agent_city_id = agent_city_id;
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

            public String getLicense_img() {
                return license_img;
            }

            public void setLicense_img(String license_img) {
                this.license_img = license_img;
            }

            public String getCard_img() {
                return card_img;
            }

            public void setCard_img(String card_img) {
                this.card_img = card_img;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getParent() {
                return parent;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }

            /**
             * Seconds as text: parse to long and multiply by 1000 for java.util.Date, e.g. "60"
             * becomes 60000 ms.
             */
            public String getCreatetime() {
                return createtime;
            }

            /**
             * Stores the text unchanged; no unit conversion happens here.
             */
            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }
        }
    }
}
