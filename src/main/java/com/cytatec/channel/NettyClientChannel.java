/*
 * Declares what a wrapped client connection offers: sending bytes, bytes with an int hash value,
 * or JSON text; a keyed object store for the connection; closing; and the peer IP.
 */
package com.cytatec.channel;

/**
 * Description 作为Netty Client 的Channel 的一个再封装
 * 	           NIO Client(Netty Client/mina Client) 传递数据时的必要支持
 */
public interface NettyClientChannel {

    public Integer getHashCode();
    public String getHashString();
    public void write(byte[] data);
    public void write(int hashValue,byte[] data);
    public void Writability(int hashValue,byte[] data);
    public void writeJSON(String data);
    public <T> void put(String strKey,T object);
    public <T> T get(String strKey);
    public <T> T getAndRemove(String strKey);
    public boolean ContainsKey(String strkey);
    public <T> boolean ContainsObject(String strkey,T object);
    public <T> T getContainsObject(String strkey,T object);
    public void ClearKeyMap();
    public void close();
    /**
     * Overloads rather than overrides Object.equals, so hash-based collections never call this
     * method.
     */
    public boolean equals(NettyClientChannel channel);
    public String getIP();
}
