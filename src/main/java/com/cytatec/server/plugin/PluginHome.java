package com.cytatec.server.plugin;

/**
 * Description 服务器插件生成工厂
 *
 */
public class PluginHome {

	public static ServerPlugin findPlugin(ServerPluginGroup spg) throws PluginNotFoundException {

		switch (spg) {
		case NETTY_SERVER_PLUGIN:
		case PRIVATE_NETTY_SERVER_PLUGIN:
		case PRIVATE_NETTY_SERVER_RUNNABLE_PLUGIN:
		case PRIVATE_NETTY_CLIENT_PLUGIN:
		case PRIVATE_MULTI_NETTY_CLIENT_PLUGIN:
		case WEBSOCKET_NETTY_SERVER_PLUGIN:
		case MINA_SERVER_PLUGIN:
		{
			try {
				// Needs a public no-argument constructor. A missing class, failed construction or
				// failed cast all end in the exception below, with the cause.
				return (ServerPlugin)Class.forName(spg.getName()).newInstance();
			} catch (Exception e) {
				throw new PluginNotFoundException("PluginHome.findPlugin() have some problems... "
						+ "Can not new the server_plugin instance!!",e);
			}
		}
		// Reached only by constants not listed above.
		default:
			throw new PluginNotFoundException("PluginHome.findPlugin() have some problems... "
					+ "Can not fine the server_plugin!!");
		}
	}
}
