package com.evnozo.sdk.second_layer;

/**
 * Menu resource IDs.
 */
public final class MenuResources {
	public static int main = R.menu.main;
}
