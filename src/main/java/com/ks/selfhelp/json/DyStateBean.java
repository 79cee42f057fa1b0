/*
 * Two public String fields, id and name, without accessors.
 */
package com.ks.selfhelp.json;

/**
 * 短链分配状态
 */
public class DyStateBean {

	public String id;
	public String name;
}
