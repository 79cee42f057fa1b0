/*
 * Holds a statistics response: a success flag, a message, and a static nested Data. Data carries a
 * count, loosely typed totals, a fastjson list, paging values and a list of TradeStatistic rows.
 * Both nested types are static, so they can be built without an outer instance, unlike the inner
 * classes in ChannelResult, District and JYData. Fields are read and written only through plain
 * getters and setters, and nothing here parses, sums or validates them.
 */
package com.ks.selfhelp.json;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class JinEKaTradeStatisticsResponse {
    /**
     * Primitive boolean, so an unset flag reads false and looks the same as an explicit failure.
     */
    private boolean success;
    private Data data;
    /**
     * Null unless set; no default message is supplied.
     */
    private String msg;
    
    public boolean isSuccess() {
        return success;
    }
    
    public void setSuccess(boolean success) {
        this.success = success;
    }
    
    /**
     * Returns null when no data block was set, so check it before reading any Data field.
     */
    public Data getData() {
        return data;
    }
    
    public void setData(Data data) {
        this.data = data;
    }
    
    public String getMsg() {
        return msg;
    }
    
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public static class Data {
        /**
         * count is text while page and pageSize are ints, so count must be parsed before page
         * arithmetic. For example, count "45" with pageSize 20 gives three pages by rounding 45 /
         * 20 up.
         */
        private String count;
        /**
         * These totals are typed Object, so they accept whatever the parser produced, whether
         * number, string or nested object. Callers must check the runtime type before casting.
         */
        private Object total;
        private Object is_pay;
        private Object refund;
        private Object used;
        private Object not_use;
        /**
         * The fastjson JSONArray keeps rows untyped, so each element is read or converted by the
         * caller, unlike the typed trade_statistics list.
         */
        private JSONArray list;
        /**
         * Primitive ints default to 0, so a pageSize of 0 must be guarded against before dividing
         * by it.
         */
        private int page;
        private int pageSize;
        /**
         * Held as text, so callers test equality with the string "0", not with a number.
         */
        private String get_verification_code_status;    //是否显示验证码按钮  0显示  其他不显示
        /**
         * Stored as given; the getter returns this same list, so changes made through it reach
         * this object.
         */
        private List<TradeStatistic> trade_statistics;
        
        public List<TradeStatistic> getTrade_statistics() {
            return trade_statistics;
        }
        
        public void setTrade_statistics(List<TradeStatistic> trade_statistics) {
            this.trade_statistics = trade_statistics;
        }
        
        public String getCount() {
            return count;
        }
        
        public void setCount(String count) {
            this.count = count;
        }
        
        public Object getTotal() {
            return total;
        }
        
        public void setTotal(Object total) {
            this.total = total;
        }
        
        public Object getIs_pay() {
            return is_pay;
        }
        
        public void setIs_pay(Object is_pay) {
            this.is_pay = is_pay;
        }
        
        public Object getRefund() {
            return refund;
        }
        
        public void setRefund(Object refund) {
            this.refund = refund;
        }
        
        public Object getUsed() {
            return used;
        }
        
        public void setUsed(Object used) {
            this.used = used;
        }
        
        public Object getNot_use() {
            return not_use;
        }
        
        public void setNot_use(Object not_use) {
            this.not_use = not_use;
        }
        
        public JSONArray getList() {
            return list;
        }
        
        public void setList(JSONArray list) {
            this.list = list;
        }
        
        public int getPage() {
            return page;
        }
        
        public void setPage(int page) {
            this.page = page;
        }
        
        public int getPageSize() {
            return pageSize;
        }
        
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
        
        /**
         * Returns the raw string: null when absent, which differs from "0".
         */
        public String getGet_verification_code_status() {
            return get_verification_code_status;
        }
        
        public void setGet_verification_code_status(String get_verification_code_status) {
            this.get_verification_code_status = get_verification_code_status;
        }
    }
    
    // 支付状态 统计
    public static class TradeStatistic {
        /**
         * Object-typed like the Data totals, so the id may arrive as a number or a string and
         * callers convert it themselves.
         */
        private Object business_id;
        private Object merchant_num;
        /**
         * Each total and count pair is two Strings with no derived values. For an average, a
         * caller parses both, e.g. total "100.00" over count "4" gives 25.00, and must guard a
         * count of "0".
         */
        private String used_pay_total;//已使用的订单 --消费金额--
        private String used_pay_count;//已使用订单 --消费笔数--
        private String notuse_pay_total;//未使用的订单 --消费金额--
        private String notuse_pay_count;//未使用的订单 --消费笔数--
        private String failed_pay_total;//未支付订单 --应收金额--
        private String failed_pay_count;//未支付订单 --应收笔数--
        private String refund_pay_total;//我分佣的退款 --实退金额--
        private String refund_pay_count;//我分佣的退款 --实退笔数--
        
        /**
         * Read exactly as received; no other field is derived from these two.
         */
        private String surrender_pay_total;//我发卡退款 --实退金额--
        private String surrender_pay_count;//我发卡退款 --实退笔数--
        private String paid_card_total;//上传售出 --应收金额--
        private String paid_card_count;//上传售出 --应收笔数--
        /**
         * Unlike the pairs around it, this total has no matching count field.
         */
        private String money_card_pay_total;//现金卡统计 --应收金额--
        /**
         * Stored as received; this class does not check them against the sum of the other pairs.
         */
        private String yingshou_total;//应收总额
        private String yingshou_count;//应收总数
        
        public Object getBusiness_id() {
            return business_id;
        }
        
        public void setBusiness_id(Object business_id) {
            this.business_id = business_id;
        }
        
        public Object getMerchant_num() {
            return merchant_num;
        }
        
        public void setMerchant_num(Object merchant_num) {
            this.merchant_num = merchant_num;
        }
        
        public String getUsed_pay_total() {
            return used_pay_total;
        }
        
        public void setUsed_pay_total(String used_pay_total) {
            this.used_pay_total = used_pay_total;
        }
        
        public String getUsed_pay_count() {
            return used_pay_count;
        }
        
        public void setUsed_pay_count(String used_pay_count) {
            this.used_pay_count = used_pay_count;
        }
        
        public String getNotuse_pay_total() {
            return notuse_pay_total;
        }
        
        public void setNotuse_pay_total(String notuse_pay_total) {
            this.notuse_pay_total = notuse_pay_total;
        }
        
        public String getNotuse_pay_count() {
            return notuse_pay_count;
        }
        
        public void setNotuse_pay_count(String notuse_pay_count) {
            this.notuse_pay_count = notuse_pay_count;
        }
        
        public String getFailed_pay_total() {
            return failed_pay_total;
        }
        
        public void setFailed_pay_total(String failed_pay_total) {
            this.failed_pay_total = failed_pay_total;
        }
        
        public String getFailed_pay_count() {
            return failed_pay_count;
        }
        
        public void setFailed_pay_count(String failed_pay_count) {
            this.failed_pay_count = failed_pay_count;
        }
        
        public String getRefund_pay_total() {
            return refund_pay_total;
        }
        
        public void setRefund_pay_total(String refund_pay_total) {
            this.refund_pay_total = refund_pay_total;
        }
        
        public String getRefund_pay_count() {
            return refund_pay_count;
        }
        
        public void setRefund_pay_count(String refund_pay_count) {
            this.refund_pay_count = refund_pay_count;
        }
        
        public String getSurrender_pay_total() {
            return surrender_pay_total;
        }
        
        public void setSurrender_pay_total(String surrender_pay_total) {
            this.surrender_pay_total = surrender_pay_total;
        }
        
        public String getSurrender_pay_count() {
            return surrender_pay_count;
        }
        
        public void setSurrender_pay_count(String surrender_pay_count) {
            this.surrender_pay_count = surrender_pay_count;
        }
        
        public String getPaid_card_total() {
            return paid_card_total;
        }
        
        public void setPaid_card_total(String paid_card_total) {
            this.paid_card_total = paid_card_total;
        }
        
        public String getPaid_card_count() {
            return paid_card_count;
        }
        
        public void setPaid_card_count(String paid_card_count) {
            this.paid_card_count = paid_card_count;
        }
        
        public String getMoney_card_pay_total() {
            return money_card_pay_total;
        }
        
        public void setMoney_card_pay_total(String money_card_pay_total) {
            this.money_card_pay_total = money_card_pay_total;
        }
        
        public String getYingshou_total() {
            return yingshou_total;
        }
        
        public void setYingshou_total(String yingshou_total) {
            this.yingshou_total = yingshou_total;
        }
        
        public String getYingshou_count() {
            return yingshou_count;
        }
        
        public void setYingshou_count(String yingshou_count) {
            this.yingshou_count = yingshou_count;
        } 
    }
}
