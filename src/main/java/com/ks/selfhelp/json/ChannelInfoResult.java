package com.ks.selfhelp.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 门店可用通道. success is the text "true" or "false"; callers read the fields directly.
 */
public class ChannelInfoResult {
    public String success;
    public List<ChannelInfo> data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public static class ChannelInfo {
        public String id;
        public String rate_name;//通道名称
        public PayMode pay_mode;
    }

    /**
     * Keyed by pay type ("1" 微信, "2" 支付宝, ...); "1" means the channel serves that type.
     */
    public static class PayMode {
        @SerializedName("1")
        public String value1;
        @SerializedName("2")
        public String value2;
        @SerializedName("5")
        public String value5;
        @SerializedName("6")
        public String value6;
        @SerializedName("7")
        public String value7;
        @SerializedName("12")
        public String value12;
    }
}
