package com.selnofen.types;

import java.io.Serializable;

/**
 * Stand-in for the live-TV SDK's programme-guide entry (no registry serves the SDK): one
 * programme of a channel, as DChannel's currentEpg and nextEpg.
 */
public class Epg implements Serializable {
	public String name;
}
