/*
 * Holds one bank's rate settings as text, together with two int fields and a selection flag. The
 * class only stores values. Nothing here parses the rate strings, checks their ranges or keeps the
 * fz-prefixed fields consistent with the plain rate fields, so callers own those rules.
 */
package com.ks.selfhelp.json;

public class Bank {
    private String key;//银行key
    private String id;//id
    private String rate_name;//银行
    /**
     * Rates are Strings, so callers parse them before use, and an absent rate stays null rather
     * than 0.
     */
    private String rate_d0;//d0
    private String rate_t1;//t1
    private String business_rate;//业务扣率
    private String rate_set_type;//交易类型权限（扫码 刷卡 H5）
    private String fzbusiness_rate;//复制业务扣率
    private String fzbusiness_rate_name;//复制业务扣率对应的费率类型
    private String fzbusiness_rate_account;//复制业务扣率对应的费率值
    private int show;
    private int value;
    /**
     * Starts false, so a new Bank is unselected until setCheck(true) runs; show and value likewise
     * start at 0.
     */
    private boolean check = false;
	private String rate_bank_id;
	    
    /**
     * The only constructor, and it sets nothing, so every String field starts null.
     */
    public Bank(){
        
    }
    
    public String getRate_bank_id() {
		return rate_bank_id;
	}

	public void setRate_bank_id(String rate_bank_id) {
		this.rate_bank_id = rate_bank_id;
	}

	public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRate_name() {
        return rate_name;
    }

    public void setRate_name(String rate_name) {
        this.rate_name = rate_name;
    }

    public String getRate_d0() {
        return rate_d0;
    }

    public void setRate_d0(String rate_d0) {
        this.rate_d0 = rate_d0;
    }

    public String getRate_t1() {
        return rate_t1;
    }

    public void setRate_t1(String rate_t1) {
        this.rate_t1 = rate_t1;
    }

    public String getBusiness_rate() {
        return business_rate;
    }

    public void setBusiness_rate(String business_rate) {
        this.business_rate = business_rate;
    }

    public String getRate_set_type() {
        return rate_set_type;
    }

    public void setRate_set_type(String rate_set_type) {
        this.rate_set_type = rate_set_type;
    }
    
    public String getFzbusiness_rate(){
        return fzbusiness_rate;
    }
    public void setFzbusiness_rate(String fzbusiness_rate){
        this.fzbusiness_rate = fzbusiness_rate;
    }
    public String getFzbusiness_rate_name(){
        return fzbusiness_rate_name;
    }
    public void setFzbusiness_rate_name(String fzbusiness_rate_name){
        this.fzbusiness_rate_name = fzbusiness_rate_name;
    }
    public String getFzbusiness_rate_account(){
        return fzbusiness_rate_account;
    }
    public void setFzbusiness_rate_account(String fzbusiness_rate_account){
        this.fzbusiness_rate_account = fzbusiness_rate_account;
    }
	public int getShow() {
		return show;
	}
	public void setShow(int show) {
		this.show = show;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	/**
	 * The is-prefix follows the boolean property convention, so bean-style tools see a property
	 * named check.
	 */
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}

	
}
