package org.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the obfuscated HTTP library's session, one request on one connection (see k):
 * c(name) a request header, a(response) sends a response, b(status) sends an empty one, o() the
 * request headers as text.
 */
public class f {
	final Socket socket;
	String requestLine;
	final Map<String, String> headers = new LinkedHashMap<String, String>();

	f(Socket socket) throws IOException {
		this.socket = socket;
		InputStream in = socket.getInputStream();
		requestLine = readLine(in);
		for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in)) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.append((char) c);
			}
		}
		return c == -1 && line.length() == 0 ? null : line.toString();
	}

	public String c(String name) {
		return headers.get(name.toLowerCase());
	}

	public String o() {
		StringBuilder text = new StringBuilder(requestLine == null ? "" : requestLine).append("\r\n");
		for (Map.Entry<String, String> header : headers.entrySet()) {
			text.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
		}
		return text.toString();
	}

	public void b(int status) {
		h response = new h();
		response.b(status);
		a(response);
	}

	/** Writes the status line, the headers and the body; the connection closes after it. */
	public void a(h response) {
		try {
			OutputStream out = socket.getOutputStream();
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(" ")
					.append(response.status < 400 ? "OK" : "Error").append("\r\n");
			for (d header : response.headers) {
				if (!header.name.equalsIgnoreCase("Connection") && !header.name.equalsIgnoreCase("Transfer-Encoding")) {
					head.append(header.name).append(": ").append(header.value).append("\r\n");
				}
			}
			if (response.body == null && response.b("Content-Length") == null) {
				head.append("Content-Length: 0\r\n");
			}
			head.append("Connection: close\r\n\r\n");
			out.write(head.toString().getBytes("ISO-8859-1"));
			if (response.body != null) {
				byte[] buffer = new byte[8192];
				for (int n; (n = response.body.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				response.body.close();
			}
			out.flush();
		} catch (IOException e) {
			// the player went away
		}
	}
}
