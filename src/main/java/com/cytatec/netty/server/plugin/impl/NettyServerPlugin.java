/*
 * Provides the Netty server and client base. Each incoming frame goes to a CommonLogic looked up
 * by an int hash, with interceptors called before and after it, and channel lifecycle events
 * become listener notifications. startServer and startClient both build their pipelines through
 * initializer, so subclasses change the wire format by overriding initPipeline, newChannel and
 * read. The logic map, IP lists and listeners sit in concurrent collections, and the interceptor
 * array is replaced whole; all are read on event loop threads.
 */
package com.cytatec.netty.server.plugin.impl;

import static com.cytatec.server.event.EventTypes.*;

import java.net.InetSocketAddress;
import java.util.ResourceBundle;
import java.util.concurrent.*;

import com.cytatec.channel.*;
import com.cytatec.interceptor.ExecuteLogicInterceptor;
import com.cytatec.server.event.*;
import com.cytatec.server.logic.CommonLogic;
import com.cytatec.server.plugin.ServerPlugin;

import io.netty.bootstrap.*;
import io.netty.buffer.*;
import io.netty.channel.*;
import io.netty.channel.nio.*;
import io.netty.channel.socket.nio.*;
import io.netty.handler.codec.*;

/**
 * Description Netty Server Plugin, 其他插件的基础
 */
public class NettyServerPlugin implements ServerPlugin {

	/**
	 * Keys are the hashCode of a logic name, and frames carry that int, so two names with equal
	 * String.hashCode share one slot.
	 */
	private ConcurrentHashMap<Integer,CommonLogic> mapLogic = new ConcurrentHashMap<>();
	/**
	 * An empty white list admits every IP that is not black-listed; a non-empty one admits only
	 * its own entries.
	 */
	private CopyOnWriteArrayList<String> listWhiteList = new CopyOnWriteArrayList<>();
	private CopyOnWriteArrayList<String> listBlackList = new CopyOnWriteArrayList<>();
	/**
	 * Registering an array for an event type replaces the earlier array for that type rather than
	 * adding to it.
	 */
	private ConcurrentHashMap<EventTypes,EventListener[]> mapListener = new ConcurrentHashMap<>();
	private ExecuteLogicInterceptor[] interceptorArray = {};
	private EventLoopGroup bossGroup, workerGroup, clientGroup;
	private NettyClientChannel clientChannel;

	public void startServer(int port,int bossSize,int workerSize) throws Exception {
		StartServer(new InetSocketAddress(port),bossSize,workerSize);
	}

	public void StartServer(InetSocketAddress address,int bossSize,int workerSize) throws Exception {
		bossGroup = new NioEventLoopGroup(bossSize);
		workerGroup = new NioEventLoopGroup(workerSize);
		// sync waits for the bind to finish, so a port that is already in use shows up as an
		// exception here.
		new ServerBootstrap().group(bossGroup,workerGroup).channel(NioServerSocketChannel.class)
				.childHandler(initializer()).bind(address).sync();
	}

	public void addLogic(int hashValue,CommonLogic commonLogic) {
		mapLogic.put(hashValue,commonLogic);
	}

	public void addLogic(ConcurrentHashMap<Integer,CommonLogic> mapLogic) {
		this.mapLogic.putAll(mapLogic);
	}

	public boolean addLogic(String strPackageName,ResourceBundle resourceBundle) {
		boolean bResult = true;
		for (String strKey : resourceBundle.keySet()) {
			try {
				// Each bundle value is a simple class name under strPackageName, created with its
				// no-arg constructor; the keys are used only for iteration.
				CommonLogic logic = (CommonLogic)Class.forName(strPackageName + "." + resourceBundle.getString(strKey)).newInstance();
				addLogic(logic.getLogicName().hashCode(),logic);
			} catch (Exception e) {
				// A failing entry is skipped and the rest still load; the false result reports
				// that at least one entry failed.
				bResult = false;
			}
		}
		return bResult;
	}

	public boolean addWhiteList(ResourceBundle resourceBundle) { return listWhiteList.addAll(resourceBundle.keySet()); }
	public boolean addWhiteList(CopyOnWriteArrayList<String> listWhiteList) { return this.listWhiteList.addAll(listWhiteList); }
	public boolean addWhiteList(String strIP) { return listWhiteList.add(strIP); }
	public boolean removeWhiteList(String strIP) { return listWhiteList.remove(strIP); }

	public boolean addBlackList(ResourceBundle resourceBundle) { return listBlackList.addAll(resourceBundle.keySet()); }
	public boolean addBlackList(CopyOnWriteArrayList<String> listBlackList) { return this.listBlackList.addAll(listBlackList); }
	public boolean addBlackList(String strIP) { return listBlackList.add(strIP); }
	public boolean removeBlackList(String strIP) { return listBlackList.remove(strIP); }

	public void ShutDown() {
		for (EventLoopGroup group : new EventLoopGroup[] {bossGroup,workerGroup,clientGroup}) {
			if (group != null) {
				group.shutdownGracefully(0,5,TimeUnit.SECONDS).syncUninterruptibly();
			}
		}
	}

	public void addListener(EventTypes eventType,EventListener[] listenArray) {
		mapListener.put(eventType,listenArray);
	}

	public void addExecuteLogicInterceptor(ExecuteLogicInterceptor[] interceptorArray) {
		this.interceptorArray = interceptorArray;
	}

