/*
 * Builds the header of the personal page: a horizontal strip showing either recent play history
 * read from VideoDao or recommended videos fetched over the network, with the recommendation cache
 * as fallback. init binds the views and picks history when any exists. The switch icon flips
 * modes, and onResume refreshes history. Both modes copy their source into showViewLists and
 * render it with initScrollViewData, which rebuilds parallel view arrays indexed by list position.
 * The per-item listener classes hold a position and read or change this view's package-visible
 * fields such as showViewLists, closBtn, fl_history and isEdit.
 */
package com.jalvobex.customviews.homepage.my;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.jalvobex.R;
import com.jalvobex.activity.ActSearchResult;
import com.jalvobex.cache.ChannelCache;
import com.jalvobex.api.ResultCallback;
import com.jalvobex.api.VideoApi;
import com.jalvobex.bean.ForMyRecommendBean;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.cache.ImageCacheManager;
import com.jalvobex.customviews.CustomTitleLayout;
import com.jalvobex.customviews.image.ReflactionNetworkImageView;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.log.Logger;
import com.jalvobex.util.ActivitySkipUtil;
import com.jalvobex.util.DensityUtils;
import com.jalvobex.util.NetworkUtils2;
import com.jalvobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的界面headview
 */
public class My_HeaderView extends RelativeLayout implements View.OnClickListener {

    public LayoutInflater mInflater;
    Context context;
    /**
     * Progress indicator shown while recommendations are being fetched.
     */
    View pbar;

    /**
     * These view arrays are reallocated by initScrollViewData to the size of showViewLists, so
     * index i in each one matches item i of that list.
     */
    private TextView[] tv_name;
    private ReflactionNetworkImageView[] image;
    private ProgressBar[] pb;
    FrameLayout[] fl_history;
    private ImageButton[] playBtn;
    private ImageView switchImage;

    VideoDao dao;
    My_Header_threeView threeView;
    private ImageView my_movie_tage;
    CustomTitleLayout cusView;

    /**
     * Last animation made by getFadeAnimation; DeleteHistoryItemListener attaches its end listener
     * to it.
     */
    Animation fadeAnimation;
    private RotateAnimation rotateAnim;

    ImageButton[] closBtn;
    /**
     * Items currently drawn in the strip; the per-item listeners look up their item here by
     * position.
     */
    public List<VideoBean> showViewLists = new ArrayList<VideoBean>();
    /**
     * Recent play history from the dao. initHistoryListData refills it in place, while
     * DeleteHistoryItemListener replaces the list object.
     */
    List<VideoBean> playHistoryLists = new ArrayList<VideoBean>();

    /**
     * Bound to the looper of the thread that constructs this view; DeleteHistoryItemListener posts
     * its rebuild to it.
     */
    Handler mHandler = new Handler();

    private static final int RECENTLY_TYPE = 1;  //最近观看
    private static final int RECOMMEND_TYPE = 2; //小编推荐
    /**
     * Mode of the last render. Because it is static, it is shared by every instance of this class.
     */
    private static int chooseType;
    private ImageLoader imageLoader;

    /**
     * True while the history items show close buttons and rotate; flipped by setInvisiable.
     */
    public boolean isEdit = false;
    /**
     * Which mode is on screen, set during rendering; the switch icon and onResume branch on it.
     */
    private boolean isShowHistory = true;

    private ForMyRecommendBean mForMyCacheBean;
    /**
     * Reused buffer of history gids sent with the recommendation request.
     */
    private ArrayList<String> gids = new ArrayList<String>();
    /**
     * Fallback recommendations. validData points this at the cached list when the cache is valid;
     * otherwise it keeps its previous contents.
     */
    List<VideoBean> recommendLists = new ArrayList<VideoBean>();

    /**
     * Result of the last validData call.
     */
    private boolean hasCachedData;

    ImageView searchImageView;

