/*
 * Runs the full-screen overlay of player controls: it looks up the views in a supplied layout,
 * sends taps and seek-bar drags to the inherited callBack or to the album controller, and redraws
 * itself when the album controller pushes state back through the overridden methods. A static
 * PlayAlbumController reference supplies the activity, the episode pages, the quality flags, the
 * skip times and the lock state. The overlay hides itself three seconds after the last interaction
 * through a delayed message on handler. Interactions call startHandlerHide to restart that
 * countdown, and open side panels call stopHandlerHide so they stay up. The episode panel is built
 * on demand and becomes an expandable list, a plain list or a grid depending on the episode total
 * and page size.
 */
package com.letv.sdk.yisou.video.play;

import android.os.BatteryManager;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.letv.sdk.yisou.video.BDVideoPartner;
import com.letv.sdk.yisou.video.LetvSdk;
import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.adapter.PlayExpandableAdapter;
import com.letv.sdk.yisou.video.play.adapter.PlayExpandableAdapter.OnItemSelectedListener;
import com.letv.sdk.yisou.video.play.adapter.PlayVideosGridAdapter;
import com.letv.sdk.yisou.video.play.adapter.PlayVideosListAdapter;
import com.letv.sdk.yisou.video.play.async.ApkDownloadAsyncTask;
import com.letv.sdk.yisou.video.play.bean.AlbumNew;
import com.letv.sdk.yisou.video.play.bean.Video;
import com.letv.sdk.yisou.video.play.bean.VideoList;
import com.letv.sdk.yisou.video.play.dao.PreferencesManager;
import com.letv.sdk.yisou.video.play.impl.LetvWebViewActivity;
import com.letv.sdk.yisou.video.play.utils.LetvFunction;
import com.letv.sdk.yisou.video.play.utils.LetvUtil;
import com.letv.sdk.yisou.video.play.utils.NetWorkTypeUtils;
import com.letv.sdk.yisou.video.play.utils.UIs;
import com.letv.sdk.yisou.video.play.view.LetvExpandableListView;

import java.util.Calendar;
import java.util.HashMap;

public class PlayAlbumFullController extends BasePlayController {

    /**
     * Message code for the delayed auto-hide. startHandlerHide and stopHandlerHide both remove
     * pending messages with this code before anything else, so at most one hide is queued at a
     * time.
     */
    private final static int BTN_STATE = 1;

    private View fullPlayControllerLayoutt;
    private View fullPlayControllerBack;
    private TextView fullPlayControllerTitle;
    private ImageView fullPlayControllerNet;
    private ImageView fullPlayControllerBattery;
    private TextView fullPlayControllerTime;

    private View fullPlayControllerLeft;
    View fullPlayControllerDownload;
    ImageView fullPlayControllerDownloadImg;
    TextView fullPlayControllerDownloadText;
    private View fullPlayControllerFavorite;
    private ImageView fullPlayControllerFavoriteImg;

    private View fullPlayControllerRight;
    View fullPlayControllerRightContent;
    View fullPlayControllerRightContentVideos;
    private LetvExpandableListView videosExpandableListView;
    private ListView videoListView;
    private GridView videoGridView;

    View fullPlayControllerRightContentIntroduction;
    private View fullPlayControllerRightBar;
    ImageView fullPlayControllerRightBarVideos;
    ImageView fullPlayControllerRightBarIntroduction;

    View fullPlayControllerLowOrHigh;
    TextView fullPlayControllerLowText;
    TextView fullPlayControllerHighText;

    TextView fullPlayControllerHd;
    private TextView dlna;
    private TextView mletv;
    View fullPlayControllerHdLayout;
    private View fullPlayControllerForward;
    private View fullPlayControllerRewind;
    private ImageView fullPlayControllerPlay;
    private SeekBar fullPlayControllerSeekbar;
    private View fullPlayControllerBegin;
    private View fullPlayControllerEnd;
    private ImageView fullPlayControllerSoundIcon;
    private SeekBar fullPlayControllerSoundSeekbar;
    TextView fullPlayControllerProgressText;
    private View fullPlayControllerBottom;
    private PlayVideosGridAdapter gridAdapter;
    private PlayVideosListAdapter listAdapter;
    private PlayExpandableAdapter expandableAdapter;

    /**
     * Static, so each constructor call replaces it for every instance and for
     * getPlayAlbumController; the value seen is whichever controller was built last.
     */
    static PlayAlbumController playAlbumController;

    private int curPage;
    /**
     * Starts false. The first download(0), download(1) or download(2) call sets it true. After
     * that, state 0 or 1 starts the APK download directly whenever a non-empty APK URL is stored.
     */
    boolean isDownloadToggle;
    /**
     * Written by continueShow(boolean); the auto-hide message only hides the overlay while this is
     * true.
     */
    boolean continueShow;
    /**
     * When true, onNetChange skips the pause and mobile-data toast on 2G and 3G.
     */
    boolean alreadyPrompt = false;

    /**
     * The static reference must be assigned before findFullView runs, because findFullView reads
     * the activity, the title and the preferences through it.
     */
    public PlayAlbumFullController(PlayAlbumController playAlbumController, View view) {
        PlayAlbumFullController.playAlbumController = playAlbumController;
        findFullView(view);
    }

