package com.ks.selfhelp.json;

/**
 * 交易汇总: same endpoint and key resultData as MainDataresult, read as getData().
 */
public class TotalPay extends MainDataresult {

    public ResultDataBean getData() {
        return getResultData();
    }
}
