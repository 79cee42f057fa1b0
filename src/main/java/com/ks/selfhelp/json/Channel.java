/*
 * Two public fields, id and name, with no accessors or validation.
 */
package com.ks.selfhelp.json;

public class Channel {
	public String id;
	public String name;
}
