/*
 * Maps a reply of {code, message, data:[...]}; each data entry becomes an IndustryData with an int
 * id and a name.
 */
package com.ks.selfhelp.json;

import java.util.List;

/**
 * 行业列表 (also the reply of merchant/edit)
 */
public class ResultData {
	private String code;
	private String message;
	/**
	 * Null when the reply has no data key, so check it before iterating.
	 */
	private List<IndustryData> data;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<IndustryData> getData() {
		return data;
	}
	public void setData(List<IndustryData> data) {
		this.data = data;
	}

	public static class IndustryData {
		private int id;//行业id
		private String name;

		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
}
