/*
 * Upgrades HTTP at path "/" to WebSocket and parses incoming text frames as JSON. Each message is
 * dispatched by the hash of its "name" field. Replies go out as text frames for JSON and as binary
 * frames for raw bytes.
 */
package com.cytatec.websocket.plugin.impl;

import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSON;
import com.cytatec.channel.NettyClientChannel;
import com.cytatec.netty.server.plugin.impl.NettyServerPlugin;

import io.netty.buffer.Unpooled;
import io.netty.channel.*;
import io.netty.handler.codec.http.*;
import io.netty.handler.codec.http.websocketx.*;

/**
 * Description 定制化的WebSocket Server
 */
public class WebSocketServerPlugin extends NettyServerPlugin {

	protected void initPipeline(ChannelPipeline pipeline) {
		// The aggregator joins HTTP messages of up to 65536 bytes, so the handshake arrives as one
		// request.
		pipeline.addLast(new HttpServerCodec(),new HttpObjectAggregator(65536),new WebSocketServerProtocolHandler("/"));
	}

	protected NettyChannel newChannel(Channel channel) {
		return new NettyChannel(channel) {
			public void write(byte[] data) {
				channel.writeAndFlush(new BinaryWebSocketFrame(Unpooled.wrappedBuffer(data)));
			}

			public void writeJSON(String data) {
				channel.writeAndFlush(new TextWebSocketFrame(data));
			}
		};
	}

	protected void read(Object msg,NettyClientChannel client) {
		String strText = ((TextWebSocketFrame)msg).text();
		String strName = JSON.parseObject(strText).getString("name");
		// Passing the name string as well makes interceptors receive the string form of before.
		executeLogic(strName.hashCode(),strName,strText.getBytes(StandardCharsets.UTF_8),client);
	}
}
