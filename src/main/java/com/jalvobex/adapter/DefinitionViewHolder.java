/*
 * Holds the name view of one definition row and its owning adapter.
 */
package com.jalvobex.adapter;

import android.widget.TextView;

final class DefinitionViewHolder {
	final DefinitionAdapter adapter;
    TextView nameView;
    
    DefinitionViewHolder(DefinitionAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
}
