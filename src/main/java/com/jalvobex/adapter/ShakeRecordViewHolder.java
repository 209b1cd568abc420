/*
 * Caches the title, type, checkbox and delete button views of one shake record row.
 */
package com.jalvobex.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

final class ShakeRecordViewHolder {
	
	Button deleteButton;
	CheckBox checkBox;
	TextView typeView;
    TextView titleView;
    
    ShakeRecordViewHolder()
    {
        super();
    }
}
