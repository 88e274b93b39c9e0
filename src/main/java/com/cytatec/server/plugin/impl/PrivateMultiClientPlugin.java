/*
 * Keeps every connection opened by startClient and hands them out in turn.
 */
package com.cytatec.server.plugin.impl;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.cytatec.channel.NettyClientChannel;

/**
 * Description 多连接的内部Client, 轮流使用
 */
public class PrivateMultiClientPlugin extends PrivateClientPlugin {

	private CopyOnWriteArrayList<NettyClientChannel> listClient = new CopyOnWriteArrayList<>();
	private AtomicInteger iNext = new AtomicInteger();

	public void startClient(String strIP,int iPort) throws Exception {
		super.startClient(strIP,iPort);
		listClient.add(super.getClientChannel());
	}

	public NettyClientChannel getClientChannel() {
		// floorMod keeps the index non-negative after the counter overflows. For example, three
		// clients give indexes 0, 1, 2, 0.
		return listClient.get(Math.floorMod(iNext.getAndIncrement(),listClient.size()));
	}
}
