package com.letv.sdk.yisou.video.play.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.letv.sdk.yisou.video.R;

/**
 * 网页界面：标题栏（返回、标题）加 WebView
 */
public class LetvWebViewActivity extends Activity {

    private static final String URL = "url";
    private static final String TITLE = "title";

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, LetvWebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letv_webview);
        ((TextView) findViewById(R.id.top_titlebar_title)).setText(getIntent().getStringExtra(TITLE));
        findViewById(R.id.top_titlebar_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.vw);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
