package org.a.a;

import java.util.Calendar;

/**
 * Stand-in for the obfuscated date library that the variety screens ask for the current year
 * (no registry serves it; not decoded): b() gives the present moment, a() its year.
 */
public class a {
	private final Calendar calendar = Calendar.getInstance();

	public static a b() {
		return new a();
	}

	public int a() {
		return calendar.get(Calendar.YEAR);
	}
}
