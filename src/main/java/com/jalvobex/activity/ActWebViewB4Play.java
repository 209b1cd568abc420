package com.jalvobex.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvobex.R;
import com.jalvobex.bean.VideoBean;
import com.jalvobex.dao.VideoDao;
import com.jalvobex.parse.util.ParseOverCallback;
import com.jalvobex.player.ui.VideoActivity;
import com.jalvobex.player.util.PlayerUtils;
import com.jalvobex.util.ToastUtils;

/**
 * 播放前的页面：显示视频的来源网页，同时解析播放地址，解析成功后打开播放器；
 * 只能在网页中播放的来源留在本页播放。播放结束后以 RESULT_PLAYED 返回，详情页据此刷新播放记录
 */
public class ActWebViewB4Play extends ActBase implements ParseOverCallback {

    public static final int RESULT_PLAYED = 6001;
    private static final int REQUEST_PLAY = 1;

    private WebView webView;
    private View loadingView;
    private VideoBean video;
    private VideoDao dao;

    @Override
    protected int setContentLayout() {
        return R.layout.act_webview_b4play;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webview_b4play);
        loadingView = findViewById(R.id.loading_b4play);
    }

    @Override
    protected void initListener() {
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        dao = new VideoDao(this);
        String url = getIntent().getStringExtra("url");
        video = (VideoBean) getIntent().getSerializableExtra("playhistorybean");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        if (video == null) {
            finish();
            return;
        }
        PlayerUtils.executePlayTask(this, video);
    }

    /**
     * 只能在网页中播放：在本页打开播放页面
     */
    public void loadUrl(String url) {
        loadingView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    @Override
    public void parseOver(VideoBean videoBean, boolean isLocalParsed) {
        loadingView.setVisibility(View.GONE);
        if (videoBean == null) {
            // 解析失败，留在来源网页
            ToastUtils.showShortRes(R.string.err_video);
            return;
        }
        PlayerUtils.insertPlayHistory(dao, videoBean);
        Intent intent = new Intent(this, VideoActivity.class);
        intent.setData(Uri.parse(videoBean.videoRealUrl));
        intent.putExtra("playHistoryBean", videoBean);
        intent.putExtra("isBackUpURL", !isLocalParsed);
        intent.putExtra("jarVersion", videoBean.localLibVersion);
        startActivityForResult(intent, REQUEST_PLAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLAY) {
            setResult(RESULT_PLAYED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
