/*
 * Models a result with a code, a message and nested data. The nested order statistics split into
 * Transaction entries that Gson's SerializedName binds to the keys "1", "8", "7" and "2".
 */
package com.ks.selfhelp.json;

import com.google.gson.annotations.SerializedName;

public class JYData {
	private String resultCode;
	private String resultMsg;
	/**
	 * Gson maps fields by name, so the JSON key is resultData even though the accessors are
	 * getData and setData.
	 */
	private ReaultData resultData;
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
	public ReaultData getData() {
		return resultData;
	}
	public void setData(ReaultData resultData) {
		this.resultData = resultData;
	}
	
	public class ReaultData {
		private TranType orderStat;

		public TranType getOrderStat() {
			return orderStat;
		}
		public void setOrderStat(TranType orderStat) {
			this.orderStat = orderStat;
		}
	}
	
	/**
	 * Gson skips input keys other than the four annotated ones. Any of the four missing from the
	 * input leaves its field null.
	 */
	public class TranType {
		@SerializedName("1")
		private Transaction one;
		@SerializedName("8")
		private Transaction eight;
		@SerializedName("7")
		private Transaction seven;
		@SerializedName("2")
		private Transaction two;
		public Transaction getTwo() {
			return two;
		}
		public void setTwo(Transaction two) {
			this.two = two;
		}
		public Transaction getSeven() {
			return seven;
		}
		public void setSeven(Transaction seven) {
			this.seven = seven;
		}
		public Transaction getEight() {
			return eight;
		}
		public void setEight(Transaction eight) {
			this.eight = eight;
		}
		public Transaction getOne() {
			return one;
		}
		public void setOne(Transaction one) {
			this.one = one;
		}
	}
	
	public class Transaction {
		/**
		 * Both values are Strings, so counts and totals must be parsed before arithmetic.
		 */
		private String orderCount;
		private String totalFee;
		public String getTotalFee() {
			return totalFee;
		}
		public void setTotalFee(String totalFee) {
			this.totalFee = totalFee;
		}
		public String getOrderCount() {
			return orderCount;
		}
		public void setOrderCount(String orderCount) {
			this.orderCount = orderCount;
		}
	}
}
