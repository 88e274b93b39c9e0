/*
 * Named handler contract: executeLogic takes raw message bytes and a client channel.
 */
package com.cytatec.server.logic;

import com.cytatec.channel.NettyClientChannel;

public interface CommonLogic {

	public String getLogicName();
	public void executeLogic(byte[] pMessage,NettyClientChannel client);
	public CommonLogic newInstance();
}