    /**
     * Both constructors run init, which casts the context to Activity, so this view must be
     * created with an Activity context.
     */
    public My_HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public My_HeaderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Requests recommendations using the gids of the loaded history, then renders them in
     * recommend mode. A failed request, or an empty or non-200 reply, falls back to the cached
     * recommendations. With no valid cache it falls back to whatever recommendLists already holds,
     * which is initially an empty list.
     */
    private void getDataFromNet() {
        pbar.setVisibility(View.VISIBLE);

        if (playHistoryLists != null) {
            gids.clear();
            for (int i = 0; i < playHistoryLists.size(); i++) {
                gids.add(playHistoryLists.get(i).gid);
            }
        }

        VideoApi.fetchForMyVideos(gids, new ResultCallback() {
            @Override
            public void onSuccess(Object returnObject) {
                pbar.setVisibility(View.GONE);
                ForMyRecommendBean tempBean = (ForMyRecommendBean) returnObject;
                if (tempBean != null && tempBean.code == 200 && tempBean.videos != null && tempBean.videos.size() > 0) {
                    initForMyData(tempBean.videos);
                } else {
                    validData();
                    initForMyData(recommendLists);
                }
            }

            @Override
            public void onError(Exception e) {
                pbar.setVisibility(View.GONE);
                validData();
                initForMyData(recommendLists);
                // The toast depends on connectivity: a connected device gets the error_no_more
                // string, an offline one the net_disable string.
                if (e != null) {
                    if (NetworkUtils2.isNetworkConnected(context)) {
                        ToastUtils.showShortResCached(R.string.error_no_more);
                    } else {
                        ToastUtils.showShortResCached(R.string.net_disable);
                    }
                }
            }
        });
    }

