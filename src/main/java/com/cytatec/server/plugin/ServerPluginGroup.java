/*
 * Maps each plugin kind to the fully qualified class name that PluginHome.findPlugin loads by
 * reflection, so a renamed or moved implementation must be updated here or lookup fails with
 * PluginNotFoundException.
 */
package com.cytatec.server.plugin;

/**
 * Description 服务器插件组合
 *
 */
public enum ServerPluginGroup {

	NETTY_SERVER_PLUGIN("com.cytatec.netty.server.plugin.impl.NettyServerPlugin"),
	PRIVATE_NETTY_SERVER_PLUGIN("com.cytatec.server.plugin.impl.PrivateServerPlugin"),	// 最简单的NettyServer 请求/回应
	PRIVATE_NETTY_SERVER_RUNNABLE_PLUGIN("com.cytatec.server.plugin.impl.PrivateServerRunnablePlugin"),
	// ServerRunnable 封装了主逻辑执行,同时提供了主逻辑执行跳过的接口内建方法
	// 注意TOKEN.ini 等机制
	PRIVATE_NETTY_CLIENT_PLUGIN("com.cytatec.server.plugin.impl.PrivateClientPlugin"), // 对应于PrivateServerPlugin的内部Client
	PRIVATE_MULTI_NETTY_CLIENT_PLUGIN("com.cytatec.server.plugin.impl.PrivateMultiClientPlugin"), // 对应于PrivateServerPlugin的内部Client
	WEBSOCKET_NETTY_SERVER_PLUGIN("com.cytatec.websocket.plugin.impl.WebSocketServerPlugin"), // 定制化的WebSocket Server
	MINA_SERVER_PLUGIN("com.cytatec.netty.server.plugin.impl.MinaServerPlugin");
	/**
	 * Handed unchanged to Class.forName; the named class needs a public no-argument constructor.
	 */
	private String class_name;
	
	ServerPluginGroup(String name) {
		class_name = name;
	}
	
	public String getName() {
		return class_name;
	}
}
