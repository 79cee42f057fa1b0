/*
 * Binds the add-business page's reply: the industry list, the province and city tree and the
 * rates. The tree is kept raw as a Gson JsonElement and handed out as a fastjson JSONObject, built
 * anew on each call.
 */
package com.ks.selfhelp.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * 新增商户页的行业、省市和费率数据
 */
public class AddBusinessinfo {

    /**
     * Primitive, so a missing key reads as false.
     */
    private boolean success;
    private AddBusinessinfoData data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public AddBusinessinfoData getData() {
        return data;
    }

    public void setData(AddBusinessinfoData data) {
        this.data = data;
    }

    public static class AddBusinessinfoData {

        /**
         * Null when the reply has no industryList key.
         */
        private List<IndustryList> industryList;
        private JsonElement proAddressList;//{"<省id>":{id,title,child:[{id,title}]}}
        /**
         * Declared Object so either shape binds; callers must check its type first.
         */
        private Object rateBank;//数组或对象

        public List<IndustryList> getIndustryList() {
            return industryList;
        }

        public void setIndustryList(List<IndustryList> industryList) {
            this.industryList = industryList;
        }

        /**
         * Gson fills the field; callers walk it as fastjson objects. An empty PHP [] gives an empty object.
         */
        public JSONObject getProAddressList() {
            // Example: {"11":{id,title,child}} is reparsed into an object keyed "11"; null or an
            // array gives an empty object, so callers never get null here.
            return proAddressList != null && proAddressList.isJsonObject() ? JSON.parseObject(proAddressList.toString()) : new JSONObject();
        }

        public void setProAddressList(JsonElement proAddressList) {
            this.proAddressList = proAddressList;
        }

        public Object getRateBank() {
            return rateBank;
        }

        public void setRateBank(Object rateBank) {
            this.rateBank = rateBank;
        }

        public static class IndustryList {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
