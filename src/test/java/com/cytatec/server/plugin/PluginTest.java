/*
 * Starts each plugin pair on a local port and checks echo round trips through a shared queue.
 * PluginTest acts as both the echo logic and an interceptor that skips each connection's first
 * message. That is why each send sequence opens with a null that expects "skipped".
 */
package com.cytatec.server.plugin;

import static com.cytatec.server.plugin.ServerPluginGroup.*;
import static org.junit.Assert.*;

import java.net.*;
import java.net.http.*;
import java.util.concurrent.*;

import org.junit.Test;

import com.cytatec.channel.NettyClientChannel;
import com.cytatec.interceptor.ExecuteLogicInterceptor;
import com.cytatec.server.event.*;
import com.cytatec.server.logic.CommonLogic;

// echo -> reply; skips the first message of each connection
public class PluginTest extends ExecuteLogicInterceptor implements CommonLogic {

	/**
	 * The queue is static so that results from server, client and interceptor instances on any
	 * thread reach the test.
	 */
	static BlockingQueue<String> queue = new LinkedBlockingQueue<>();

	public String getLogicName() { return "echo"; }
	public CommonLogic newInstance() { return this; }

	public void executeLogic(byte[] pMessage,NettyClientChannel client) {
		String strJSON = new String(pMessage);
		// On the server, an "echo" message is answered with its name changed to "reply". The
		// client's logic receives that reply and, since it lacks "echo", queues it.
		if (strJSON.contains("echo")) client.writeJSON(strJSON.replace("echo","reply"));
		else queue.add(strJSON);
	}

	public void before(int hashCode,NettyClientChannel client) {
		// The "seen" attribute lives on the channel wrapper, so only the first message on each
		// connection is skipped.
		if (!client.ContainsKey("seen")) skipExecuteLogic();
		client.put("seen",true);
	}

	public void before(String hashString,NettyClientChannel client) { before(0,client); }

	public void after(NettyClientChannel client) {
		if (getSkipExecuteLogic()) queue.add("skipped");
		// Clears the skip flag, because one interceptor instance serves every message.
		initialSkipState();
	}

	static void send(java.util.function.Consumer<String> writer,String... texts) throws Exception {
		for (String text : texts) {
			writer.accept("{\"name\":\"echo\",\"text\":\"" + text + "\"}");
			// A null text is still sent, appearing as null inside the JSON, but the expected
			// result is the interceptor's "skipped".
			assertEquals(text == null ? "skipped" : "{\"name\":\"reply\",\"text\":\"" + text + "\"}",queue.poll(5,TimeUnit.SECONDS));
		}
	}

	static ServerPlugin server(ServerPluginGroup group,int port) throws Exception {
		ServerPlugin server = PluginHome.findPlugin(group);
		// assertFalse expects at least one entry of the "logic" bundle to fail to load.
		assertFalse(server.addLogic("com.cytatec.server.plugin",java.util.ResourceBundle.getBundle("logic")));
		server.addExecuteLogicInterceptor(new ExecuteLogicInterceptor[] {new PluginTest()});
		server.startServer(port,1,1);
		queue.clear();
		return server;
	}

	static ServerPlugin client(ServerPluginGroup group,int port) throws Exception {
		ServerPlugin client = PluginHome.findPlugin(group);
		client.addLogic("reply".hashCode(),new PluginTest());
		client.startClient("127.0.0.1",port);
		return client;
	}

	static void serve(ServerPluginGroup group,ServerPluginGroup clientGroup,int port) throws Exception {
		ServerPlugin server = server(group,port);
		server.addListener(EventTypes.CHANNEL_INACTIVE,new EventListener[] {c -> queue.add("closed")});
		server.addBlackList("127.0.0.1");
		client(clientGroup,port);
		assertEquals("closed",queue.poll(5,TimeUnit.SECONDS));
		server.removeBlackList("127.0.0.1");
		send(client(clientGroup,port).getClientChannel()::writeJSON,null,"a","b");
		server.ShutDown();
		// Starting a new server on the same port after ShutDown checks that the port was released.
		server(group,port).ShutDown();
	}

	@Test
	public void nettyAndMina() throws Exception {
		serve(PRIVATE_NETTY_SERVER_PLUGIN,NETTY_SERVER_PLUGIN,9101);
		serve(MINA_SERVER_PLUGIN,PRIVATE_NETTY_CLIENT_PLUGIN,9102);
	}

	@Test
	public void privatePlugins() throws Exception {
		server(PRIVATE_NETTY_SERVER_RUNNABLE_PLUGIN,9103);
		ServerPlugin client = client(PRIVATE_MULTI_NETTY_CLIENT_PLUGIN,9103);
		// This opens a second connection, and turns alternate between the two. The first message
		// on each connection is skipped, hence the two nulls.
		client.startClient("127.0.0.1",9103);
		send(s -> client.getClientChannel().writeJSON(s),null,null,"a","b");
	}

	@Test
	public void webSocket() throws Exception {
		server(WEBSOCKET_NETTY_SERVER_PLUGIN,9105);
		WebSocket socket = HttpClient.newHttpClient().newWebSocketBuilder().buildAsync(URI.create("ws://127.0.0.1:9105/"),new WebSocket.Listener() {
			public CompletionStage<?> onText(WebSocket webSocket,CharSequence data,boolean last) {
				queue.add(data.toString());
				return null;
			}
		}).join();
		send(s -> socket.sendText(s,true),null,"a");
	}
}
