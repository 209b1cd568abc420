package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for Vitamio's subtitle text view, which draws an outline round the letters: a plain
 * TextView here (the shadow layer its callers set stands in for the outline).
 */
public class OutlineTextView extends TextView {

	public OutlineTextView(Context context) {
		super(context);
	}

	public OutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
