/*
 * Holds a response made of a success flag, a message and a Data object whose trade_statistics
 * array holds Trade entries of totals and counts. It does not extend Result and declares its own
 * success and msg fields. Data and Trade are inner, non-static classes, so each instance belongs
 * to an SKTDataresult, and creating one directly needs outer.new Data() or outer.new Trade(). All
 * totals and counts are Strings, so callers parse them before doing arithmetic.
 */
package com.ks.selfhelp.json;

public class SKTDataresult {

    /**
     * A primitive boolean, so it reads false when never set, the same as an explicit failure.
     */
    private boolean success;
    private String msg;
    /**
     * Null until set, so getData().getTrade_statistics() needs a null check at both levels.
     */
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        /**
         * Named as a size but kept as a String, so parse it before using it as a number.
         */
        private String pageSize;
        /**
         * The array is stored and returned without copying. A caller iterating it must treat null
         * and an empty array as separate cases.
         */
        private Trade[] trade_statistics;

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public Trade[] getTrade_statistics() {
            return trade_statistics;
        }

        public void setTrade_statistics(Trade[] trade_statistics) {
            this.trade_statistics = trade_statistics;
        }
    }

    /**
     * Five categories, refund, failed, surrender, used and notuse, each with a _total and a _count
     * String. The accessor order differs from the field order, which has no effect.
     */
    public class Trade {

        private String refund_pay_total;
        private String failed_pay_total;
        private String surrender_pay_total;
        private String refund_pay_count;
        private String failed_pay_count;
        private String surrender_pay_count;
        private String used_pay_total;
        private String used_pay_count;
        private String notuse_pay_total;
        private String notuse_pay_count;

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
    }


}
