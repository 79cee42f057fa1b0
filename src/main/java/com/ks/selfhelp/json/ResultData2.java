package com.ks.selfhelp.json;

/**
 * {success, msg} reply of the add/edit posts; data is left out because its type varies.
 */
public class ResultData2 {
	private boolean success;
	private String msg;

	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
