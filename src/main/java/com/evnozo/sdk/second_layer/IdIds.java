package com.evnozo.sdk.second_layer;

import com.jalvobex.R;

/**
 * View resource IDs.
 */
public final class IdIds {
	public static int surface_view = R.id.surface_view;
	public static int button01 = R.id.button01;
	public static int SeekBar01 = R.id.SeekBar01;
	public static int main_table = R.id.main_table;
	public static int main_table_row_id = R.id.main_table_row_id;
}
