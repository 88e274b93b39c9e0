package com.cytatec.server.plugin.impl;

/**
 * Description 对应于PrivateServerPlugin的内部Client
 */
public class PrivateClientPlugin extends PrivateServerPlugin {
}
