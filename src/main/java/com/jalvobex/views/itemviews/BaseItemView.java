/*
 * Abstract base for list-row views that extend CustomBaseView and handle their own clicks.
 * Subclasses receive one data item, the search keyword and the full item list through bind.
 */
package com.jalvobex.views.itemviews;

import android.content.Context;
import android.view.View;

import com.jalvobex.customviews.CustomBaseView;

import java.util.ArrayList;

public abstract class BaseItemView<T> extends CustomBaseView implements
		View.OnClickListener {

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public BaseItemView(Context context) {
		super(context);
	}

	public abstract void bind(T item, String keyWord, ArrayList<T> allItems);
}
