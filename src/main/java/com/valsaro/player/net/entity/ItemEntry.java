/*
 * Mutable holder for an entry's name, format and offset, with setters only and no getters.
 */
package com.valsaro.player.net.entity;

public class ItemEntry {
	private String name;
	private String format;
	private int offset;


	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFormat(String format) {
		this.format = format;
	}


}
