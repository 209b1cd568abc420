package com.jalvobex.sohuplayer.control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvobex.activity.ActWebView;

/**
 * The source label opens the video's source page. Nothing happens while no url is known.
 */
final class InfoClickListener implements View.OnClickListener {
  final ControllerWindow owner;

  InfoClickListener(ControllerWindow owner) {
    this.owner = owner;
  }

  public final void onClick(View v) {
    if (!TextUtils.isEmpty(owner.url)) {
      Intent intent = new Intent(owner.context, ActWebView.class);
      intent.putExtra("url", owner.url);
      owner.context.startActivity(intent);
    }
  }
}
