/*
 * Wraps a response with a text success flag, a message and a Data block of short-named String
 * fields plus id and merchant_num. All fields are public and also have getters and setters, so
 * direct access and accessors reach the same values.
 */
package com.ks.selfhelp.json;

/**
 * 渠号
 *
 */
public class ChannelResult {
    /**
     * success is a String, so callers compare text rather than test a boolean, and an unset value
     * is null.
     */
    public String success;
    public String msg;
    /**
     * Null until setData runs or the field is assigned, so callers must check it before reading
     * any field of Data.
     */
    public Data data;
    public String getSuccess() {
        return success;
    }
    public void setSuccess(String success) {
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

    /**
     * Non-static inner class: each Data holds a reference to an enclosing ChannelResult and is
     * created through one, as in outer.new Data().
     */
    public class Data{

        /**
         * None of these Strings is parsed or checked here; any field absent from the input reads
         * null.
         */
        public String wx;
        public String zfb;
        public String bd;
        public String yzf;
        public String jd;
        public String qq;
        public String yl;
        public String ysf;
        public String id;
        public String merchant_num;
        public String wzf;
        public String ecny;
        public String getId() {
            return id;
        }
        public void setId(String id) {
            this.id = id;
        }
        public String getMerchant_num() {
            return merchant_num;
        }
        public void setMerchant_num(String merchant_num) {
            this.merchant_num = merchant_num;
        }

        public String getWx() {
            return wx;
        }
        public void setWx(String wx) {
            this.wx = wx;
        }
        public String getZfb() {
            return zfb;
        }
        public void setZfb(String zfb) {
            this.zfb = zfb;
        }
        public String getBd() {
            return bd;
        }
        public void setBd(String bd) {
            this.bd = bd;
        }
        public String getYzf() {
            return yzf;
        }
        public void setYzf(String yzf) {
            this.yzf = yzf;
        }
        public String getJd() {
            return jd;
        }
        public void setJd(String jd) {
            this.jd = jd;
        }
        public String getQq() {
            return qq;
        }
        public void setQq(String qq) {
            this.qq = qq;
        }
        public String getYl() {
            return yl;
        }
        public void setYl(String yl) {
            this.yl = yl;
        }
        public String getYsf() {
            return ysf;
        }
        public void setYsf(String ysf) {
            this.ysf = ysf;
        }

        public String getWzf() {
            return wzf;
        }

        public void setWzf(String wzf) {
            this.wzf = wzf;
        }

        public String getEcny() {
            return ecny;
        }

        public void setEcny(String ecny) {
            this.ecny = ecny;
        }
    }
}
