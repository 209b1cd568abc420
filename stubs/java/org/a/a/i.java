package org.a.a;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Stand-in for the obfuscated HTTP library's listening address (see k): b() its IP, c() its port.
 */
public class i {
	final ServerSocket socket;

	i(ServerSocket socket) {
		this.socket = socket;
	}

	public String b() {
		return socket.getInetAddress().getHostAddress();
	}

	public int c() {
		return socket.getLocalPort();
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
