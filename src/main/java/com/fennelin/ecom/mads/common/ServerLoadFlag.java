/*
 * Per-publisher flag that is set while a server configuration request is running.
 */
package com.fennelin.ecom.mads.common;

class ServerLoadFlag {
	
	boolean loading;
}
