/*
 * Plain bean holding clientKey, channelName and agentSerialNo as Strings. Each is read and written
 * through its own getter and setter with no checks, and unset fields stay null.
 */
package com.ks.selfhelp.json;

public class DyClientChannel {
    private String clientKey;         //短链分配的私钥
    private String channelName;    //渠道名称
    private String agentSerialNo; //渠道号

	public String getClientKey() {
		return clientKey;
	}
	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getAgentSerialNo() {
		return agentSerialNo;
	}
	public void setAgentSerialNo(String agentSerialNo) {
		this.agentSerialNo = agentSerialNo;
	}
}