	public void startClient(String strIP,int iPort) throws Exception {
		if (clientGroup == null) {
			clientGroup = new NioEventLoopGroup();
		}
		// The channel is registered before it connects so that initChannel has already added the
		// NettyHandler and its channel wrapper can be fetched first.
		Channel channel = new Bootstrap().group(clientGroup).channel(NioSocketChannel.class)
				.handler(initializer()).register().sync().channel();
		// Each call overwrites clientChannel, so getClientChannel here returns only the latest
		// connection.
		clientChannel = channel.pipeline().get(NettyHandler.class).client;
		channel.connect(new InetSocketAddress(strIP,iPort)).sync();
	}

	public void StartClient(InetSocketAddress address) throws Exception {
		startClient(address.getHostString(),address.getPort());
	}

	public NettyClientChannel getClientChannel() {
		return clientChannel;
	}

	/**
	 * hashString is null for binary frames, which selects the int form of before. Every
	 * interceptor runs even after an earlier one asks to skip, and their skip flags are OR-ed
	 * together. The logic runs on a fresh newInstance(), and the after calls run whether or not
	 * the logic ran.
	 */
	protected void executeLogic(int hashCode,String hashString,byte[] pMessage,NettyClientChannel client) {
		boolean bSkip = false;
		for (ExecuteLogicInterceptor interceptor : interceptorArray) {
			if (hashString == null) {
				interceptor.before(hashCode,client);
			} else {
				interceptor.before(hashString,client);
			}
			bSkip |= interceptor.getSkipExecuteLogic();
		}
		CommonLogic logic = mapLogic.get(hashCode);
		if (!bSkip && logic != null) {
			logic.newInstance().executeLogic(pMessage,client);
		}
		for (ExecuteLogicInterceptor interceptor : interceptorArray) {
			interceptor.after(client);
		}
	}

	protected void fire(EventTypes eventType,NettyClientChannel client) {
		// An event with no registered listeners does nothing.
		for (EventListener listener : mapListener.getOrDefault(eventType,new EventListener[0])) {
			listener.notify(client);
		}
	}

	protected void activate(NettyClientChannel client) {
		String strIP = client.getIP();
		// && binds tighter than ||, so a client is rejected if it is black-listed, or if a white
		// list exists and lacks its IP. For example, an empty white list with an IP that is not
		// black-listed fires CHANNEL_ACTIVE.
		if (listBlackList.contains(strIP) || !listWhiteList.isEmpty() && !listWhiteList.contains(strIP)) {
			client.close();
		} else {
			fire(CHANNEL_ACTIVE,client);
		}
	}

	protected void initPipeline(ChannelPipeline pipeline) {
		// Inbound, a four-byte length is read at offset 0 and stripped; outbound, the payload
		// length is prepended. What remains in a frame body is the hash int and then the data, as
		// AbstractClientChannel.write produces it.
		pipeline.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE,0,4,0,4),new LengthFieldPrepender(4));
	}

	protected NettyChannel newChannel(Channel channel) {
		return new NettyChannel(channel);
	}

	protected void read(Object msg,NettyClientChannel client) {
		ByteBuf buf = (ByteBuf)msg;
		// Reads the four-byte hash first, then copies the remaining readable bytes as the message.
		executeLogic(buf.readInt(),null,ByteBufUtil.getBytes(buf),client);
	}

	private ChannelInitializer<Channel> initializer() {
		return new ChannelInitializer<Channel>() {
			protected void initChannel(Channel channel) {
				initPipeline(channel.pipeline());
				// The handler is added after initPipeline's codecs so that it receives decoded
				// messages.
				channel.pipeline().addLast(new NettyHandler(channel));
			}
		};
	}

	/**
	 * One handler is created per channel and keeps one wrapper for all of that channel's events,
	 * so attributes put on the wrapper persist across messages.
	 */
	private class NettyHandler extends SimpleChannelInboundHandler<Object> {
		private NettyChannel client;

		NettyHandler(Channel channel) {
			client = newChannel(channel);
		}

		public void channelRegistered(ChannelHandlerContext ctx) { fire(CHANNEL_REGISTERED,client); }
		public void channelUnregistered(ChannelHandlerContext ctx) { fire(CHANNEL_UNREGISTERED,client); }
		public void channelActive(ChannelHandlerContext ctx) { activate(client); }
		public void channelInactive(ChannelHandlerContext ctx) { fire(CHANNEL_INACTIVE,client); }
		public void channelReadComplete(ChannelHandlerContext ctx) { fire(CHANNEL_READ_COMPLETE,client); }
		public void channelWritabilityChanged(ChannelHandlerContext ctx) { fire(CHANNEL_WRITABILITY_CHANGED,client); }
		protected void channelRead0(ChannelHandlerContext ctx,Object msg) { read(msg,client); }
	}

	protected static class NettyChannel extends AbstractClientChannel {
		protected Channel channel;

		public NettyChannel(Channel channel) {
			this.channel = channel;
		}

		public Integer getHashCode() { return channel.hashCode(); }
		public String getHashString() { return channel.id().asLongText(); }
		public void write(byte[] data) { channel.writeAndFlush(Unpooled.wrappedBuffer(data)); }

		public void Writability(int hashValue,byte[] data) {
			if (channel.isWritable()) {
				write(hashValue,data);
			}
		}

		public void close() { channel.close(); }

		public String getIP() {
			return ((InetSocketAddress)channel.remoteAddress()).getAddress().getHostAddress();
		}
	}
}
