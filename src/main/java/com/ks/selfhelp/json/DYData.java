/*
 * Maps a binding-lookup reply of the form {resultCode, resultData:{state, accountId, poiId,
 * materialId, clientKey}} onto two plain beans. Their getter and setter pairs let a bean-based
 * JSON mapper fill them by key.
 */
package com.ks.selfhelp.json;

/**
 * 抖音门店绑定查询
 */
public class DYData {

    /**
     * Kept as text, so compare it with equals on the string rather than as a number.
     */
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
         * A reply without state leaves Java's default 0 here, which cannot be told apart from a
         * sent 0.
         */
        private int state;//数字状态
        private String accountId;
        private String poiId;
        private String materialId;
        private String clientKey;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getPoiId() {
            return poiId;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getClientKey() {
            return clientKey;
        }

        public void setClientKey(String clientKey) {
            this.clientKey = clientKey;
        }
    }
}
