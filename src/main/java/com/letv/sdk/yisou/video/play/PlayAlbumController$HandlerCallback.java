/*
 * Runs two timer loops on the controller's handler, and each loop re-posts its own message.
 * Message 256 ticks once a second. It samples the playback position, shows or hides the loading
 * view on stalls, updates the full-screen progress bar and stops the clock at the skip end point.
 * Message 257 reports elapsed play time at growing intervals. The two loops share timeElapsed:
 * only the 256 tick increments it, and 257 compares it with lastTimeElapsed. Returning false lets
 * the handler's own handleMessage run as well.
 */
package com.letv.sdk.yisou.video.play;

import android.os.Handler;
import android.os.Message;

class PlayAlbumController$HandlerCallback implements Handler.Callback {
	final PlayAlbumController owner;

	PlayAlbumController$HandlerCallback( PlayAlbumController owner) {
		this.owner = owner;
	}

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
             case 256:
                 if ((owner.getActivity() == null) || (owner.getActivity().getPlayFragment() == null)) {
                   break;
                 }
                 // The previous position is kept so that this tick can tell whether playback moved
                 // during the last second.
                 long temptime = owner.curTime;

                 owner.timeElapsed += 1L;
                 owner.curTime = owner.getActivity().getPlayFragment().getCurrentPosition();
                 // Scales totleTime by the buffer percentage and divides by 100 × 1000, giving the
                 // same unit as curTime / 1000 passed beside it. For example, 600000 at 50% gives
                 // 600000 × 50 / 100000 = 300.
                 int bufertime = (int)(owner.totleTime * owner.getActivity().getPlayFragment().getBufferPercentage() / 100000L);
                 // A position unchanged since the last tick counts as a stall: the loading view
                 // shows and the buffer count rises once for each stalled second.
                 if (temptime == owner.curTime) {
                   owner.loadLayout.loading();

                   owner.statisticsVideoInfo.setBufcount(owner.statisticsVideoInfo.getBufcount() + 1);
                 } else {
                   owner.loadLayout.finish();
                 }

                 if (owner.mFullController != null) {
                   owner.mFullController.updateProgress((int)owner.curTime / 1000, bufertime);
                 }

                 // eTime is compared in seconds. For example, with eTime 1200 the skip-end flag
                 // clears at position 1185 s and the clock stops at 1200 s.
                 if ((owner.isSikp) && (owner.eTime > 0L)) {
                   if ((owner.curTime / 1000L + 15L >= owner.eTime) && (owner.isShowSkipEnd)) {
                      owner.isShowSkipEnd = false;

                   }

                   if (owner.curTime / 1000L >= owner.eTime) {
                     owner.curTime = -1L;

                     owner.stopHandlerTime();
                   }

                 }

                 // The early break above skips this re-post, so the loop ends once the activity or
                 // play fragment is gone.
                 owner.handler.sendEmptyMessageDelayed(256, 1000L);

                 break;
             case 257:
                // Play time is reported after 15 s, then 60 s, then every 180 s
                if (owner.updateCount == 0) {
                   if (owner.timeElapsed - owner.lastTimeElapsed >= 15L) {
                     // The first report sends the whole timeElapsed; the later stages send only
                     // the seconds since the last report.
                     owner.updatePlayDataStatistics("time", owner.timeElapsed);

                     owner.lastTimeElapsed = owner.timeElapsed;

                     owner.updateCount = 1;

                     owner.handler.sendEmptyMessageDelayed(257, 60000L);
                   } else {
                     owner.updateCount = 0;

                     // When a report is not yet due, the retry delay equals the seconds already
                     // counted in this interval, not the time remaining. For example, 5 s counted
                     // means a re-check after 5 s.
                     owner.handler.sendEmptyMessageDelayed(257, (owner.timeElapsed - owner.lastTimeElapsed) * 1000L);
                   }

                }else if (owner.updateCount == 1) {
                   if (owner.timeElapsed - owner.lastTimeElapsed >= 60L) {
                     owner.updatePlayDataStatistics("time", owner.timeElapsed - owner.lastTimeElapsed);

                     owner.lastTimeElapsed = owner.timeElapsed;

                     owner.updateCount = 2;

                     owner.handler.sendEmptyMessageDelayed(257, 180000L);
                   } else {
                     owner.updateCount = 1;

                     owner.handler.sendEmptyMessageDelayed(257, (owner.timeElapsed - owner.lastTimeElapsed) * 1000L);
                   }

                } else if (owner.updateCount == 2) {
                   if (owner.timeElapsed - owner.lastTimeElapsed >= 180L) {
                     owner.updatePlayDataStatistics("time", owner.timeElapsed - owner.lastTimeElapsed);

                     owner.lastTimeElapsed = owner.timeElapsed;

                     // Stage 2 repeats indefinitely, reporting every 180 s of counted play.
                     owner.updateCount = 2;

                     owner.handler.sendEmptyMessageDelayed(257, 180000L);
                   } else {
                     owner.updateCount = 2;

                     owner.handler.sendEmptyMessageDelayed(257, (owner.timeElapsed - owner.lastTimeElapsed) * 1000L);
                   }

                }
                break;
        }
        return false;
      }
}
