/*
 * Holds the result of one payment as returned in a response. It extends Result with the mode,
 * channel code, merchant name, card number, trace number, time, two amounts and an external order
 * number. All of these are Strings, so trans_amount and total_fee must be parsed by the caller.
 * toString renders the nine fields declared here in a fixed order.
 */
package com.ks.selfhelp.json;

/**
 * 软件返回结构
 */

public class PayResult extends Result{

    /**
     * Kept as a String, so compare it as text, such as "2", not as a number.
     */
    private String dynamic_type;//模式1：静态模式（固定码，二维码/付款码） 2：动态模式（商户扫描用户付款码付款）3：主扫模式（用户扫描商户二维码付款）
    /**
     * Compare the channel code as text with equals, using a code such as "wx" exactly as listed.
     */
    private String trans_type;//支付方式jd：京东 wx：微信支付 zfb：支付宝 unspay_zfb：支付宝城市服务 unpay_wx；微信城市服务
    private String merchant_name;//商户名称
    private String trans_card_num;//交易卡号
    private String trace_num;//流水号
    private String trans_time;//交易时间
    private String trans_amount;//交易金额
    /**
     * trans_amount and total_fee are stored independently; nothing here derives one from the
     * other.
     */
    private String total_fee;//实际金额

    /**
     * Declared apart from the other fields, but toString still prints it, in last place.
     */
    private String external_num;//外部订单号


    public String getExternal_num() {
        return external_num;
    }

    public void setExternal_num(String external_num) {
        this.external_num = external_num;
    }

    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setTrans_card_num(String trans_card_num) {
        this.trans_card_num = trans_card_num;
    }

    public String getTrans_card_num() {
        return trans_card_num;
    }

    public void setTrace_num(String trace_num) {
        this.trace_num = trace_num;
    }

    public String getTrace_num() {
        return trace_num;
    }

    public void setTrans_time(String trans_time) {
        this.trans_time = trans_time;
    }

    public String getTrans_time() {
        return trans_time;
    }


    public void setTrans_amount(String trans_amount) {
        this.trans_amount = trans_amount;
    }

    public String getTrans_amount() {
        return trans_amount;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so an unset field prints as the text null inside its
        // quotes, e.g. trans_type='null'. Fields inherited from Result are not included.
        return "PayResult{" +
                "dynamic_type='" + dynamic_type + '\'' +
                ", trans_type='" + trans_type + '\'' +
                ", merchant_name='" + merchant_name + '\'' +
                ", trans_card_num='" + trans_card_num + '\'' +
                ", trace_num='" + trace_num + '\'' +
                ", trans_time='" + trans_time + '\'' +
                ", trans_amount='" + trans_amount + '\'' +
                ", total_fee='" + total_fee + '\'' +
                ", external_num='" + external_num + '\'' +
                '}';
    }
}
