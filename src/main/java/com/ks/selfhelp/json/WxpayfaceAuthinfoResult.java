/*
 * Extends Result with a store id and name, a mch_id, an authinfo value and its expires_in, each
 * stored and returned as a String.
 */
package com.ks.selfhelp.json;

/**
 * 软件返回结构
 */

public class WxpayfaceAuthinfoResult extends Result{
	
    private String store_id;
    private String store_name;
    private String mch_id;
	/**
	 * Text, so parse it before using it as a number; nothing here tracks elapsed time or marks
	 * authinfo as expired.
	 */
	private String expires_in;
	private String authinfo;
	
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	
	public String getStore_id() {
		return store_id;
	}
	
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	
	public String getStore_name() {
		return store_name;
	}
	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}
	
	public String getMch_id() {
		return mch_id;
	}
	
	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
	
	public String getExpires_in() {
		return expires_in;
	}
	
	public void setAuthinfo(String authinfo) {
		this.authinfo = authinfo;
	}
	
	public String getAuthinfo() {
		return authinfo;
	}
	
}
