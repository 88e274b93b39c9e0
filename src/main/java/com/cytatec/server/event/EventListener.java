/*
 * Callback contract whose notify method receives a client channel.
 */
package com.cytatec.server.event;

import com.cytatec.channel.NettyClientChannel;

/**
 * Description 常用Event / Listener.
 */
public interface EventListener {

	public void notify(NettyClientChannel client);
}
