/*
 * Plain goods-row bean with String name, goodsNo, price, yj, dj, customerNo, hh and img, each
 * behind a getter and setter that store values unchanged. It shares several field names with
 * CommodityDetails but has no number field and does not implement Serializable, so it cannot go
 * through Java serialization as it stands.
 */
package com.ks.selfhelp.json;

public class Lists {
	private String name;
	private String goodsNo;
	private String price;
	private String yj;
	private String dj;
	private String customerNo;
	private String hh;
	private String img;
	public void setGoodsNo(String goodsNo){
		this.goodsNo = goodsNo;
	}
	public String getGoodsNo(){
		return this.goodsNo;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return this.name;
	}
	public void setPrice(String price){
		this.price = price;
	}
	public String getPrice(){
		return this.price;
	}
	public void setDj(String dj){
		this.dj = dj;
	}
	public String getDj(){
		return this.dj;
	}
	public void setCustomerNo(String customerNo){
		this.customerNo = customerNo;
	}
	public String getCustomerNo(){
		return this.customerNo;
	}
	public void setHh(String hh){
		this.hh = hh;
	}
	public String getHh(){
		return this.hh;
	}
	public void setYj(String yj){
		this.yj = yj;
	}
	public String getYj(){
		return this.yj;
	}
	public void setImg(String img){
		this.img = img;
	}
	public String getImg(){
		return this.img;
	}

}
