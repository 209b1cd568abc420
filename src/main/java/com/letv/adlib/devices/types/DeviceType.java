/*
 * Enumerates device models, each paired with a lowercase string code returned by value().
 */
package com.letv.adlib.devices.types;

public enum DeviceType {
	X60("x60"), S40("s40"), S50("s50"), C1("c1"), C1S("c1s"), MOBILE("mobile");

	private String _value;

	DeviceType(String value) {
		_value = value;
	}

	public final String value() {
		return _value;
	}
}
