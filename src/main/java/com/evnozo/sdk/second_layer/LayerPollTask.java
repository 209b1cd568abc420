package com.evnozo.sdk.second_layer;

import java.util.TimerTask;

/**
 * Tells the layer the video time, every 100 ms.
 */
class LayerPollTask extends TimerTask {
	final AvdLayerCreator creator;
	LayerPollTask(AvdLayerCreator creator) {
		this.creator = creator;
	}
	@Override
	public void run() {
		creator.activity.secondLayer.avd_time_tick(creator.activity.mediaPlayer.getCurrentPosition());
	}
}
