/*
 * Holds a day's summary figures as returned in a response, extending Result with two int counts
 * and four double amounts. Every value is stored exactly as set, and unset fields read as 0 or
 * 0.0.
 */
package com.ks.selfhelp.json;

/**
 * 软件返回结构
 */

public class TodayStatisticsNewResult extends Result{

	private int user_count;//会员用户数
	private int wxcard_count;//微信卡券发放数量
	private double total_amount;//交易金额
    private double refund_amount;//当日退款金额
	
    private double total_recharge;//充值金额
    /**
     * Stored as given, not computed here. Under the formula in its comment, total 100.0, refund
     * 10.0 and recharge 50.0 give 100.0 - 10.0 + 50.0 = 140.0.
     */
    private double income_amount;//实收总计=交易金额-退款金额+充值金额
    
    
	public void setUser_count(int user_count) {
		this.user_count = user_count;
	}
	
	public int getUser_count() {
		return user_count;
	}
	
	public void setWxcard_count(int wxcard_count) {
		this.wxcard_count = wxcard_count;
	}
	
	public int getWxcard_count() {
		return wxcard_count;
	}
	
	public void setTotal_amount(double total_amount) {
		this.total_amount = total_amount;
	}
	
	public double getTotal_amount() {
		return total_amount;
	}
	
	public void setRefund_amount(double refund_amount) {
		this.refund_amount = refund_amount;
	}
	
	public double getRefund_amount() {
		return refund_amount;
	}
	
	public void setTotal_recharge(double total_recharge) {
		this.total_recharge = total_recharge;
	}
	
	public double getTotal_recharge() {
		return total_recharge;
	}
	
	public void setIncome_amount(double income_amount) {
		this.income_amount = income_amount;
	}
	
	public double getIncome_amount() {
		return income_amount;
	}


}
