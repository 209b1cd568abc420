/*
 * Opens a server socket on port 2323, stores it on the owning service, waits for one incoming
 * connection and closes that connection at once. A failure to bind or accept is only printed.
 */
package com.jalvobex.service;

import java.io.IOException;
import java.net.ServerSocket;

final class ServerAcceptTask implements Runnable {

	final CheckAppService service;

	ServerAcceptTask(CheckAppService service) {
		this.service = service;
	}

	public final void run() {
		try {
			service.serverSocket = new ServerSocket(2323);
			service.serverSocket.accept().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
