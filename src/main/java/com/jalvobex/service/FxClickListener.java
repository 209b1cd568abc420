/*
 * Click handler for the floating URL label. It opens the in-app web view on the service's current
 * sourceUrl as a new task, which is required when starting an activity from a service context,
 * then stops the service, whose onDestroy removes the floating window.
 */
package com.jalvobex.service;

import android.content.Intent;
import android.view.View;

import com.jalvobex.activity.ActWebView;

final class FxClickListener implements View.OnClickListener {
	final FxService service;

	FxClickListener(FxService service) {
		this.service = service;
	}

	@Override
	public final void onClick(View arg0) {
		Intent intent = new Intent(service, ActWebView.class);
		intent.putExtra("url", service.sourceUrl);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
		service.stopSelf();
	}
}
