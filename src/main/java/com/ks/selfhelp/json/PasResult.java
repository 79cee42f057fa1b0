package com.ks.selfhelp.json;

/**
 * 修改密码/费率返回. success is the text "true" or "false".
 */
public class PasResult {
	public String success;
	public String msg;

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
}
