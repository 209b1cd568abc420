/*
 * Caches every view of one SourceDefinitionAdapter row so getView can restyle it without repeated
 * lookups, and keeps a final reference to the adapter.
 */
package com.jalvobex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SourceDefinitionHolder {
	TextView typeView;
	TextView nameView;
	TextView urlView;
	TextView errorView;
	TextView badgeView;
	ImageView stateIcon;
	View parsing;
	RelativeLayout itemLayout;
	RelativeLayout backgroundLayout;
	LinearLayout rightLayout;
	ProgressBar loadingBar;
	LinearLayout leftLayout;
	LinearLayout bottomLayout;
	final SourceDefinitionAdapter owner;
	
	SourceDefinitionHolder(SourceDefinitionAdapter adapter) {
		owner = adapter;
	}
}
