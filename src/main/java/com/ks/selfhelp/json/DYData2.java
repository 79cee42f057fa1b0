/*
 * Maps an add-or-update reply to its resultCode and resultMsg text; any other key in the reply has
 * no field and is dropped.
 */
package com.ks.selfhelp.json;

/**
 * 抖音门店新增/更新返回; resultData is not read.
 */
public class DYData2 {

    private String resultCode;
    private String resultMsg;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
