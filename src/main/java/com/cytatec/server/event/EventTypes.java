/*
 * Channel lifecycle events that ServerPlugin.addListener registers listeners against.
 */
package com.cytatec.server.event;

/**
 * Description Netty 常用 Events
 *
 */
public enum EventTypes {

	CHANNEL_ACTIVE,
	CHANNEL_INACTIVE,
	CHANNEL_REGISTERED,
	CHANNEL_UNREGISTERED,
	CHANNEL_READ_COMPLETE,
	CHANNEL_WRITABILITY_CHANGED
}
