/*
 * Maps the dashboard statistics reply, whose figures sit two levels down as {success,
 * data:{data:{...}}}. DataBeanX stands for the outer data object and DataBean for the inner one
 * that holds the numbers. Every figure is kept as text, so callers parse it themselves and a
 * non-numeric value only fails at that point.
 */
package com.ks.selfhelp.json;

/**
 * 后台首页统计
 */
public class MainMerchantDataresult {

    private boolean success;
    /**
     * Reach the figures through getData().getData(); either level is null when its key is missing,
     * so both need a check.
     */
    private DataBeanX data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * Inner object that shares the key name data with the outer level, which is why two
         * separate bean types are needed.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    public static class DataBean {

        /**
         * Stored as the server's text; no rounding, scaling or unit change happens here.
         */
        private String active;//活跃率
        private String activeBusinessCount;
        private String merchant;//门店数
        /**
         * Field names, underscores included, must match the reply's keys exactly, as no name
         * annotations are used.
         */
        private String merchantAdd;
        private String total_agent_count;
        private String agentAdd;
        private String total_business_count;
        private String businessAdd;

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getActiveBusinessCount() {
            return activeBusinessCount;
        }

        public void setActiveBusinessCount(String activeBusinessCount) {
            this.activeBusinessCount = activeBusinessCount;
        }

        public String getMerchant() {
            return merchant;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public String getMerchantAdd() {
            return merchantAdd;
        }

        public void setMerchantAdd(String merchantAdd) {
            this.merchantAdd = merchantAdd;
        }

        public String getTotal_agent_count() {
            return total_agent_count;
        }

        public void setTotal_agent_count(String total_agent_count) {
            this.total_agent_count = total_agent_count;
        }

        public String getAgentAdd() {
            return agentAdd;
        }

        public void setAgentAdd(String agentAdd) {
            this.agentAdd = agentAdd;
        }

        public String getTotal_business_count() {
            return total_business_count;
        }

        public void setTotal_business_count(String total_business_count) {
            this.total_business_count = total_business_count;
        }

        public String getBusinessAdd() {
            return businessAdd;
        }

        public void setBusinessAdd(String businessAdd) {
            this.businessAdd = businessAdd;
        }
    }
}
