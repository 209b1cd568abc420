package com.jalvobex.activity;

import android.content.Context;
import android.view.View;

import com.jalvobex.customviews.ShakeListener;

/**
 * 摇一摇换一批用户
 */
final class ShakeSensorListener extends ShakeListener {
   final ActShake activity;

   ShakeSensorListener(ActShake activity, Context context) {
      super(context);
      this.activity = activity;
   }

   @Override
   public void onShake() {
      activity.progressView.setVisibility(View.VISIBLE);
      activity.refreshContent();
   }
}
