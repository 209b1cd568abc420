package com.jalvobex.views;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvobex.R;

/**
 * 搜索页的标题栏：返回按钮、输入框、清除按钮、搜索按钮。
 * 输入的文字变化和提交搜索（搜索按钮或输入法的搜索键）交给SearchTextListener；
 * setText填入的文字不算输入，不通知SearchTextListener（页面随后自己搜索）。
 */
public class ActionBarSearch extends LinearLayout implements View.OnClickListener, TextWatcher,
		TextView.OnEditorActionListener {

	public EditText editText;
	private View clearButton;
	private SearchTextListener searchTextListener;

	public ActionBarSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_actionbar_search, this, true);
		editText = (EditText) findViewById(R.id.et_searchbox);
		clearButton = findViewById(R.id.btn_clear_search);
		editText.addTextChangedListener(this);
		editText.setOnEditorActionListener(this);
		clearButton.setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.back_iv).setOnClickListener(this);
	}

	public void setSearchTextListener(SearchTextListener listener) {
		this.searchTextListener = listener;
	}

	public void setText(String text) {
		SearchTextListener listener = searchTextListener;
		searchTextListener = null;
		editText.setText(text);
		searchTextListener = listener;
		setClearButtonVisible(text.length() > 0);
	}

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	public void setClearButtonVisible(boolean visible) {
		clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_search:
			editText.setText("");
			break;
		case R.id.btn_search:
			if (searchTextListener != null) {
				searchTextListener.onSearchSubmitted();
			}
			break;
		case R.id.back_iv:
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (searchTextListener != null) {
				searchTextListener.onSearchSubmitted();
			}
			return true;
		}
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (searchTextListener != null) {
			searchTextListener.onSearchTextChanged(s);
		}
	}
}
