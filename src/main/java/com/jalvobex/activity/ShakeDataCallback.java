package com.jalvobex.activity;

import android.view.View;

import com.jalvobex.api.ResultCallback;
import com.jalvobex.bean.ShakeUserBean;

/**
 * 摇一摇用户列表的回调：有数据时换上新的一批，否则显示“点击刷新”
 */
final class ShakeDataCallback implements ResultCallback {
   final ActShake activity;

   ShakeDataCallback(ActShake activity) {
      this.activity = activity;
   }

   @Override
   public final void onError(Exception e) {
      activity.progressView.setVisibility(View.GONE);
      activity.refreshText.setVisibility(View.VISIBLE);
   }

   @Override
   public final void onSuccess(Object result) {
      ShakeUserBean bean = (ShakeUserBean) result;
      activity.progressView.setVisibility(View.GONE);
      if (bean == null || bean.code != 200 || bean.taos == null || bean.taos.isEmpty()) {
         activity.refreshText.setVisibility(View.VISIBLE);
         return;
      }
      // The adapter holds this same list, so it is refilled rather than replaced.
      activity.users.clear();
      activity.users.addAll(bean.taos);
      activity.userAdapter.notifyDataSetChanged();
      activity.contentLayout.setVisibility(View.VISIBLE);
      activity.shakeUserList.setVisibility(View.VISIBLE);
   }
}
