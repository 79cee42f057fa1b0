/*
 * Maps an upload reply to resultCode and resultData, where resultData is the uploaded picture's
 * address as text.
 */
package com.ks.selfhelp.json;

/**
 * 图片上传返回
 */
public class UploadImage {
	private String resultCode;
	private String resultData;//图片地址

	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultData() {
		return resultData;
	}
	public void setResultData(String resultData) {
		this.resultData = resultData;
	}
}
