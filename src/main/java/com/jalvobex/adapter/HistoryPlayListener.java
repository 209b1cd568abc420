/*
 * Plays a history entry when its row button is clicked, branching on offlineType. Type 1 checks
 * the cached file off the main thread through LocalPlayTask, type 2 launches the player on a local
 * file, and any other value is handed to CommonUtils.addPlayHistory.
 */
package com.jalvobex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalvobex.bean.VideoBean;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.util.StatisticalUtil;
import com.jalvobex.util.ToastUtils;

import java.io.File;

final class HistoryPlayListener implements View.OnClickListener {

	final HistoryAdapter adapter;
	final VideoBean bean;
	
	HistoryPlayListener(HistoryAdapter adapter, VideoBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		StatisticalUtil.getInstance(adapter.mContext).reportEvent("v_history_play", "历史直接播放");
		// The play time is stamped first, so whichever branch saves the bean records this play as
		// the latest.
		bean.time = System.currentTimeMillis();
		if (bean.offlineType == 1) {
			new LocalPlayTask(adapter,bean).execute(new Void[0]);
		} else if (bean.offlineType == 2) {

			StatisticalUtil.getInstance(adapter.mContext).reportPlay(0,
					"p_play_history", "local", "local", "local",
					-1, 2);
			StatisticalUtil.getInstance(adapter.mContext).reportPlayLocal();
			// History is written before the file check, so the entry is saved even when the file
			// is gone and the toast is shown instead.
			PlayerUtils.insertPlayHistory(adapter.historyDb, bean);
			Intent intent = new Intent(adapter.context, VideoActivity.class);
			Bundle bundle = new Bundle();

			bundle.putSerializable("playHistoryBean", bean);

			intent.putExtras(bundle);

			intent.setData(Uri.parse(bean.localPath));
			if (new File(bean.localPath).exists()) {
				adapter.context.startActivity(intent);
			} else {
				ToastUtils.showShortCached("文件已被修改，请重新扫描");
			}
		} else {
			CommonUtils.addPlayHistory(adapter.context, bean, true);
		}
	}

}
