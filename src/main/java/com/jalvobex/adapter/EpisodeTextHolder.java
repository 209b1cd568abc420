/*
 * Holds the title view of one VideoEpisodeAdapter row; unlike the other holders it has no owner
 * reference.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

final class EpisodeTextHolder {
	TextView titleView;
}
