/*
 * Binds the reply used by the add/edit agent page and by agentCity into plain fields. Most parts
 * bind directly. proAddressList is kept as a Gson JsonElement and turned into a new fastjson
 * JSONObject on each get. The two rate fields stay Object because their shape varies.
 */
package com.ks.selfhelp.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * 新增/编辑服务商页的数据; also the reply of agentCity
 */
public class AddAgentinfo {

    /**
     * Primitive, so a reply without the key reads as false.
     */
    private boolean success;
    private AddAgentinfoData data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public AddAgentinfoData getData() {
        return data;
    }

    public void setData(AddAgentinfoData data) {
        this.data = data;
    }

    public static class AddAgentinfoData {

        /**
         * Boxed Integer, so it is null when the key is absent; unboxing it to int then throws
         * NullPointerException.
         */
        private Integer is_agent_status;
        private String editAgentStatus;//"0" 不可编辑
        private String editAgentStatusError;
        private List<RoleList> roleList;
        /**
         * Held as JsonElement so that both an object and an array bind without a type error.
         */
        private JsonElement proAddressList;
        /**
         * Declared Object, so the caller must test the runtime type with instanceof before reading
         * it.
         */
        private Object rateBank;//数组或对象
        private Object rateBankFz;//数组或对象
        /**
         * Filled when this class reads the agentCity reply; each entry is an id and name pair.
         */
        private List<RoleCityList> agentCity;

        public Integer getIs_agent_status() {
            return is_agent_status;
        }

        public void setIs_agent_status(Integer is_agent_status) {
            this.is_agent_status = is_agent_status;
        }

        public String getEditAgentStatus() {
            return editAgentStatus;
        }

        public void setEditAgentStatus(String editAgentStatus) {
            this.editAgentStatus = editAgentStatus;
        }

        public String getEditAgentStatusError() {
            return editAgentStatusError;
        }

        public void setEditAgentStatusError(String editAgentStatusError) {
            this.editAgentStatusError = editAgentStatusError;
        }

        public List<RoleList> getRoleList() {
            return roleList;
        }

        public void setRoleList(List<RoleList> roleList) {
            this.roleList = roleList;
        }

        /**
         * Same as AddBusinessinfo: handed to the callers as fastjson objects, [] gives an empty object.
         */
        public JSONObject getProAddressList() {
            // Example: {"1":{...}} is printed by toString and reparsed into a JSONObject with key
            // "1"; [] or a null field fails the test and gives a new empty object. Each call
            // parses again, so edits to a returned object do not reach the stored field.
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

        public Object getRateBankFz() {
            return rateBankFz;
        }

        public void setRateBankFz(Object rateBankFz) {
            this.rateBankFz = rateBankFz;
        }

        public List<RoleCityList> getAgentCity() {
            return agentCity;
        }

        public void setAgentCity(List<RoleCityList> agentCity) {
            this.agentCity = agentCity;
        }

        public static class RoleList {

            /**
             * Ids are text, so compare them with equals, not ==.
             */
            private String role_id;
            private String name;

            public String getRole_id() {
                return role_id;
            }

            public void setRole_id(String role_id) {
                this.role_id = role_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class RoleCityList {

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
