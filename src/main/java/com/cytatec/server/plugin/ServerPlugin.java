/*
 * Declares the surface every plugin object must offer, since PluginHome.findPlugin casts each
 * reflectively created instance to this type. One object covers both roles. On the server side it
 * handles startup with boss and worker sizes, message logic registered under int hash values, IP
 * white and black lists, event listeners and logic interceptors. On the client side it handles
 * startup and access to a NettyClientChannel.
 */
package com.cytatec.server.plugin;

import com.cytatec.channel.NettyClientChannel;
import com.cytatec.interceptor.ExecuteLogicInterceptor;
import com.cytatec.server.event.EventListener;
import com.cytatec.server.event.EventTypes;
import com.cytatec.server.logic.CommonLogic;

import java.net.InetSocketAddress;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description NettyServer Plugin 接口
 *
 */
public interface ServerPlugin {

	// 开启服务器
	public void startServer(int port,int bossSize, int workerSize) throws Exception;
	/**
	 * Differs from startServer only in letter case and in taking an InetSocketAddress, so callers
	 * must use the exact name.
	 */
	public void StartServer(InetSocketAddress address,int bossSize, int workerSize) throws Exception;
	
	// 添加服务器逻辑
	public void addLogic(int hashValue,CommonLogic commonLogic);
	public void addLogic(ConcurrentHashMap<Integer,CommonLogic> mapLogic);
	public boolean addLogic(String strPackageName,ResourceBundle resourceBundle);
	
	// 添加|移除 WhiteList
	public boolean addWhiteList(ResourceBundle resourceBundle);
	public boolean addWhiteList(CopyOnWriteArrayList<String> listWhiteList);
	public boolean addWhiteList(String strIP);
	public boolean removeWhiteList(String strIP);
	
	// 添加|移除 listBlackList
	public boolean addBlackList(ResourceBundle resourceBundle);
	public boolean addBlackList(CopyOnWriteArrayList<String> listBlackList);
	public boolean addBlackList(String strIP);
	public boolean removeBlackList(String strIP);
	
	// 关闭服务器
	public void ShutDown();
	
	// 添加事件监听器
	public void addListener(EventTypes eventType,EventListener[] listenArray);
	
	// 添加主逻辑拦截器
	public void addExecuteLogicInterceptor(ExecuteLogicInterceptor[] interceptorArray);
	
	/********************作为Client端*******************/
	// 开启客户端
	public void startClient(String strIP,int iPort) throws Exception;
	/**
	 * Same case-only naming split as StartServer, here for an address-based client start.
	 */
	public void StartClient(InetSocketAddress address) throws Exception;
	public NettyClientChannel getClientChannel();
}
