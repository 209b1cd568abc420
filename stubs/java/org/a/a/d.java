package org.a.a;

/**
 * Stand-in for the obfuscated HTTP library's header (see k): a name and its value; a() replaces the
 * value.
 */
public class d {
	final String name;
	String value;

	d(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public void a(String value) {
		this.value = value;
	}
}
