/*
 * Moves the interceptors and logic off the event loop onto the common ForkJoinPool, so handlers no
 * longer block I/O and messages may run concurrently.
 */
package com.cytatec.server.plugin.impl;

import java.util.concurrent.ForkJoinPool;

import com.cytatec.channel.NettyClientChannel;

/**
 * Description 主逻辑在守护线程池中执行
 */
public class PrivateServerRunnablePlugin extends PrivateServerPlugin {

	protected void executeLogic(int hashCode,String hashString,byte[] pMessage,NettyClientChannel client) {
		ForkJoinPool.commonPool().execute(() -> super.executeLogic(hashCode,hashString,pMessage,client));
	}
}
