/*
 * Interface with an isValid check returning a boxed Boolean and a no-argument refresh.
 */
package com.jalvobex.activity;

public abstract interface Verifiable
{
	abstract Boolean isValid();
	abstract void refresh();
}
