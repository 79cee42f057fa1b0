/*
 * Stores the outcome of a face-payment order on top of Result, as plain properties each read and
 * written through one getter and setter pair without validation. Amounts come in two shapes:
 * trans_amount, totalAmount and input_fee are text, while total_fee is a primitive double.
 * Comparing or summing them therefore needs conversion, and an unset total_fee reads 0.0 rather
 * than null.
 */
package com.ks.selfhelp.json;

//刷脸订单支付结果
public class BrushFacePaymentResult extends Result {
    private String merchant_name;//商户名称
    private String trans_time; //交易时间
    private String merchant_num;//商户号
    
    /**
     * No field relates this to totalAmount. A caller wanting the gap must parse both, e.g. "10.00"
     * due and "9.50" received gives 0.50.
     */
    private String trans_amount;//实际收款
    /**
     * Unlike its neighbours this name is camelCase, so any name-based mapping looks for
     * totalAmount, not total_amount.
     */
    private String totalAmount;//应收金额
    
    /**
     * Primitive double defaulting to 0.0, so an absent value cannot be told apart from zero.
     */
    private double total_fee;
    private String trade_no;
    private String input_fee;
    private String external_num; 
    private String trans_card_num; //付款码
    private String trace_num; //流水号 (平台订单号)
    private String dynamic_type; //收款单活码类型
    private String terminal_num; //终端号
    private String trans_type; //收款类型
    
    public void setMerchant_name(String merchant_name){
        this.merchant_name = merchant_name;
    }
    public String getMerchant_name(){
        return this.merchant_name;
    }
    public void setTrans_time(String trans_time){
        this.trans_time = trans_time;
    }
    public String getTrans_time(){
        return this.trans_time;
    }
    public void setMerchant_num(String merchant_num){
        this.merchant_num = merchant_num;
    }
    public String getMerchant_num(){
        return this.merchant_num;
    }
    public void setTrans_amount(String trans_amount){
        this.trans_amount = trans_amount;
    }
    public String getTrans_amount(){
        return this.trans_amount;
    }
    public void setTotalAmount(String totalAmount){
        this.totalAmount = totalAmount;
    }
    public String getTotalAmount(){
        return this.totalAmount;
    }
    public void setInput_fee(String input_fee){
        this.input_fee = input_fee;
    }
    public String getInput_fee(){
        return this.input_fee;
    }
    public void setDynamic_type(String dynamic_type){
        this.dynamic_type = dynamic_type;
    }
    public String getDynamic_type(){
        return this.dynamic_type;
    }
    public void setTotal_fee(double total_fee){
        this.total_fee = total_fee;
    }
    public double getTotal_fee(){
        return this.total_fee;
    }
    public void setTrans_card_num(String trans_card_num){
        this.trans_card_num = trans_card_num;
    }
    public String getTrans_card_num(){
        return this.trans_card_num;
    }
    public void setTrade_no(String trade_no){
        this.trade_no = trade_no;
    }
    public String getTrade_no(){
        return this.trade_no;
    }
    public void setExternal_num(String external_num){
        this.external_num = external_num;
    }
    public String getExternal_num(){
        return this.external_num;
    }
    public void setTrace_num(String trace_num){
        this.trace_num = trace_num;
    }
    public String getTrace_num(){
        return this.trace_num;
    }
    public void setTerminal_num(String terminal_num){
        this.terminal_num = terminal_num;
    }
    public String getTerminal_num(){
        return this.terminal_num;
    }
    public void setTrans_type(String trans_type){
        this.trans_type = trans_type;
    }
    public String getTrans_type(){
        return this.trans_type;
    }
}
