/*
 * Handles a tap on a channel header's refresh area by reporting a statistics event, spinning the
 * given icon, and then either running the adapter's change listener or, when offline, scheduling a
 * stop of the spin.
 */
package com.jalvobex.adapter;

import android.view.View;

import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.StatisticalUtil;

import java.util.HashMap;
import java.util.Map;

final class ChangeOneClickListener implements View.OnClickListener {
    final HandpickChoiceAdapter adapter;
    final View view;
    ChangeOneClickListener(HandpickChoiceAdapter adapter2, View view2) {
        this.adapter = adapter2;
        this.view = view2;
    }

    @Override
    public final void onClick(View view2) {
        if (this.adapter.changeListener != null) {
            StatisticalUtil statistics = StatisticalUtil.getInstance(this.adapter.context);
            Map<String, String> params = new HashMap<>();
            params.put("name", "换一波");
            statistics.reportMapEvent("changeone", params);
            // The adapter's shared animating flag blocks re-entry, so taps during a running spin
            // only report the event.
            if (!this.adapter.animating) {
                this.view.startAnimation(this.adapter.changeAnimation);
                this.adapter.animating = true;
                if (NetworkUtils2.isNetworkConnected(this.adapter.context)) {
                    this.adapter.changeListener.run();
                } else {
                    // Offline, the listener is not run, and ChangeOneDelayTask stops the spin
                    // after 500 ms.
                    view2.postDelayed(
                            new ChangeOneDelayTask(this),
                            500L);
                }
            }
        }
    }
}
