/*
 * Pairs each type with an int code and a display name; the shifts give the codes 0, 8, 64 and 128.
 */
package com.cytatec.server.event;

/**
 * Description 自定义 RunnablePlugin 中的 PrivateType
 *
 */
public enum PrivateType {

	PTE_NULL(0,"Unknown"),
	PTE_CLIENT(1 << 3,"Private Client"),
	PTE_SERVER(1 << 6,"Private Server"),
	PTE_MAX(1 << 7,"Private Type Max");

	private int 	iType;
	private String  strName;
	
	public int getType() {
		return iType;
	}

	/**
	 * Enum constants are singletons, so a setter changes the value for every user of that
	 * constant.
	 */
	public void setType(int type) {
		this.iType = type;
	}


	public String getName() {
		return strName;
	}


	public void setName(String name) {
		this.strName = name;
	}


	PrivateType(int type,String name) {
		iType = type;
		strName = name;
	}
	
}
