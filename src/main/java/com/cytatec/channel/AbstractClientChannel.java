/*
 * Holds the transport-independent half of a client channel: write(int, byte[]) puts a four-byte
 * big-endian int in front of the payload and passes the result to the subclass's write(byte[]),
 * and writeJSON takes that int from the hash of the JSON "name" field. A per-connection concurrent
 * map stores attributes that persist for the wrapper's lifetime.
 */
package com.cytatec.channel;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;

/**
 * Description NettyClientChannel 中与传输无关的部分
 */
public abstract class AbstractClientChannel implements NettyClientChannel {

	private ConcurrentHashMap<String,Object> mapKey = new ConcurrentHashMap<>();

	public void write(int hashValue,byte[] data) {
		// For example, hashValue 5 with three data bytes gives seven bytes: 00 00 00 05, then the
		// data.
		write(ByteBuffer.allocate(4 + data.length).putInt(hashValue).put(data).array());
	}

	public void writeJSON(String data) {
		write(JSON.parseObject(data).getString("name").hashCode(),data.getBytes(StandardCharsets.UTF_8));
	}

	public <T> void put(String strKey,T object) { mapKey.put(strKey,object); }
	public <T> T get(String strKey) { return (T)mapKey.get(strKey); }
	public <T> T getAndRemove(String strKey) { return (T)mapKey.remove(strKey); }
	public boolean ContainsKey(String strKey) { return mapKey.containsKey(strKey); }
	public <T> boolean ContainsObject(String strKey,T object) { return object.equals(mapKey.get(strKey)); }
	public <T> T getContainsObject(String strKey,T object) { return ContainsObject(strKey,object) ? get(strKey) : null; }
	public void ClearKeyMap() { mapKey.clear(); }

	public boolean equals(NettyClientChannel channel) {
		return getHashString().equals(channel.getHashString());
	}
}
