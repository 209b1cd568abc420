/*
 * Binder that holds the update-check service which creates it in onCreate and returns it from
 * onBind.
 */
package com.jalvobex.service;

import android.os.Binder;

public final class CheckUpdateBinder extends Binder {
	final CheckVideoUpdateService service;

	public CheckUpdateBinder(CheckVideoUpdateService service) {
		this.service = service;
	}
}
