/*
 * Holds a set of transaction records with summary figures. record_count and several double amounts
 * describe the set, and lists carries one Lists entry per transaction. Counts and amounts are
 * primitives, so an unset value reads as 0 or 0.0 and cannot be told apart from a real zero. Lists
 * is an inner, non-static class, so each entry belongs to a RecordsResult instance, and creating
 * one directly needs outer.new Lists(). Each entry carries server values plus according_hidden, a
 * display flag that starts false.
 */
package com.ks.selfhelp.json;

import java.util.List;

/**
 * 软件返回结构
 */

public class RecordsResult extends Result{
	
	
	/**
	 * A separate int; nothing here checks it against lists.size(), so the two can disagree.
	 */
	private int record_count;
	private double income_amount;
	private double card_fee;
	private double s4_amount;
	private double total_amount;
	private double member_fee;
	
	/**
	 * Stays null if never set, so loops over getLists() need a null check. The list is stored and
	 * returned without copying, so changes made through the getter show in this object.
	 */
	private List<Lists> lists;

	private double s1_amount;
	/**
	 * A plain stored value; no code here ties total_amount, income_amount and refund_amount
	 * together.
	 */
	private double refund_amount;
	
	public void setRecord_count(int record_count) {
		this.record_count = record_count;
	}
	
	public int getRecord_count() {
		return record_count;
	}
	
	public void setIncome_amount(double income_amount) {
		this.income_amount = income_amount;
	}
	
	public double getIncome_amount() {
		return income_amount;
	}
	
	public void setCard_fee(double card_fee) {
		this.card_fee = card_fee;
	}
	
	public double getCard_fee() {
		return card_fee;
	}
	
	public void setS4_amount(double s4_amount) {
		this.s4_amount = s4_amount;
	}
	
	public double getS4_amount() {
		return s4_amount;
	}
	
	public void setTotal_amount(double total_amount) {
		this.total_amount = total_amount;
	}
	
	public double getTotal_amount() {
		return total_amount;
	}
	
	public void setMember_fee(double member_fee) {
		this.member_fee = member_fee;
	}
	
	public double getMember_fee() {
		return member_fee;
	}
	
	
	public void setLists(List<Lists> lists) {
		this.lists = lists;
	}
	
	public List<Lists> getLists() {
		return lists;
	}
	
	public void setS1_amount(double s1_amount) {
		this.s1_amount = s1_amount;
	}
	
	public double getS1_amount() {
		return s1_amount;
	}
	
	
	
	
	public void setRefund_amount(double refund_amount) {
		this.refund_amount = refund_amount;
	}
	
	public double getRefund_amount() {
		return refund_amount;
	}
	
	
	
	
	/**
	 * Per-transaction entry with mixed types: identifiers and times as Strings, money as doubles,
	 * and mode, status and trace_id as ints.
	 */
	public class Lists {
		
		private String ali_trade_no;
		private double total_fee;
		/**
		 * is_fwc is a double, not a boolean, so callers test its value numerically; this class
		 * gives no meaning to particular values.
		 */
		private double is_fwc;
		private String trace_num;
		/**
		 * An int here, while PayResult and RefundResult keep dynamic_type as a String, so the same
		 * mode is compared as a number in this class and as text in those.
		 */
		private int dynamic_type;
		private double discount_fee;
		private String trans_begin;
		private String cashier_num;
		private int trace_id;
		private String discount_var;
		private double refund_fee;
		private String trans_type;
		private String trans_time;
		private String out_trans_no;
		/**
		 * Defaults to 0 when absent, which cannot be told apart from a real status of 0.
		 */
		private int trans_status;
		private String trans_card_num;
		private String trans_subject;
		private String client_type;
		private String merchant_num;
		private String out_transaction_id;
		
		private String token;
		
		/**
		 * allmoney and refundmoney are set and read only through their accessors; nothing here
		 * computes them from total_fee or refund_fee.
		 */
		private double allmoney;
		private double refundmoney;
		
		
		/**
		 * Starts false, so nothing is hidden for an entry until setAccording_hidden(true) runs.
		 */
		private boolean according_hidden=false;//是否隐藏按钮

