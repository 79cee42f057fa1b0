/*
 * Carries the fields of a pre-authorization refund result on top of whatever Result supplies. Each
 * field has a matching getter and setter that store and return values without checks or
 * conversion. The refund amount is held as text while coupon_fee is a primitive double, so an
 * unset refund_fee reads null but an unset coupon_fee reads 0.0.
 */
package com.ks.selfhelp.json;

//支付宝预授权退款
public class AlipayPreAuthorizationRefundResult extends Result {
    private String dynamic_type;
    private String trans_type;
    private String merchant_name;//商户名称
    private String merchant_num; //商户号
    private String terminal_num; //终端编号
    private String trace_num; //跟踪号(平台订单号) 
    /**
     * Kept as a String, so callers must parse it before arithmetic and handle null when no value
     * was set.
     */
    private String refund_fee;//退款金额
    private String cashier_num;//收银员
    /**
     * As a primitive this field cannot signal absence: 0.0 means either a zero coupon or no value
     * received.
     */
    private double coupon_fee;
    
    public void setDynamic_type(String dynamic_type){
        this.dynamic_type = dynamic_type;
    }
    public String getDynamic_type(){
        return this.dynamic_type;
    }
    public void setTrans_type(String trans_type){
        this.trans_type = trans_type;
    }
    public String getTrans_type(){
        return this.trans_type;
    }
    public void setMerchant_name(String merchant_name){
        this.merchant_name = merchant_name;
    }
    public String getMerchant_name(){
        return this.merchant_name;
    }
    public void setMerchant_num(String merchant_num){
        this.merchant_num = merchant_num;
    }
    public String getMerchant_num(){
        return this.merchant_num;
    }
    public void setTerminal_num(String terminal_num){
        this.terminal_num = terminal_num;
    }
    public String getTerminal_num(){
        return this.terminal_num;
    }
    public void setTrace_num(String trace_num){
        this.trace_num = trace_num;
    }
    public String getTrace_num(){
        return this.trace_num;
    }
    public void setRefund_fee(String refund_fee){
        this.refund_fee = refund_fee;
    }
    public String getRefund_fee(){
        return this.refund_fee;
    }
    public void setCashier_num(String cashier_num){
        this.cashier_num = cashier_num;
    }
    public String getCashier_num(){
        return this.cashier_num;
    }
	public void setCoupon_fee(double coupon_fee) {
		this.coupon_fee = coupon_fee;
	}
	public double getCoupon_fee() {
		return coupon_fee;
	}
}
