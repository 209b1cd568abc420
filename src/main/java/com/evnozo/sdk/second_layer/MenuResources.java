/*
 * Holds the generated menu resource ID that is inflated for the options menu.
 */
package com.evnozo.sdk.second_layer;

import com.jalvobex.R;

/**
 * Menu resource IDs.
 */
public final class MenuResources {
	public static int main = R.menu.main;
}
