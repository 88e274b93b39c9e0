package com.cytatec.server.logic;

/**
 * Description: JSONUtil.getInstance().object2Json(Object object)
 *      此处约定需要实现一个方法 String = getName();
 */
public interface JSONBean {
	/**
	 * Every implementor must supply this, the interface's only member.
	 */
	public String getName();
}
