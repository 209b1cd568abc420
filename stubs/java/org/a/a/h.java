package org.a.a;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the obfuscated HTTP library's response (see k): status b(int), headers a(name,
 * value) and b(name), body a(InputStream), o() the headers as text.
 */
public class h {
	int status = 200;
	final List<d> headers = new ArrayList<d>();
	InputStream body;

	public void b(int status) {
		this.status = status;
	}

	public void a(String name, String value) {
		headers.add(new d(name, value));
	}

	public d b(String name) {
		for (d header : headers) {
			if (header.name.equalsIgnoreCase(name)) {
				return header;
			}
		}
		return null;
	}

	public void a(InputStream body) {
		this.body = body;
	}

	public String o() {
		StringBuilder text = new StringBuilder();
		for (d header : headers) {
			text.append(header.name).append(": ").append(header.value).append("\r\n");
		}
		return text.toString();
	}
}
