/*
 * Per-publisher flag that is set while a cached configuration is being read.
 */
package com.fennelin.ecom.mads.common;

class CacheReadFlag {
	
	boolean reading;
}
