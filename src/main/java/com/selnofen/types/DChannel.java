/*
 * A Serializable channel record with public fields; toString prints id, name, icon and captureImg
 * one per line and leaves out both Epg fields.
 */
package com.selnofen.types;

import java.io.Serializable;

public class DChannel  implements Serializable{
	public String id;

	public String name;

	public String icon;

	public String captureImg;
	
	public Epg currentEpg;
	
	public Epg nextEpg;

	@Override
	public String toString() {
		// Only id and name get "=" after their label.
		return "Dchannel id=" + id+"\r\n" + "Dchannel name=" + name+"\r\n"
				+ "Dchannel icon" + icon+"\r\n" 
			    + "Dchannel captureImg" + captureImg+"\r\n";

	}
}
