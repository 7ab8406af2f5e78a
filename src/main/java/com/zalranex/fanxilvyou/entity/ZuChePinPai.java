/*
 * Pairs an id string with a name string through plain setters and getters.
 */
package com.zalranex.fanxilvyou.entity;

public class ZuChePinPai {

	private String id;
	private String name;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

}