        public void setAllmoney(double allmoney) {
            this.allmoney = allmoney;
        }

        public double getAllmoney() {
            return allmoney;
        }

        public void setRefundmoney(double refundmoney) {
            this.refundmoney = refundmoney;
        }

        public double getRefundmoney() {
            return refundmoney;
        }

        public void setAli_trade_no(String ali_trade_no) {
			this.ali_trade_no = ali_trade_no;
		}
		
		public String getAli_trade_no() {
			return ali_trade_no;
		}
		
		
		
		public void setTotal_fee(double total_fee) {
			this.total_fee = total_fee;
		}
		
		public double getTotal_fee() {
			return total_fee;
		}
		
		public void setIs_fwc(double is_fwc) {
			this.is_fwc = is_fwc;
		}
		
		public double getIs_fwc() {
			return is_fwc;
		}
		
		public void setTrace_num(String trace_num) {
			this.trace_num = trace_num;
		}
		
		public String getTrace_num() {
			return trace_num;
		}
		
		public void setDynamic_type(int dynamic_type) {
			this.dynamic_type = dynamic_type;
		}
		
		public int getDynamic_type() {
			return dynamic_type;
		}
		
		public void setDiscount_fee(double discount_fee) {
			this.discount_fee = discount_fee;
		}
		
		public double getDiscount_fee() {
			return discount_fee;
		}
		
		public void setTrans_begin(String trans_begin) {
			this.trans_begin = trans_begin;
		}
		
		public String getTrans_begin() {
			return trans_begin;
		}
		
		public void setCashier_num(String cashier_num) {
			this.cashier_num = cashier_num;
		}
		
		public String getCashier_num() {
			return cashier_num;
		}
		
		public void setTrace_id(int trace_id) {
			this.trace_id = trace_id;
		}
		
		public int getTrace_id() {
			return trace_id;
		}
		
		public void setDiscount_var(String discount_var) {
			this.discount_var = discount_var;
		}
		
		public String getDiscount_var() {
			return discount_var;
		}
		
		public void setRefund_fee(double refund_fee) {
			this.refund_fee = refund_fee;
		}
		
		public double getRefund_fee() {
			return refund_fee;
		}
		
		public void setTrans_type(String trans_type) {
			this.trans_type = trans_type;
		}
		
		public String getTrans_type() {
			return trans_type;
		}
		
		public void setTrans_time(String trans_time) {
			this.trans_time = trans_time;
		}
		
		public String getTrans_time() {
			return trans_time;
		}
		
		public void setOut_trans_no(String out_trans_no) {
			this.out_trans_no = out_trans_no;
		}
		
		public String getOut_trans_no() {
			return out_trans_no;
		}
		
		public void setTrans_status(int trans_status) {
			this.trans_status = trans_status;
		}
		
		public int getTrans_status() {
			return trans_status;
		}
		
		public void setTrans_card_num(String trans_card_num) {
			this.trans_card_num = trans_card_num;
		}
		
		public String getTrans_card_num() {
			return trans_card_num;
		}
		
		public void setTrans_subject(String trans_subject) {
			this.trans_subject = trans_subject;
		}
		
		public String getTrans_subject() {
			return trans_subject;
		}
		
		public void setClient_type(String client_type) {
			this.client_type = client_type;
		}
		
		public String getClient_type() {
			return client_type;
		}
		
		public void setMerchant_num(String merchant_num) {
			this.merchant_num = merchant_num;
		}
		
		public String getMerchant_num() {
			return merchant_num;
		}
		
		public void setOut_transaction_id(String out_transaction_id) {
			this.out_transaction_id = out_transaction_id;
		}
		
		public String getOut_transaction_id() {
			return out_transaction_id;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getToken() {
			return token;
		}

		public void setAccording_hidden(boolean according_hidden) {
			this.according_hidden = according_hidden;
		}

		/**
		 * Uses the get prefix rather than is, so callers must call it by exactly this name.
		 */
		public boolean getAccording_hidden() {
			return according_hidden;
		}
		
	}
	
	
}
