/*
 * Serializable goods record with a text name, goodsNo, price, yj and customerNo plus an int
 * number, each behind a plain getter and setter. Price stays a String for callers to parse.
 */
package com.ks.selfhelp.json;

import java.io.Serializable;

public class CommodityDetails implements Serializable {
	private String name;
	private String goodsNo;
	private String price;
	private String yj;
	private String customerNo;
	/**
	 * Primitive, so an unset number reads 0.
	 */
	private int number;
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setGoodsNo(String goodsNo){
		this.goodsNo = goodsNo;
	}
	public String getGoodsNo(){
		return this.goodsNo;
	}
	public void setPrice(String price){
		this.price = price;
	}
	public String getPrice(){
		return this.price;
	}
	public void setYj(String yj){
		this.yj = yj;
	}
	public String getYj(){
		return this.yj;
	}
	public void setCustomerNo(String customerNo){
		this.customerNo = customerNo;
	}
	public String getCustomerNo(){
		return this.customerNo;
	}
	public void setNumber(int number){
		this.number = number;
	}
	public int getNumber(){
		return this.number;
	}

}
