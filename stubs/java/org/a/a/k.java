package org.a.a;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Stand-in for the obfuscated embedded HTTP server library (no registry serves it; not decoded).
 * A small working server: the list of addresses it listens on, b(port) binds one on the loopback
 * interface (false when the port is taken), a(handler) sets who answers, b() starts accepting,
 * each request on its own thread, handed to the handler as a session (f), the connection closed
 * after it; a(index) an address, c() stops accepting and a() closes the sockets.
 */
public class k extends ArrayList<i> {
	private volatile g handler;
	private volatile boolean running;

	public boolean b(int port) {
		try {
			add(new i(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The index-th address listened on, null when none is bound. */
	public i a(int index) {
		return index < size() ? get(index) : null;
	}

	public void a(g handler) {
		this.handler = handler;
	}

	public void b() {
		running = true;
		for (final i address : this) {
			Thread accept = new Thread("http-server-" + address.c()) {
				@Override
				public void run() {
					while (running) {
						try {
							serve(address.socket.accept());
						} catch (IOException e) {
							return;
						}
					}
				}
			};
			accept.setDaemon(true);
			accept.start();
		}
	}

	private void serve(final Socket socket) {
		Thread session = new Thread("http-session") {
			@Override
			public void run() {
				try {
					f request = new f(socket);
					g h = handler;
					if (h != null) {
						h.a(request);
					}
				} catch (IOException e) {
					// the client went away
				} finally {
					try {
						socket.close();
					} catch (IOException e) {
						// already closed
					}
				}
			}
		};
		session.setDaemon(true);
		session.start();
	}

	public void c() {
		running = false;
	}

	public void a() {
		for (i address : this) {
			address.close();
		}
	}
}
