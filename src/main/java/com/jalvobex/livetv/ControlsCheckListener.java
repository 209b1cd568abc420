/*
 * Opens or closes a PlayerControlView's channel list when a check toggle changes, and resets the
 * controls' auto-hide timer to match; nothing happens once the controls are inactive.
 */
package com.jalvobex.livetv;

import android.view.View;
import android.widget.CompoundButton;

final class ControlsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PlayerControlView controls;

	ControlsCheckListener(PlayerControlView controls) {
		this.controls = controls;
	}

	@Override
	public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		if (this.controls.isActive()) {
			// Checking shows the list only when channels exist, but always pushes the hide
			// deadline out to 12,000,000 ms; unchecking returns to the usual 5 s.
			if (isChecked) {
				if (this.controls.hasChannels()) {
					this.controls.listLayout.setVisibility(View.VISIBLE);
					if (PlayerControlView.makeInAnimation(this.controls) != null) {
						this.controls.listLayout.setAnimation(PlayerControlView
								.makeInAnimation(this.controls));
					}
				}
				// keep the controls up while the list is open
				PlayerControlView.scheduleHide(this.controls, 12000000);
			} else {
				if (this.controls.makeOutAnimation() != null) {
					this.controls.listLayout.setAnimation(this.controls
							.makeOutAnimation());
				}
				this.controls.listLayout.setVisibility(View.GONE);
				PlayerControlView.scheduleHide(this.controls, 5000);
			}
		}
	}

}