    /**
     * Loads a new fade animation on each call and keeps it in fadeAnimation, so the caller and
     * that field share one instance.
     */
    final Animation getFadeAnimation() {
        fadeAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.cus_alpha);
        return fadeAnimation;
    }

    /**
     * Returns a new rotate animation per call, so each item gets its own instance.
     */
    private Animation getRotateAnimation() {
        rotateAnim = (RotateAnimation) AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.cus_rote);
        return rotateAnim;
    }

    /**
     * Requires initView to have created dao. With no stored history, the strip shows
     * recommendations instead.
     */
    private void initAndShowHistoryOrRecommend() {
        initHistoryListData();
        if (playHistoryLists.size() != 0) {
            initHistoryView();
        } else {
            getDataFromNet();
        }
    }

    /**
     * Renders a list in recommend mode by copying it into showViewLists. An empty list hides the
     * strip and shows the my_movie_tage image instead.
     */
    final void initForMyData(List<VideoBean> forReadlists) {
        if (showViewLists != null) {
            showViewLists.clear();
        }

        if (forReadlists != null && forReadlists.size() > 0) {
            cusView.setVisibility(View.VISIBLE);
            my_movie_tage.setVisibility(View.GONE);
        } else {
            cusView.setVisibility(View.GONE);
            my_movie_tage.setVisibility(View.VISIBLE);
        }

        showViewLists.addAll(forReadlists);
        initScrollViewData(RECOMMEND_TYPE);
    }

    /**
     * Refills the history in place from queryTopPlayHistory; does nothing while dao or the list is
     * null.
     */
    final void initHistoryListData() {
        if (dao != null && playHistoryLists != null) {
            playHistoryLists.clear();
            playHistoryLists.addAll(dao.queryTopPlayHistory());
        }
    }

    /**
     * Rebuilds the whole strip from showViewLists for the given mode, and does nothing until the
     * title layout provides its inner layout. For 3 items it inflates 3 item views, fills 3 slots
     * in each array and wires listeners that keep their position i.
     */
    private void initScrollViewData(int type) {
        if (cusView.getHeaderHvlayout() != null) {
            chooseType = type;
            if (type == RECENTLY_TYPE) {
                isShowHistory = true;
                switchImage.setBackgroundResource(R.drawable.bg_title_circle_my_read_2);
            } else {
                isShowHistory = false;
                switchImage.setBackgroundResource(R.drawable.bg_title_circle_my_read_1);
            }

            // 先清除
            cusView.getHeaderHvlayout().removeAllViews();

            // With an empty list the strip stays cleared and the arrays from the previous render
            // are kept, so code that walks them stops at showViewLists.size().
            if (showViewLists != null && showViewLists.size() > 0) {
                image = new ReflactionNetworkImageView[showViewLists.size()];
                tv_name = new TextView[showViewLists.size()];
                pb = new ProgressBar[showViewLists.size()];
                fl_history = new FrameLayout[showViewLists.size()];
                playBtn = new ImageButton[showViewLists.size()];
                closBtn = new ImageButton[showViewLists.size()];
                for (int i = 0; i < showViewLists.size(); i++) {

                    FrameLayout mainLayout = (FrameLayout) mInflater.inflate(R.layout.custom_title_item, null);
                    fl_history[i] = (FrameLayout) mainLayout.findViewById(R.id.fl_history);

                    image[i] = (ReflactionNetworkImageView) mainLayout.findViewById(R.id.img_history);
                    image[i].setDefaultImageResId(R.drawable.default_horizont_film);

                    tv_name[i] = (TextView) mainLayout.findViewById(R.id.name);
                    pb[i] = (ProgressBar) mainLayout.findViewById(R.id.pb_history);
                    playBtn[i] = (ImageButton) mainLayout.findViewById(R.id.ib_play);
                    closBtn[i] = (ImageButton) mainLayout.findViewById(R.id.ib_closeInMy);
                    // Every item gets a play listener, though in recommend mode its button is
                    // hidden below.
                    playBtn[i].setOnClickListener(new PlayListener(this, i));

                    // History items get long-press edit and delete. Recommend items open search on
                    // a tap anywhere and hide their progress bar and play button.
                    if (type == RECENTLY_TYPE) {
                        switchImage.setBackgroundResource(R.drawable.bg_title_circle_my_read_2);// 正显示最近浏览内容
                        image[i].setOnLongClickListener(new ImageLongClickListener(this, i));
                        playBtn[i].setOnLongClickListener(new ImageLongClickListener(this, i));
                        closBtn[i].setOnClickListener(new DeleteHistoryItemListener(this, i));
                    } else {
                        switchImage.setBackgroundResource(R.drawable.bg_title_circle_my_read_1);// 正显示小编推荐内容
                        mainLayout.setOnClickListener(new ToSearchPageListener(this, i));
                        pb[i].setVisibility(View.GONE);
                        playBtn[i].setVisibility(View.GONE);
                    }

                    cusView.getHeaderHvlayout().addView(mainLayout);
                }

                // Passes the item count to the title layout.
                cusView.setIndex(showViewLists.size());

                for (int i = 0; i < showViewLists.size(); i++) {
                    VideoBean bean = showViewLists.get(i);
                    if (bean != null) {
                        String imgUrl = bean.imgUrl;
                        int dataModel = bean.dataModel;
                        // dataModel 0 and 5 get a -27 dp top padding and the film placeholder as
                        // background. Others get no padding, with the placeholder as default image
                        // when a URL exists and as background otherwise.
                        if (dataModel == 5 || dataModel == 0) {
                            if (imgUrl != null && imageLoader != null) {
                                image[i].setType(dataModel);

                                image[i].setPadding(0, DensityUtils.dpToPx(context, -27.0F), 0, 0);
                                image[i].setImageResource(0);
                                image[i].setBackgroundResource(0);
                                image[i].setDefaultImageResId(0);
                                image[i].setBackgroundResource(R.drawable.default_horizont_film);

                                // With offlineType 2 the imgUrl is treated as a file path and
                                // decoded directly. A file that fails to decode leaves the
                                // placeholder.
                                if (bean.offlineType == 2) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
                                    if (bitmap != null) {
                                        image[i].setImageBitmap(bitmap);
                                    }
                                } else {
                                    image[i].setImageUrl("", imageLoader);
                                    image[i].setImageUrl(imgUrl, imageLoader);
                                }

                            }
                        } else {
                            image[i].setPadding(0, 0, 0, 0);
                            if (imgUrl != null) {
                                if (imageLoader != null) {
                                    image[i].setType(0);
                                    image[i].setImageResource(0);
                                    image[i].setBackgroundResource(0);
                                    image[i].setDefaultImageResId(R.drawable.default_horizont_film);

                                    if (bean.offlineType == 2) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
                                        if (bitmap != null) {
                                            image[i].setImageBitmap(bitmap);
                                        }
                                    } else {
                                        image[i].setImageUrl("", imageLoader);
                                        image[i].setImageUrl(imgUrl, imageLoader);
                                    }
                                }
                            } else {
                                if (imageLoader != null) {
                                    image[i].setType(0);
                                    image[i].setImageResource(0);
                                    image[i].setBackgroundResource(0);
                                    image[i].setBackgroundResource(R.drawable.default_horizont_film);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(bean.name)) {
                            // dataModel 2 and 3 add the num field in history mode, so name X with
                            // num 5 shows as "X 5". An empty name falls back to subTitle.
                            if (bean.dataModel != 3 && bean.dataModel != 2) {
                                tv_name[i].setText(bean.name);
                            } else {
                                if (chooseType == RECENTLY_TYPE) {
                                    tv_name[i].setText(bean.name + " " + bean.num);
                                } else {
                                    tv_name[i].setText(bean.name);
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(bean.subTitle)) {
                                tv_name[i].setText(bean.subTitle);
                            }
                        }

                        // Progress is the watched share in percent, truncated: 1500 of 6000 gives
                        // 25. A zero total is skipped because the double division would give
                        // infinity.
                        if (chooseType == RECENTLY_TYPE) {
                            long totalTime = bean.totalTime;
                            if (totalTime != 0) {
                                double a = (100.00 * bean.currentTime) / totalTime;
                                pb[i].setProgress((int) a);
                            }
                        }
                    }
                }

                // The scroll reset is posted, so it runs on the UI queue after this render returns
                // and puts the strip back at its start.
                if (cusView.getHorizontalSv() != null) {
                    cusView.getHorizontalSv().post(new Runnable() {
                        public void run() {
                            cusView.getHorizontalSv().scrollTo(0, 0);
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks the recommendation cache: a code of 200 and a non-empty video list make it valid, and
     * then recommendLists refers to that same cached list.
     */
    final boolean validData() {
        mForMyCacheBean = ChannelCache.getRecommendCache();
        if (mForMyCacheBean != null && mForMyCacheBean.code == 200 && mForMyCacheBean.videos != null && !mForMyCacheBean.videos.isEmpty()) {

            recommendLists = mForMyCacheBean.videos;
            hasCachedData = true;
            return true;
        } else {
            hasCachedData = false;
            return false;
        }
    }

    /**
     * Order matters: the layout must be inflated before initView looks up its views, and initView
     * must create dao and the views before the first render.
     */
    public void init(Context context) {
        Logger.log("qenter", "MY_HeaderView init");
        this.context = context;
        mInflater = ((Activity) context).getLayoutInflater();
        mInflater.inflate(R.layout.custom_header_view, this, true);
        initView();
        initAndShowHistoryOrRecommend();
    }

    /**
     * Renders playHistoryLists in history mode, the counterpart of initForMyData.
     */
    public void initHistoryView() {
        showViewLists.clear();

        if (playHistoryLists != null && playHistoryLists.size() > 0) {
            cusView.setVisibility(View.VISIBLE);
            my_movie_tage.setVisibility(View.GONE);
        } else {
            cusView.setVisibility(View.GONE);
            my_movie_tage.setVisibility(View.VISIBLE);
        }

        showViewLists.addAll(playHistoryLists);
        initScrollViewData(RECENTLY_TYPE);
    }

    /**
     * Also creates the dao and takes the image loader from ImageCacheManager, both needed before
     * any render.
     */
    public void initView() {
        searchImageView = (ImageView) findViewById(R.id.search_myimg);
        searchImageView.setOnClickListener(this);
        threeView = (My_Header_threeView) findViewById(R.id.MyHeaderViewTV);
        cusView = (CustomTitleLayout) findViewById(R.id.myCustomTitleLayout);
        pbar = findViewById(R.id.my_pbar);
        my_movie_tage = (ImageView) findViewById(R.id.my_movie_tage);
        imageLoader = ImageCacheManager.getInstance().getImageLoader();
        switchImage = (ImageView) findViewById(R.id.wsv_switchbar);
        switchImage.setOnClickListener(this);
        dao = new VideoDao(context);
    }

    /**
     * Toggles edit mode for the shown items. Leaving it hides every close button and stops the
     * rotation; entering it shows them and starts a rotate animation per item. Does nothing when
     * the strip is empty.
     */
    public void setInvisiable() {
        if (showViewLists != null && showViewLists.size() > 0) {
            if (isEdit) {
                isEdit = false;
                for (int i = 0; i < showViewLists.size(); i++) {
                    closBtn[i].setVisibility(View.GONE);

                    fl_history[i].clearAnimation();
                }
            } else {
                isEdit = true;
                for (int i = 0; i < showViewLists.size(); i++) {
                    closBtn[i].setVisibility(View.VISIBLE);
                    fl_history[i].setAnimation(getRotateAnimation());
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_myimg:
                ActivitySkipUtil.startPage((Activity) context, ActSearchResult.class);
                break;
            // The switch icon flips modes: from history it fetches recommendations, and from
            // recommendations it reloads and shows history.
            case R.id.wsv_switchbar:
                Logger.log("qenter", "wsv_switchbar:" + isShowHistory);
                if (isShowHistory) {
                    getDataFromNet();
                } else {
                    initHistoryListData();
                    initHistoryView();
                }
                break;
        }

    }

    /**
     * Refreshes threeView and, only in history mode, reloads the history so new plays appear.
     */
    public void onResume() {
        threeView.onResume();
        Logger.log("qenter", "MY_HeaderView onResume");
        if (isShowHistory) {
            initHistoryListData();
            initHistoryView();
        }
    }


}
