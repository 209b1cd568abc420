/*
 * Click handler for a comment's link view that opens the in-app web activity with the comment's
 * link in the "url" extra; a null or empty link does nothing.
 */
package com.jalvobex.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvobex.activity.ActWebView;
import com.jalvobex.bean.VideoDetailInfoBean.VideoDetailBean;

final class CommentLinkListener implements View.OnClickListener {

	final CommentAdapter adapter;
	final VideoDetailBean.CommentsBean comment;
	
	CommentLinkListener(CommentAdapter adapter, VideoDetailBean.CommentsBean comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(comment.link)) {
			Intent intent = new Intent(adapter.context, ActWebView.class);
			intent.putExtra("url", comment.link);
			adapter.context.startActivity(intent);
		}
	}
	
}
