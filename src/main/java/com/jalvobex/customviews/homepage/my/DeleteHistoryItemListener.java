/*
 * Handles a tap on a history item's close button while the strip is in edit mode. It fades the
 * item out, then deletes that play-history record from VideoDao and rebuilds the recent-watch
 * strip of the owning My_HeaderView. It reads and writes the header's package-visible fields
 * directly, so it relies on the header's per-position arrays matching showViewLists.
 */
package com.jalvobex.customviews.homepage.my;

import android.view.View;
import android.view.animation.Animation;

import com.jalvobex.R;
import com.jalvobex.util.StatisticalUtil;

class DeleteHistoryItemListener implements View.OnClickListener {
    final My_HeaderView header;
    /**
     * Position of the item in header.showViewLists and in the header's per-item view arrays.
     */
    int index = 0;

    public DeleteHistoryItemListener(My_HeaderView view, int pos) {
        header = view;
        index = pos;
    }

    public void onClick(View v) {
        StatisticalUtil.getInstance(header.context).reportEvent("v_my_rw_delete_click", "我的-最近观看删除");
        switch (v.getId()) {
            case R.id.ib_closeInMy:
                if (header.dao != null && header.showViewLists != null) {
                    // Returns when the position no longer exists in the shown list, because the
                    // view arrays were sized to that list.
                    if (header.showViewLists.size() <= index) {
                        return;
                    }
                    // getFadeAnimation stores a new animation in header.fadeAnimation, so the
                    // listener set below is attached to this same instance.
                    header.fl_history[index].setAnimation(header.getFadeAnimation());
                    header.closBtn[index].setVisibility(View.GONE);
                    header.fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (header.mHandler != null) {
                                // The delete and rebuild are queued on the header's handler, so
                                // they run after this callback returns.
                                header.mHandler.post(new Runnable() {
                                    public void run() {

                                        header.dao.deletePlayHistoryByGid(header.showViewLists.get(index).gid);

                                        // The list object is replaced here. initHistoryListData
                                        // below then refills it in place from queryTopPlayHistory
                                        // when the dao and the list are non-null.
                                        header.playHistoryLists = header.dao.queryRecentPlayHistory();

                                        header.threeView.onResume();

                                        header.initHistoryListData();

                                        header.initHistoryView();

                                        if (header.playHistoryLists != null && header.playHistoryLists.size() > 0) {
                                            header.cusView.setVisibility(View.VISIBLE);
                                        } else {
                                            header.cusView.setVisibility(View.GONE);
                                        }

                                        // With isEdit false, setInvisiable switches edit mode back
                                        // on, so the rebuilt items again show close buttons and
                                        // the rotate animation, provided the list is not empty.
                                        header.isEdit = false;
                                        header.setInvisiable();

                                        header.initHistoryListData();
                                    }
                                });
                            }
                        }
                    });
                }
                break;

            default:
                break;
        }
    }
}
