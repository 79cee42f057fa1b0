package com.ks.selfhelp.json;

/**
 * 省/市/区. Read by Gson (District) and by fastjson toJavaObject, which needs the setters.
 */
public class City {
	private String id;
	private String title;//名称

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
