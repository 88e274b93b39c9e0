/*
 * Runs the server side on Apache MINA but keeps the inherited Netty dispatch. Decoded frames are
 * wrapped as Netty ByteBufs, so the inherited read, activate and fire work unchanged. Each session
 * gets a MinaChannel stored as a session attribute. sessionOpened must set that attribute before
 * the closed and received handlers can look it up.
 */
package com.cytatec.netty.server.plugin.impl;

import static com.cytatec.server.event.EventTypes.CHANNEL_INACTIVE;

import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.*;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import com.cytatec.channel.AbstractClientChannel;

import io.netty.buffer.Unpooled;

/**
 * Description Mina Server, Client 端沿用 Netty
 */
public class MinaServerPlugin extends NettyServerPlugin {

	private NioSocketAcceptor acceptor;

	public void StartServer(InetSocketAddress address,int bossSize,int workerSize) throws Exception {
		acceptor = new NioSocketAcceptor(workerSize);
		acceptor.setReuseAddress(true);
		acceptor.getFilterChain().addLast("codec",new ProtocolCodecFilter(new ProtocolEncoderAdapter() {
			public void encode(IoSession session,Object message,ProtocolEncoderOutput out) {
				byte[] data = (byte[])message;
				// Each outgoing frame is a four-byte length followed by the bytes; flip makes the
				// written content readable for MINA.
				out.write(IoBuffer.allocate(4 + data.length).putInt(data.length).put(data).flip());
			}
		},new CumulativeProtocolDecoder() {
			protected boolean doDecode(IoSession session,IoBuffer in,ProtocolDecoderOutput out) {
				// prefixedDataAvailable(4) checks that both the length header and the whole body
				// have arrived. Returning false makes the cumulative decoder keep the bytes and
				// wait for more.
				if (!in.prefixedDataAvailable(4)) {
					return false;
				}
				byte[] data = new byte[in.getInt()];
				in.get(data);
				// Wrapping the bytes as a Netty ByteBuf lets the inherited read take the leading
				// int as the message hash.
				out.write(Unpooled.wrappedBuffer(data));
				return true;
			}
		}));
		acceptor.setHandler(new IoHandlerAdapter() {
			public void sessionOpened(IoSession session) {
				MinaChannel client = new MinaChannel(session);
				session.setAttribute(MinaChannel.class,client);
				activate(client);
			}

			public void sessionClosed(IoSession session) {
				fire(CHANNEL_INACTIVE,(MinaChannel)session.getAttribute(MinaChannel.class));
			}

			public void messageReceived(IoSession session,Object message) {
				read(message,(MinaChannel)session.getAttribute(MinaChannel.class));
			}
		});
		acceptor.bind(address);
	}

	public void ShutDown() {
		// Stops whichever Netty event loop groups exist, such as one created by startClient,
		// before disposing the acceptor.
		super.ShutDown();
		if (acceptor != null) {
			acceptor.dispose(true);
		}
	}

	private static class MinaChannel extends AbstractClientChannel {
		private IoSession session;

		MinaChannel(IoSession session) {
			this.session = session;
		}

		public Integer getHashCode() { return session.hashCode(); }
		public String getHashString() { return String.valueOf(session.getId()); }
		public void write(byte[] data) { session.write(data); }

		public void Writability(int hashValue,byte[] data) {
			if (!session.isWriteSuspended()) {
				write(hashValue,data);
			}
		}

		public void close() { session.closeNow(); }

		public String getIP() {
			return ((InetSocketAddress)session.getRemoteAddress()).getAddress().getHostAddress();
		}
	}
}
