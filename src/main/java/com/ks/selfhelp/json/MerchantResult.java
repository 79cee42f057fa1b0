/*
 * Maps the store-list reply {success, data:{merchantList:[...]}}. Each list entry is a
 * MerchantListBean with the store's number and name, its business and agent identifiers, rate set,
 * status and add time. Identifiers and status are kept as text, while add_time is read as a
 * double.
 */
package com.ks.selfhelp.json;

import java.util.List;

/**
 * 门店列表
 */
public class MerchantResult {

    private boolean success;
    /**
     * Null when the reply has no data, and getMerchantList can be null too, so both need a check
     * before a loop.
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

        private List<MerchantListBean> merchantList;

        public List<MerchantListBean> getMerchantList() {
            return merchantList;
        }

        public void setMerchantList(List<MerchantListBean> merchantList) {
            this.merchantList = merchantList;
        }

        public static class MerchantListBean {

            /**
             * Field names carry underscores because they must equal the JSON keys, as no name
             * annotations are used.
             */
            private String merchant_num;//门店号
            private String merchant_name;
            private String business_company_name;//商户名称
            private String business_id;
            private String business_serial_no;
            private String agent_serial_no;
            private String rate_set_id;
            /**
             * Text here, unlike MerchantInfo.MerchantBean.status which is an int, so compare it
             * with equals on the string.
             */
            private String status;
            /**
             * Seconds held as a double; for a Java millisecond time multiply by 1000 and cast to
             * long, so 1.5E9 gives 1500000000000 ms.
             */
            private double add_time;//秒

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

            public String getBusiness_company_name() {
                return business_company_name;
            }

            public void setBusiness_company_name(String business_company_name) {
                this.business_company_name = business_company_name;
            }

            public String getBusiness_id() {
                return business_id;
            }

            public void setBusiness_id(String business_id) {
                this.business_id = business_id;
            }

            public String getBusiness_serial_no() {
                return business_serial_no;
            }

            public void setBusiness_serial_no(String business_serial_no) {
                this.business_serial_no = business_serial_no;
            }

            public String getAgent_serial_no() {
                return agent_serial_no;
            }

            public void setAgent_serial_no(String agent_serial_no) {
                this.agent_serial_no = agent_serial_no;
            }

            public String getRate_set_id() {
                return rate_set_id;
            }

            public void setRate_set_id(String rate_set_id) {
                this.rate_set_id = rate_set_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public double getAdd_time() {
                return add_time;
            }

            public void setAdd_time(double add_time) {
                this.add_time = add_time;
            }
        }
    }
}
