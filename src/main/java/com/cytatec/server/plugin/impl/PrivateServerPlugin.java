package com.cytatec.server.plugin.impl;

import com.cytatec.netty.server.plugin.impl.NettyServerPlugin;

/**
 * Description 最简单的NettyServer 请求/回应
 */
public class PrivateServerPlugin extends NettyServerPlugin {
}