    /**
     * Handles the BTN_STATE message posted by startHandlerHide. Returning false lets
     * Handler.handleMessage run as well, and its default does nothing.
     */
    private Handler handler = new Handler(new Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (continueShow) {
                hideNoState();
            }
            return false;
        }
    });
    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * builds this controller. Message 1 comes from download(3) and repeats the work of download(0)
     * later on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 1:
                fullPlayControllerDownloadImg.setImageResource(R.drawable.play_controller_download);
                fullPlayControllerDownloadText.setText("下载");
                if (!"".equals(PreferencesManager.getInstance().getAPKUrl()) && isDownloadToggle) {
                    ApkDownloadAsyncTask.downloadApk(playAlbumController.getActivity(), PreferencesManager.getInstance().getAPKUrl(), "PARTNER");
                } else {
                    fullPlayControllerDownload.setOnClickListener(downloadClick);
                    isDownloadToggle = true;
                }
                break;
            }
        };
    };

    /**
     * Returns true for every touch, so touches on the quality popup and the bottom bar are
     * consumed there and never reach views beneath them.
     */
    private View.OnTouchListener shieldTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    /**
     * Progress and max are in seconds and are multiplied by 1000 for stringForTime. For example,
     * progress 75 with max 600 shows stringForTime(75000) + " / " + stringForTime(600000). The
     * hide countdown is stopped while the thumb is held and restarted on release. The seek is
     * reported only on release, so one drag gives one seek.
     */
    private OnSeekBarChangeListener playSeekBarChangeListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Also runs for programmatic changes from updateProgress and initProgress, which keeps
            // the time text in step with playback.
            fullPlayControllerProgressText.setText(new StringBuilder().append(LetvUtil.stringForTime(progress * 1000)).append(" / ").append(LetvUtil.stringForTime(seekBar.getMax() * 1000)).toString());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopHandlerHide();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            startHandlerHide();
            if (callBack != null) {
                callBack.seekFinish(seekBar.getProgress());
            }
        }
    };
    /**
     * Acts only when fromUser is true, so onVolumeChange calling setProgress does not loop back
     * into setSoundVolume. The icon is chosen against the old max before the bar's max is replaced
     * with the value setSoundVolume returns.
     */
    private OnSeekBarChangeListener volumeSeekBarChangeListener = new OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                startHandlerHide();
                int max = seekBar.getMax();
                int setSoundProgress = playAlbumController.setSoundVolume(progress);
                changeSoundState(progress, max);
                // The max is replaced only when setSoundVolume reports a different value, which
                // avoids needless redraws.
                if (max != setSoundProgress) {
                    seekBar.setMax(setSoundProgress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopHandlerHide();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            startHandlerHide();
        }
    };
    /**
     * Each button listener below restarts the hide countdown and does nothing more when callBack
     * is null. star() and pause() swap this listener and playClick on the play button so it always
     * offers the opposite action.
     */
    private View.OnClickListener pauseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.pause();
            }
        }
    };
    private View.OnClickListener playClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.star();
            }
        }
    };
    /**
     * favorite(int) swaps this listener and cancelFavoriteClick on the favorite button according
     * to the stored state.
     */
    private View.OnClickListener favoriteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.favorite();
            }
        }
    };
    private View.OnClickListener cancelFavoriteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.cancelFavorite();
            }
        }
    };
    /**
     * Package-visible because download(0) and mHandler attach it only after isDownloadToggle has
     * been set.
     */
    View.OnClickListener downloadClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.download();
            }
        }
    };
    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.back();
            }
        }
    };
    private View.OnClickListener forwardClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.forward();
            }
        }
    };
    private View.OnClickListener rewindClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (callBack != null) {
                callBack.rewind();
            }
        }
    };
    /**
     * Toggles the quality popup. When the popup opens, it is placed against the quality label. The
     * left margin is the label's x inside its layout plus the layout's x. The top margin is the
     * screen height minus the label's top, the label's height and the popup's measured height.
     */
    private View.OnClickListener lowOrHighClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (fullPlayControllerLowOrHigh.getVisibility() == View.VISIBLE) {
                fullPlayControllerLowOrHigh.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams params = (LayoutParams) fullPlayControllerLowOrHigh.getLayoutParams();
                params.leftMargin = fullPlayControllerHdLayout.getLeft() + fullPlayControllerHd.getLeft();
                // For example, screen height 720, layout top 40, label height 30 and popup height
                // 100 give 720 - 170 = 550. The measured height exists because initState calls
                // measure(0, 0) on the popup.
                params.topMargin = UIs.getScreenHeight() - (fullPlayControllerHdLayout.getTop() + fullPlayControllerHd.getHeight() + fullPlayControllerLowOrHigh.getMeasuredHeight());
                fullPlayControllerLowOrHigh.setLayoutParams(params);
                fullPlayControllerLowOrHigh.requestLayout();
                fullPlayControllerLowOrHigh.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Has three outcomes. With the panel hidden, it opens on the videos tab, notifies the partner
     * callback with EVENT_GET_EPISOLDE and rebuilds the episode views. With the videos tab
     * showing, it closes the panel and restarts the countdown. With the introduction showing, it
     * switches to videos. The countdown stays stopped while the panel is open so it does not
     * vanish during browsing.
     */
    private View.OnClickListener videoBarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (fullPlayControllerRightContent.getVisibility() != View.VISIBLE) {
                if (playAlbumController.cb != null) {
                    playAlbumController.cb.onEvent(BDVideoPartner.EVENT_GET_EPISOLDE, "EVENT_GET_EPISOLDE", playAlbumController.iVideo);
                }
                initVideoUi();
                stopHandlerHide();
                fullPlayControllerRightContent.setVisibility(View.VISIBLE);
                fullPlayControllerRightContentVideos.setVisibility(View.VISIBLE);
                fullPlayControllerRightBarVideos.setSelected(true);
                fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
                fullPlayControllerRightBarIntroduction.setSelected(false);
            } else {
                if (fullPlayControllerRightContentVideos.getVisibility() == View.VISIBLE) {
                    fullPlayControllerRightContent.setVisibility(View.GONE);
                    fullPlayControllerRightBarVideos.setSelected(false);
                    fullPlayControllerRightBarIntroduction.setSelected(false);
                    startHandlerHide();
                } else {
                    fullPlayControllerRightContentVideos.setVisibility(View.VISIBLE);
                    fullPlayControllerRightBarVideos.setSelected(true);
                    fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
                    fullPlayControllerRightBarIntroduction.setSelected(false);
                    stopHandlerHide();
                }
            }
        }
    };
    /**
     * Same three outcomes for the introduction tab. The early startHandlerHide is cancelled by
     * stopHandlerHide in both opening branches, so a countdown remains only when the panel closes.
     */
    private View.OnClickListener introductionBarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startHandlerHide();
            if (fullPlayControllerRightContent.getVisibility() != View.VISIBLE) {
                stopHandlerHide();
                fullPlayControllerRightContent.setVisibility(View.VISIBLE);
                fullPlayControllerRightContentVideos.setVisibility(View.GONE);
                fullPlayControllerRightBarVideos.setSelected(false);
                fullPlayControllerRightContentIntroduction.setVisibility(View.VISIBLE);
                fullPlayControllerRightBarIntroduction.setSelected(true);
            } else {
                if (fullPlayControllerRightContentIntroduction.getVisibility() == View.VISIBLE) {
                    fullPlayControllerRightContent.setVisibility(View.GONE);
                    fullPlayControllerRightBarVideos.setSelected(false);
                    fullPlayControllerRightBarIntroduction.setSelected(false);
                    startHandlerHide();
                } else {
                    fullPlayControllerRightContentVideos.setVisibility(View.GONE);
                    fullPlayControllerRightBarVideos.setSelected(false);
                    fullPlayControllerRightContentIntroduction.setVisibility(View.VISIBLE);
                    fullPlayControllerRightBarIntroduction.setSelected(true);
                    stopHandlerHide();
                }
            }
        }
    };
    private View.OnClickListener dlnaClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBack != null) {
                callBack.dlna();
            }
        }
    };

    /**
     * Opens the in-app web view activity on a fixed page, with its title read from string
     * resources.
     */
    private View.OnClickListener mletvClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LetvWebViewActivity.launch(playAlbumController.getActivity(), "http://m.example/", playAlbumController.getActivity().getResources().getString(R.string.moreaboutusactivity_webtitle));
        }
    };
    /**
     * Closes the popup. If HD was playing, it clears the flag, stores the choice in preferences,
     * highlights the low option, copies its text onto the quality label and calls play() so the
     * new quality takes effect. Tapping the option already in use only closes the popup.
     */
    private View.OnClickListener play_low_listener = new View.OnClickListener() {
        public void onClick(View v) {
            if (fullPlayControllerLowOrHigh != null) {
                fullPlayControllerLowOrHigh.setVisibility(View.GONE);
            }
            if (playAlbumController.isHd) {
                playAlbumController.isHd = false;
                PreferencesManager.getInstance().setIsPlayHd(false);
                // 处理按钮变换
                fullPlayControllerLowOrHigh.setBackgroundResource(R.drawable.player_low_bg);
                fullPlayControllerLowText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ff00a0e9));
                fullPlayControllerHighText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ffadadad));
                fullPlayControllerHd.setText(fullPlayControllerLowText.getText());
                playAlbumController.play();
            }
        }
    };
    /**
     * Mirror of play_low_listener for switching to HD; it acts only when HD is not already
     * selected.
     */
    private View.OnClickListener play_high_listener = new View.OnClickListener() {
        public void onClick(View v) {
            if (fullPlayControllerLowOrHigh != null) {
                fullPlayControllerLowOrHigh.setVisibility(View.GONE);
            }
            if (!playAlbumController.isHd) {
                playAlbumController.isHd = true;
                PreferencesManager.getInstance().setIsPlayHd(true);
                // 处理按钮变换
                fullPlayControllerLowOrHigh.setBackgroundResource(R.drawable.player_high_bg);
                fullPlayControllerHighText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ff00a0e9));
                fullPlayControllerLowText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ffadadad));
                fullPlayControllerHd.setText(fullPlayControllerHighText.getText());
                playAlbumController.play();
            }
        }
    };

    /**
     * Sets the SDK context from the controller's activity before any view work. After lookup it
     * applies the title (only when non-null and non-empty), then initState and onTimeChange. Last,
     * it decides the left bar: preference value "1" keeps it hidden, and anything else shows it.
     */
    private void findFullView(View view) {
        LetvSdk.getInstance().setConetxt(playAlbumController.getActivity());

        fullPlayControllerLayoutt = view.findViewById(R.id.detailplay_full_controller);
        fullPlayControllerBack = view.findViewById(R.id.full_back);
        fullPlayControllerTitle = (TextView) view.findViewById(R.id.full_title);
        fullPlayControllerNet = (ImageView) view.findViewById(R.id.full_net);
        fullPlayControllerBattery = (ImageView) view.findViewById(R.id.full_battery);
        fullPlayControllerTime = (TextView) view.findViewById(R.id.full_time);

        fullPlayControllerLeft = view.findViewById(R.id.full_left);
        fullPlayControllerDownload = view.findViewById(R.id.full_download);
        fullPlayControllerDownloadText = (TextView) view.findViewById(R.id.full_download_text);
        fullPlayControllerDownloadImg = (ImageView) view.findViewById(R.id.full_download_img);
        fullPlayControllerFavorite = view.findViewById(R.id.full_favorite);
        fullPlayControllerFavoriteImg = (ImageView) view.findViewById(R.id.full_favorite_img);

        fullPlayControllerRight = view.findViewById(R.id.full_right);

        fullPlayControllerRightContent = view.findViewById(R.id.full_content);

        fullPlayControllerRightContentVideos = view.findViewById(R.id.full_content_videos);
        videosExpandableListView = (LetvExpandableListView) view.findViewById(R.id.episode_expandable);
        videoListView = (ListView) view.findViewById(R.id.episode_listview);
        videoGridView = (GridView) view.findViewById(R.id.episode_gridview);

        fullPlayControllerRightContentIntroduction = view.findViewById(R.id.full_content_introduction);
        fullPlayControllerRightBar = view.findViewById(R.id.full_bar);
        fullPlayControllerRightBarVideos = (ImageView) view.findViewById(R.id.full_videos_bar);
        // videoBarClick is attached here at creation; initVideoUi and initVideos attach it again
        // each time they run.
        fullPlayControllerRightBarVideos.setOnClickListener(videoBarClick);
        fullPlayControllerRightBarIntroduction = (ImageView) view.findViewById(R.id.full_introduction_bar);

        fullPlayControllerLowOrHigh = view.findViewById(R.id.full_loworhigh);
        fullPlayControllerLowText = (TextView) view.findViewById(R.id.full_low_text);
        fullPlayControllerHighText = (TextView) view.findViewById(R.id.full_high_text);
        fullPlayControllerHd = (TextView) view.findViewById(R.id.full_hd);
        dlna = (TextView) view.findViewById(R.id.dlna);
        mletv = (TextView) view.findViewById(R.id.full_mletv);
        fullPlayControllerHdLayout = view.findViewById(R.id.full_hd_layout);
        fullPlayControllerForward = view.findViewById(R.id.full_forward);
        fullPlayControllerRewind = view.findViewById(R.id.full_rewind);
        fullPlayControllerPlay = (ImageView) view.findViewById(R.id.full_play);
        fullPlayControllerSeekbar = (SeekBar) view.findViewById(R.id.full_play_seekbar);
        fullPlayControllerBegin = view.findViewById(R.id.full_play_skip_begin);
        fullPlayControllerEnd = view.findViewById(R.id.full_play_skip_end);
        fullPlayControllerSoundIcon = (ImageView) view.findViewById(R.id.full_sound_icon);
        fullPlayControllerSoundSeekbar = (SeekBar) view.findViewById(R.id.full_sound_seekbar);
        fullPlayControllerProgressText = (TextView) view.findViewById(R.id.full_progress_text);
        fullPlayControllerBottom = view.findViewById(R.id.full_bottom);

        if (playAlbumController.mTitle != null && !playAlbumController.mTitle.equals("")) {
            fullPlayControllerTitle.setText(playAlbumController.mTitle);
        }

        initState();
        onTimeChange();
        if ("1".equals(PreferencesManager.getInstance().getSDKDownloadToggle())) {
            fullPlayControllerLeft.setVisibility(View.GONE);
        } else {
            fullPlayControllerLeft.setVisibility(View.VISIBLE);
        }
    }

    public static PlayAlbumController getPlayAlbumController() {
        return playAlbumController;
    }

    /**
     * Shows the current quality on the label, and lets the popup open only when both HD and
     * standard streams exist. In that case it also fills both option texts, highlights the active
     * one and attaches the two option listeners. Otherwise the label is disabled. initProgress
     * calls this, so it is re-run whenever a new video reports its length.
     */
    private void initHighOrLow() {
        boolean hdUrl = playAlbumController.hasHd;
        boolean norUrl = playAlbumController.hasStandard;
        boolean play_hd_Bln = playAlbumController.isHd;

        String playNormal_zh = PreferencesManager.getInstance().getPlayNormal_zh(playAlbumController.activity);
        String playLow_zh = PreferencesManager.getInstance().getPlayLow_zh(playAlbumController.activity);

        fullPlayControllerHd.setText(play_hd_Bln ? playNormal_zh : playLow_zh);
        if (hdUrl && norUrl) {

            fullPlayControllerHd.setEnabled(true);
            fullPlayControllerHd.setOnClickListener(lowOrHighClick);
            fullPlayControllerHighText.setText(playNormal_zh);
            fullPlayControllerLowText.setText(playLow_zh);

            if (play_hd_Bln) {
                fullPlayControllerLowOrHigh.setBackgroundResource(R.drawable.player_high_bg);
                fullPlayControllerHighText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ff00a0e9));
                fullPlayControllerLowText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ffadadad));

            } else {
                fullPlayControllerLowOrHigh.setBackgroundResource(R.drawable.player_low_bg);
                fullPlayControllerLowText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ff00a0e9));
                fullPlayControllerHighText.setTextColor(playAlbumController.getActivity().getResources().getColor(R.color.letv_color_ffadadad));
            }
            fullPlayControllerLowText.setOnClickListener(play_low_listener);
            fullPlayControllerHighText.setOnClickListener(play_high_listener);
        } else {
            fullPlayControllerHd.setEnabled(false);
        }
        fullPlayControllerHd.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the controls into their idle state: download and both side bars hidden, seek bar
     * disabled, DLNA hidden without a listener. Touches on the popup and the bottom bar are
     * consumed.
     */
    private void initState() {
        setDownLoadShow(false);
        // 默认不显示左右两个竖条
        fullPlayControllerLeft.setVisibility(View.GONE);
        fullPlayControllerRight.setVisibility(View.GONE);
        fullPlayControllerBack.setOnClickListener(backClick);

        fullPlayControllerLowOrHigh.setOnTouchListener(shieldTouchListener);
        // measure(0, 0) measures the popup with an unspecified spec, so lowOrHighClick can read
        // getMeasuredHeight before the popup has ever been laid out.
        fullPlayControllerLowOrHigh.measure(0, 0);
        fullPlayControllerHd.setText(playAlbumController.isHd ? PreferencesManager.getInstance().getPlayNormal_zh(playAlbumController.activity) : PreferencesManager.getInstance().getPlayLow_zh(playAlbumController.activity));
        fullPlayControllerHd.setVisibility(View.VISIBLE);

        fullPlayControllerSoundSeekbar.setOnSeekBarChangeListener(volumeSeekBarChangeListener);

        fullPlayControllerBottom.setOnTouchListener(shieldTouchListener);

        // Stays disabled until initProgress sets the range, attaches the listener and enables it;
        // Inoperable disables it again.
        fullPlayControllerSeekbar.setEnabled(false);

        dlna.setVisibility(View.GONE);
        dlna.setOnClickListener(null);

        mletv.setOnClickListener(mletvClick);
    }

    /**
     * Runs only when the controller holds both the page map and a current video. Its result
     * depends on the totals: when totle exceeds pageSize, an expandable list with page groups is
     * used; otherwise only the current page is shown as a list or a grid, chosen by isList. Each
     * adapter is created once and bound to listeners then. Later calls only refresh its data, mark
     * the current id and move the selection.
     */
    final void initVideoUi() {
        if (playAlbumController.videos != null && playAlbumController.getVideo() != null) {
            fullPlayControllerRightBar.setVisibility(View.VISIBLE);
            fullPlayControllerRightBarVideos.setVisibility(View.VISIBLE);
            fullPlayControllerRightBarVideos.setOnClickListener(videoBarClick);

            final int totle = playAlbumController.totle;
            final int pageSize = playAlbumController.pageSize;
            final int curPage = playAlbumController.curPage;
            final Video video = playAlbumController.getVideo();
            final HashMap<Integer, VideoList> videos = playAlbumController.videos;
            final boolean isList = playAlbumController.isList;
            // For example, totle 120 with pageSize 50 takes the expandable branch, while totle 40
            // shows just page curPage.
            if (totle > pageSize) {
                if (expandableAdapter == null) {
                    expandableAdapter = new PlayExpandableAdapter(playAlbumController.getActivity());
                    expandableAdapter.setVideos(videos);
                    expandableAdapter.setTotle(totle);
                    expandableAdapter.setPageSize(pageSize);
                    expandableAdapter.setList(isList);
                    expandableAdapter.setCurId(video.getId());
                    videosExpandableListView.setAdapter(expandableAdapter);

                    videoListView.setVisibility(View.GONE);
                    videoGridView.setVisibility(View.GONE);
                    videosExpandableListView.setVisibility(View.VISIBLE);
                    // The videos map is keyed by page number starting at 1, while group positions
                    // start at 0. The entry for curPage must be present, or indexOf dereferences
                    // null. A current video missing from the page gives index -1. In grid mode a
                    // child row holds four items, so the item index is converted to a row index.
                    videosExpandableListView.expandGroup(curPage - 1);
                    videosExpandableListView.setSelectedChild(curPage - 1, isList ? videos.get(curPage).indexOf(video) : LetvFunction.calculateRows(videos.get(curPage).indexOf(video) + 1, 4) - 1, true);
                    // Pages are 1-based, so group 0 asks the controller for page 1. When
                    // getVideoList returns true, initVideos rebuilds the panel. Returning false
                    // lets the list expand or collapse the group normally.
                    videosExpandableListView.setOnGroupClickListener(new OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                            startHandlerHide();
                            if (playAlbumController.getVideoList(groupPosition + 1)) {
                                initVideos();
                            }
                            return false;
                        }
                    });
                    // A child tap restarts the countdown and plays the chosen video through the
                    // album controller.
                    expandableAdapter.setItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int groupPosition, int childPosition, Video video) {
                            startHandlerHide();
                            playAlbumController.play(video);
                        }
                    });
                } else {
                    // The adapter already exists, so only its data and current id are refreshed;
                    // the group-click and item listeners bound on creation stay in place.
                    expandableAdapter.setVideos(videos);
                    expandableAdapter.setTotle(totle);
                    expandableAdapter.setPageSize(pageSize);
                    expandableAdapter.setList(isList);
                    expandableAdapter.setCurId(video.getId());
                    expandableAdapter.notifyDataSetChanged();
                    videosExpandableListView.setSelectedChild(curPage - 1, isList ? videos.get(curPage).indexOf(video) : LetvFunction.calculateRows(videos.get(curPage).indexOf(video) + 1, 4) - 1, true);
                }
            } else {
                // When the current page has no entry yet, neither list nor grid is touched and the
                // panel stays as it was.
                VideoList videoList = videos.get(curPage);
                if (videoList != null) {
                    if (isList) {
                        if (listAdapter == null) {
                            listAdapter = new PlayVideosListAdapter(playAlbumController.getActivity());
                            listAdapter.setCurId(video.getId());
                            listAdapter.setList(videoList);
                            videoListView.setAdapter(listAdapter);
                            // indexOf gives -1 when the current video is not on this page.
                            videoListView.setSelection(videoList.indexOf(video));

                            videoListView.setVisibility(View.VISIBLE);
                            videoGridView.setVisibility(View.GONE);
                            videosExpandableListView.setVisibility(View.GONE);
                            videoListView.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    startHandlerHide();
                                    // The position indexes straight into the current page's list.
                                    // That is the list handed to the adapter, as long as curPage
                                    // has not changed since the last refresh.
                                    Video video = playAlbumController.videos.get(playAlbumController.curPage).get(position);
                                    playAlbumController.play(video);
                                }
                            });
                        } else {
                            listAdapter.setCurId(video.getId());
                            listAdapter.setList(videoList);
                            listAdapter.notifyDataSetChanged();
                            videoListView.setSelection(videoList.indexOf(video));
                        }
                    } else {
                        // Grid mode: the same flow as the list branch, using the grid view and
                        // grid adapter.
                        if (gridAdapter == null) {
                            gridAdapter = new PlayVideosGridAdapter(playAlbumController.getActivity());
                            gridAdapter.setCurId(video.getId());
                            gridAdapter.setList(videoList);
                            videoGridView.setAdapter(gridAdapter);
                            videoGridView.setSelection(videoList.indexOf(video));

                            videoListView.setVisibility(View.GONE);
                            videoGridView.setVisibility(View.VISIBLE);
                            videosExpandableListView.setVisibility(View.GONE);
                            videoGridView.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    startHandlerHide();
                                    Video video = playAlbumController.videos.get(playAlbumController.curPage).get(position);
                                    playAlbumController.play(video);
                                }
                            });
                        } else {
                            gridAdapter.setCurId(video.getId());
                            gridAdapter.setList(videoList);
                            gridAdapter.notifyDataSetChanged();
                            videoGridView.setSelection(videoList.indexOf(video));
                        }
                    }
                }
            }
        }
    }

    /**
     * Schedules nothing while the controls are not in the shown state, so hide() stops further
     * scheduling. Removing first means each call restarts the full 3000 ms countdown rather than
     * adding a second timer.
     */
    final void startHandlerHide() {
        if (isShow()) {
            handler.removeMessages(BTN_STATE);
            handler.sendEmptyMessageDelayed(BTN_STATE, 3000);
        }
    }

    final void stopHandlerHide() {
        handler.removeMessages(BTN_STATE);
    }

    /**
     * Places the intro-skip and outro-skip markers along the screen width in proportion to their
     * times. A marker is hidden when its time is not positive or the skip preference is off.
     * Nothing happens if either marker view is missing.
     */
    private void updateSkipState() {
        if (fullPlayControllerBegin != null && fullPlayControllerEnd != null) {
            if (PreferencesManager.getInstance().isSkip(playAlbumController.getActivity())) {
                long bTime = playAlbumController.bTime;
                long eTime = playAlbumController.eTime;
                if (bTime > 0) {
                    // Multiplying by 1. makes the math double, so the long product cannot overflow
                    // and the division keeps its fraction. For example, bTime 90, width 1280 and
                    // duration 2700 give 42.67, which is cast to 42. bTime and duration must use
                    // the same unit.
                    int width = (int) (bTime * UIs.getScreenWidth() * 1. / playAlbumController.getVideo().getDuration());
                    RelativeLayout.LayoutParams params = (LayoutParams) fullPlayControllerBegin.getLayoutParams();
                    params.leftMargin = width;
                    fullPlayControllerBegin.setLayoutParams(params);
                    fullPlayControllerBegin.setVisibility(View.VISIBLE);
                } else {
                    fullPlayControllerBegin.setVisibility(View.GONE);
                }
                if (eTime > 0) {
                    int width = (int) (eTime * UIs.getScreenWidth() * 1. / playAlbumController.getVideo().getDuration());
                    RelativeLayout.LayoutParams params = (LayoutParams) fullPlayControllerEnd.getLayoutParams();
                    params.leftMargin = width;
                    fullPlayControllerEnd.setLayoutParams(params);
                    fullPlayControllerEnd.setVisibility(View.VISIBLE);
                } else {
                    fullPlayControllerEnd.setVisibility(View.GONE);
                }
            } else {
                fullPlayControllerBegin.setVisibility(View.GONE);
                fullPlayControllerEnd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from onNetChange on 2G or 3G. It pauses the player, turns the button back into a play
     * button and shows a toast warning that continuing will use mobile data.
     */
    public void ControllerPause() {
        //暂停播放
        playAlbumController.pause();
        fullPlayControllerPlay.setImageResource(R.drawable.play_controller_play_btn);
        fullPlayControllerPlay.setOnClickListener(playClick);
        UIs.showLongToast("当前为非WIFI网络，继续播放将消耗流量");
    }

    /**
     * Detaches the play, forward, rewind and quality listeners, hides the skip markers and empties
     * the disabled seek bar. star() and initProgress are what make these controls usable again.
     */
    @Override
    public void Inoperable() {
        fullPlayControllerPlay.setOnClickListener(null);
        fullPlayControllerPlay.setImageResource(R.drawable.play_controller_play_btn_selected);

        fullPlayControllerForward.setOnClickListener(null);
        fullPlayControllerRewind.setOnClickListener(null);
        fullPlayControllerBegin.setVisibility(View.GONE);
        fullPlayControllerEnd.setVisibility(View.GONE);

        fullPlayControllerHd.setOnClickListener(null);

        fullPlayControllerSeekbar.setOnSeekBarChangeListener(null);
        fullPlayControllerSeekbar.setEnabled(false);
        fullPlayControllerSeekbar.setProgress(0);
        fullPlayControllerSeekbar.setSecondaryProgress(0);
    }

    /**
     * A null album disables the favorite button. Otherwise it builds the introduction, sets the
     * favorite state from the album id's collection record and shows the left bar. The download
     * button is hidden in both cases.
     */
    @Override
    public void albumChange(AlbumNew album) {
        if (album == null) {
            favorite(2);
        } else {
            initIntroduction();
            if (LetvFunction.hasCollection(album.getId())) {
                favorite(1);
            } else {
                favorite(0);
            }
            fullPlayControllerLeft.setVisibility(View.VISIBLE);
        }
        setDownLoadShow(false);
    }

    /**
     * The thresholds use integer division. For max 15 they are 10 and 5: progress 10 or more shows
     * three bars, 5 to 9 shows two, 1 to 4 shows one and 0 shows none. With max below 3 both
     * thresholds are 0, so any progress, even 0, shows three bars.
     */
    public void changeSoundState(int progress, int max) {
        if (fullPlayControllerSoundIcon != null) {
            if (progress >= (max / 3) * 2) {
                fullPlayControllerSoundIcon.setImageResource(R.drawable.sound_three);
            } else if (progress >= max / 3) {
                fullPlayControllerSoundIcon.setImageResource(R.drawable.sound_two);
            } else if (progress > 0) {
                fullPlayControllerSoundIcon.setImageResource(R.drawable.sound_one);
            } else {
                fullPlayControllerSoundIcon.setImageResource(R.drawable.sound_zero);
            }
        }
    }

    /**
     * Dropping the adapters makes the next initVideoUi create new ones and bind their listeners
     * again, instead of refreshing stale ones.
     */
    public void clearVideos() {
        expandableAdapter = null;
        listAdapter = null;
        gridAdapter = null;
        videosExpandableListView.removeAllViewsInLayout();
        videoListView.removeAllViewsInLayout();
        videoGridView.removeAllViewsInLayout();
        videosExpandableListView.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
        videoGridView.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the shown flag is set. Going by the code, true makes the layout visible
     * and starts the countdown, and false hides it and stops the countdown.
     */
    @Override
    public void clickShowAndHide(boolean isGone) {
        if (isShow()) {
            if (isGone) {
                fullPlayControllerLayoutt.setVisibility(View.VISIBLE);
                startHandlerHide();
            } else {
                fullPlayControllerLayoutt.setVisibility(View.GONE);
                System.out.println("2");
                stopHandlerHide();
            }
        }

    }

    /**
     * Toggles the overlay while the shown flag is set. It returns true only when this call made
     * the overlay visible, and false when it hid it or the flag was clear. Hiding also closes the
     * side panel and clears both tab selections.
     */
    @Override
    public boolean clickShowAndHide() {
        boolean isShow = false;
        if (isShow()) {
            if (fullPlayControllerLayoutt.getVisibility() == View.VISIBLE) {
                fullPlayControllerLayoutt.setVisibility(View.GONE);
                System.out.println("1");
                stopHandlerHide();
                if (fullPlayControllerRightContent.getVisibility() == View.VISIBLE) {
                    fullPlayControllerRightContent.setVisibility(View.GONE);
                    fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
                    fullPlayControllerRightContentVideos.setVisibility(View.GONE);
                    fullPlayControllerRightBarIntroduction.setSelected(false);
                    fullPlayControllerRightBarVideos.setSelected(false);
                }
            } else {
                fullPlayControllerLayoutt.setVisibility(View.VISIBLE);
                startHandlerHide();
                isShow = true;
            }
        }
        return isShow;
    }

    @Override
    public void closeDownload() {

    }

    public boolean compareVideos() {
        return true;
    }

    /**
     * Stores the flag read by the auto-hide handler and makes the layout visible unless the player
     * is locked. When the flag is true, it may restore the download button, sets the shown flag
     * and then calls the toggle. When unlocked, the layout was just made visible, so the toggle
     * hides it again. When locked and hidden, the toggle shows it and starts the countdown.
     */
    @Override
    public void continueShow(boolean isContinueShow) {
        continueShow = isContinueShow;
        if (!playAlbumController.isLock()) {
            fullPlayControllerLayoutt.setVisibility(View.VISIBLE);
        }
        if (isContinueShow) {
            if (playAlbumController.DownloadShow == true) {
                setDownLoadShow(true);
            }
            setShow(true);
            clickShowAndHide();
            fullPlayControllerRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the download button's icon, text and listener for the given state. The first call
     * after creation only wires or clears the listener and sets isDownloadToggle. From then on,
     * states 0 and 1 start the APK download at once if a URL is stored. State 3 defers the state-0
     * work to mHandler. Other values do nothing.
     */
    @Override
    public void download(int state) {
        // 0 可下载，1 已开始下载，2 不可下载，3 通过 handler 恢复可下载状态
        if (state == 0) {
            fullPlayControllerDownloadImg.setImageResource(R.drawable.play_controller_download);
            fullPlayControllerDownloadText.setText("下载");
            //直接跳转到apk地址
            if (!"".equals(PreferencesManager.getInstance().getAPKUrl()) && isDownloadToggle) {
                ApkDownloadAsyncTask.downloadApk(playAlbumController.getActivity(), PreferencesManager.getInstance().getAPKUrl(), "PARTNER");
            } else {
                fullPlayControllerDownload.setOnClickListener(downloadClick);
                isDownloadToggle = true;
            }
        } else if (state == 1) {
            fullPlayControllerDownloadImg.setImageResource(R.drawable.play_controller_download_selected);
            fullPlayControllerDownloadText.setText("已下载");
            if (!"".equals(PreferencesManager.getInstance().getAPKUrl()) && isDownloadToggle) {
                ApkDownloadAsyncTask.downloadApk(playAlbumController.getActivity(), PreferencesManager.getInstance().getAPKUrl(), "PARTNER");
            } else {
                fullPlayControllerDownload.setOnClickListener(null);
                isDownloadToggle = true;
            }
        } else if (state == 2) {
            fullPlayControllerDownloadImg.setImageResource(R.drawable.play_controller_download_disable);
            fullPlayControllerDownloadText.setText("下载");
            fullPlayControllerDownload.setOnClickListener(null);
            isDownloadToggle = true;
        } else if (state == 3) {
            // Posting lets the state-0 update run later on mHandler's thread rather than inside
            // the current call.
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Values other than 0, 1 and 2 leave the favorite button unchanged.
     */
    @Override
    public void favorite(int state) {
        // 0为未收藏状态，切换成未收藏
        // 1为收藏状态，切换成收藏
        // 2为收藏按钮不可点击，无数据
        if (state == 0) {
            fullPlayControllerFavoriteImg.setImageResource(R.drawable.play_controller_collect);
            fullPlayControllerFavorite.setOnClickListener(favoriteClick);
        } else if (state == 1) {
            fullPlayControllerFavoriteImg.setImageResource(R.drawable.play_controller_collect_selected);
            fullPlayControllerFavorite.setOnClickListener(cancelFavoriteClick);
        } else if (state == 2) {
            fullPlayControllerFavoriteImg.setImageResource(R.drawable.play_controller_collect_normal);
            fullPlayControllerFavorite.setOnClickListener(null);
        }
    }

    /**
     * Inoperable runs first so no control can act while the introduction and episode views are
     * being emptied.
     */
    @Override
    public void format() {
        // 实现销毁后的初始化，清空全屏的播放列表等
        Inoperable();
        IntroductionBuilder.clear(fullPlayControllerRightContentIntroduction);
        clearVideos();
    }

    /**
     * Clearing the shown flag keeps later startHandlerHide calls from scheduling, and makes both
     * toggle methods do nothing until show() or continueShow sets it again.
     */
    @Override
    public void hide() {
        setShow(false);
        fullPlayControllerLayoutt.setVisibility(View.GONE);
        System.out.println("3");
        stopHandlerHide();
        if (fullPlayControllerRightContent.getVisibility() == View.VISIBLE) {
            fullPlayControllerRightContent.setVisibility(View.GONE);
            fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
            fullPlayControllerRightContentVideos.setVisibility(View.GONE);
            fullPlayControllerRightBarIntroduction.setSelected(false);
            fullPlayControllerRightBarVideos.setSelected(false);
        }
    }

    /**
     * Unlike hide(), it leaves the shown flag set. The auto-hide message uses it, so a later tap
     * can bring the controls back.
     */
    public void hideNoState() {
        fullPlayControllerLayoutt.setVisibility(View.GONE);
        System.out.println("4");
        stopHandlerHide();
        if (fullPlayControllerRightContent.getVisibility() == View.VISIBLE) {
            fullPlayControllerRightContent.setVisibility(View.GONE);
            fullPlayControllerRightContentIntroduction.setVisibility(View.GONE);
            fullPlayControllerRightContentVideos.setVisibility(View.GONE);
            fullPlayControllerRightBarIntroduction.setSelected(false);
            fullPlayControllerRightBarVideos.setSelected(false);
        }
    }

    /**
     * video must not be null. Download state 1 is used when a download has already started for
     * this video id, and state 2 when the video cannot be downloaded or hasDownLoad is false.
     */
    @Override
    public void initDownload(AlbumNew album, Video video, boolean hasDownLoad) {
        if (video.canDownload() && hasDownLoad) {
            if (LetvFunction.hasDownStart(video.getId())) {
                download(1);
            } else {
                download(0);
            }
        } else {
            download(2);
        }
    }

    /**
     * Fills the introduction panel from the controller's current album and makes its tab visible
     * and clickable.
     */
    @Override
    public void initIntroduction() {
        fullPlayControllerRightBar.setVisibility(View.VISIBLE);
        fullPlayControllerRightBarIntroduction.setVisibility(View.VISIBLE);
        IntroductionBuilder.build(playAlbumController.getAlbum(), fullPlayControllerRightContentIntroduction);
        fullPlayControllerRightBarIntroduction.setOnClickListener(introductionBarClick);
    }

    /**
     * Values are in seconds. The time text is written directly because the seek listener is
     * attached only after the values are set. Skip markers and the quality label are refreshed
     * here, so they follow each new video.
     */
    @Override
    public void initProgress(int max, int progress, int secondaryProgress) {
        fullPlayControllerSeekbar.setMax(max);
        fullPlayControllerSeekbar.setProgress(progress);
        fullPlayControllerSeekbar.setSecondaryProgress(secondaryProgress);

        fullPlayControllerProgressText.setText(new StringBuilder().append(LetvUtil.stringForTime(progress * 1000)).append(" / ").append(LetvUtil.stringForTime(max * 1000)).toString());

        updateSkipState();
        initHighOrLow();

        fullPlayControllerSeekbar.setOnSeekBarChangeListener(playSeekBarChangeListener);
        fullPlayControllerSeekbar.setEnabled(true);

    }

    /**
     * The bar and episode views are set up only when the current video's cid is 5, 2 or 11; any
     * other cid, or no current video, leaves the bar untouched.
     */
    @Override
    public void initVideos() {
        // 如果正在播放视频，根据视频cid判断是否显示播放列表
        if (playAlbumController.getVideo() != null) {
            int cid = playAlbumController.getVideo().getCid();
            if (cid == 5 || cid == 2 || cid == 11) {
                fullPlayControllerRightBar.setVisibility(View.VISIBLE);
                fullPlayControllerRightBarVideos.setVisibility(View.VISIBLE);
                fullPlayControllerRightBarVideos.setOnClickListener(videoBarClick);
                initVideoUi();
            }
        }
    }

    /**
     * Only BATTERY_STATUS_CHARGING counts as charging, and it overrides the level. Otherwise the
     * level picks one of five icons in steps of 20; for example, 65 shows battery4. A negative
     * level leaves the icon unchanged.
     */
    @Override
    public void onBatteryChange(int status, int level) {
        if (fullPlayControllerBattery.getVisibility() != View.VISIBLE) {
            fullPlayControllerBattery.setVisibility(View.VISIBLE);
        }
        boolean isCharging = false;
        switch (status) {
        case BatteryManager.BATTERY_STATUS_CHARGING:
            isCharging = true;
            break;
        }
        if (isCharging) {
            fullPlayControllerBattery.setImageResource(R.drawable.battery_charge);
        } else if (level >= 80) {
            fullPlayControllerBattery.setImageResource(R.drawable.battery5);
        } else if (level >= 60) {
            fullPlayControllerBattery.setImageResource(R.drawable.battery4);
        } else if (level >= 40) {
            fullPlayControllerBattery.setImageResource(R.drawable.battery3);
        } else if (level >= 20) {
            fullPlayControllerBattery.setImageResource(R.drawable.battery2);
        } else if (level >= 0) {
            fullPlayControllerBattery.setImageResource(R.drawable.battery1);
        }
    }

    /**
     * path must not be null, because it is compared with equals. The disconnect toast and the
     * mobile-data pause happen only when path is the empty string. Network types other than 0 to 3
     * leave the icon as it was.
     */
    @Override
    public void onNetChange(String path) {
        if (fullPlayControllerNet.getVisibility() != View.VISIBLE) {
            fullPlayControllerNet.setVisibility(View.VISIBLE);
        }
        switch (NetWorkTypeUtils.getNetType()) {
        case 0:// 无网络
            fullPlayControllerNet.setImageResource(R.drawable.net_no);
            if (path.equals("")) {
                UIs.showLongToast("网络已断开");
            }
            break;
        case 1:// wifi
            fullPlayControllerNet.setImageResource(R.drawable.net_wifi);
            break;
        case 2:// 2g
            fullPlayControllerNet.setImageResource(R.drawable.net_2g);
            if (!alreadyPrompt && path.equals("")) {
                ControllerPause();
            }
            break;
        case 3:// 3g
            fullPlayControllerNet.setImageResource(R.drawable.net_3g);
            if (!alreadyPrompt && path.equals("")) {
                ControllerPause();
            }
            break;
        }
    }

    /**
     * Shows the hour from the 24-hour field and the minute, each passed through getStringTwo and
     * joined with a colon. For example, 9:05 becomes getStringTwo("9") + ":" + getStringTwo("5").
     */
    @Override
    public void onTimeChange() {
        if (fullPlayControllerTime.getVisibility() != View.VISIBLE) {
            fullPlayControllerTime.setVisibility(View.VISIBLE);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        fullPlayControllerTime.setText(new StringBuilder().append(LetvUtil.getStringTwo(String.valueOf(hour))).append(":").append(LetvUtil.getStringTwo(String.valueOf(minute))).toString());
    }

    /**
     * The bar is updated from code, so its listener sees fromUser false and does not call
     * setSoundVolume back.
     */
    @Override
    public void onVolumeChange(int max, int current) {
        fullPlayControllerSoundSeekbar.setMax(max);
        fullPlayControllerSoundSeekbar.setProgress(current);
        changeSoundState(current, max);
    }

    /**
     * Turns the button into a play button; star() reverses this and re-enables forward and rewind.
     */
    @Override
    public void pause() {
        fullPlayControllerPlay.setImageResource(R.drawable.play_controller_play_btn);
        fullPlayControllerPlay.setOnClickListener(playClick);
    }

    /**
     * Hiding or showing the download button also hides or shows the whole left bar, including the
     * favorite button.
     */
    public void setDownLoadShow(boolean isDownLoadShow) {
        if (fullPlayControllerDownload != null) {
            if (isDownLoadShow) {
                fullPlayControllerDownload.setVisibility(View.VISIBLE);
                fullPlayControllerDownloadImg.setVisibility(View.VISIBLE);
                fullPlayControllerDownloadText.setVisibility(View.VISIBLE);
                fullPlayControllerLeft.setVisibility(View.VISIBLE);
            } else {
                fullPlayControllerDownload.setVisibility(View.GONE);
                fullPlayControllerDownloadImg.setVisibility(View.GONE);
                fullPlayControllerDownloadText.setVisibility(View.GONE);
                fullPlayControllerLeft.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        fullPlayControllerTitle.setText(title);
    }

    @Override
    public void share(int state) {

    }

    /**
     * When the player is locked, only the shown flag is set and the layout keeps its current
     * visibility.
     */
    @Override
    public void show() {
        setShow(true);
        if (!playAlbumController.isLock()) {
            fullPlayControllerLayoutt.setVisibility(View.VISIBLE);
            startHandlerHide();
        }
    }

    public void showDialog() {
        if (callBack != null) {
            callBack.showDialog();
        }
    }

    /**
     * Re-attaches the forward and rewind listeners that Inoperable removed, as well as swapping
     * the play button to pause.
     */
    @Override
    public void star() {
        fullPlayControllerPlay.setImageResource(R.drawable.play_controller_pause_btn);
        fullPlayControllerPlay.setOnClickListener(pauseClick);
        fullPlayControllerForward.setOnClickListener(forwardClick);
        fullPlayControllerRewind.setOnClickListener(rewindClick);
    }

    /**
     * If playSeekBarChangeListener is attached, these calls also refresh the time text through
     * onProgressChanged.
     */
    @Override
    public void updateProgress(int progress, int secondaryProgress) {
        fullPlayControllerSeekbar.setProgress(progress);
        fullPlayControllerSeekbar.setSecondaryProgress(secondaryProgress);
    }

    /**
     * A null video clears the title and disables and hides the download button. Otherwise the
     * title and share state come from the video. When no album is given, the favorite state is
     * taken from the video's own id, since albumChange handles the album case. The download button
     * is hidden either way until continueShow or setDownLoadShow shows it.
     */
    @Override
    public void videoChange(AlbumNew album, Video video) {
        if (video == null) {
            fullPlayControllerTitle.setText(null);
            fullPlayControllerDownloadImg.setImageResource(R.drawable.play_controller_download_disable);
            fullPlayControllerDownload.setOnClickListener(null);
            setDownLoadShow(false);
        } else {
            fullPlayControllerTitle.setText(video.getNameCn());
            if (video.needPay()) {
                share(2);
            } else {
                share(0);
            }

            fullPlayControllerLeft.setVisibility(View.VISIBLE);
            if (album == null) {
                if (LetvFunction.hasCollection(video.getId())) {
                    favorite(1);
                } else {
                    favorite(0);
                }
                fullPlayControllerLeft.setVisibility(View.VISIBLE);
            }
            setDownLoadShow(false);
        }

    }
}
