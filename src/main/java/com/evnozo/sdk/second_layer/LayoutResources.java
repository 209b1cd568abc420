/*
 * Exposes generated layout resource IDs as static fields for code in this package.
 */
package com.evnozo.sdk.second_layer;

import com.jalvobex.R;

/**
 * Layout resource IDs.
 */
public final class LayoutResources {
	public static int demo_video = R.layout.demo_video;
	public static int main = R.layout.main;
	public static int main_table_row = R.layout.main_table_row;
}
