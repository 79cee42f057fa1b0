/*
 * Maps a channel-list reply shaped {resultCode, resultData:{list:[...]}} onto nested beans, each
 * list entry becoming a DyClientChannel.
 */
package com.ks.selfhelp.json;

import java.util.List;

/**
 * 抖音渠道列表
 */
public class DyClientChannelResponseData {

    private String resultCode;
    private ResultDataBean resultData;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    public static class ResultDataBean {

        /**
         * Stays null when the reply has no list key, so check it before iterating.
         */
        private List<DyClientChannel> list;

        public List<DyClientChannel> getList() {
            return list;
        }

        public void setList(List<DyClientChannel> list) {
            this.list = list;
        }
    }
}
