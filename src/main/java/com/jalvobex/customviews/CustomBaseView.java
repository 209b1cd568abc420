/*
 * Extends LinearLayout so subclasses can create or inflate child views straight away. Each of the
 * three constructors stores the given Context, plus a LayoutInflater built from it, in public
 * fields. The three-argument constructor uses a LinearLayout constructor that first appeared in
 * Honeycomb.
 */
package com.jalvobex.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class CustomBaseView extends LinearLayout {

	public Context mContext;
	public LayoutInflater mInflater;

	public CustomBaseView(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public CustomBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
}
