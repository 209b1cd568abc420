/*
 * Caches the check icon, type label and size label of one StoragePathAdapter row.
 */
package com.jalvobex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class StoragePathHolder {
	TextView typeText;
	TextView sizeText;
	ImageView checkedIcon;
}
