/*
 * Caches a row's icon and title views, stored as the row's tag so recycled rows skip view lookups.
 */
package com.jalvobex.sohuplayer.choice;

import android.widget.ImageView;
import android.widget.TextView;

final class ChoiceViewHolder {
    /**
     * The adapter this holder belongs to.
     */
    final ChoiceAdapter owner;
    ImageView   icon;
    TextView    title;

    ChoiceViewHolder(ChoiceAdapter adapter) {
        this.owner = adapter;
    }
}
