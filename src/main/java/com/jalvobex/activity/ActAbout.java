/*
 * Shows an about screen with a titled navigation bar, the app's version name and three buttons.
 * Two buttons open fixed web pages in ActWebView and the third goes back. ActBase.onCreate calls
 * initView, then initListener, then initData, so views exist before listeners and text are set.
 */
package com.jalvobex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvobex.R;
import com.jalvobex.util.CommonUtils;
import com.jalvobex.views.InnerNavigationBar;

public class ActAbout extends ActBase {

    private Button btnAgreement, btnAnnounce, btnBack;
    private TextView versionText;
    private InnerNavigationBar navigationBar;
    /**
     * Holds this activity so initData can pass it to CommonUtils.getVersionName.
     */
    private Context hostContext;

    /**
     * Passes the address to ActWebView as the "url" extra. Any exception while starting it is
     * printed and swallowed, so a failed launch leaves the user on this screen.
     */
    private void openUrl(final String url) {
        try {
            Intent mIntent = new Intent(ActAbout.this, ActWebView.class);
            mIntent.putExtra("url", url);
            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        versionText.setText("版本：" + CommonUtils.getVersionName(hostContext));
    }

    @Override
    protected void initListener() {
        btnAgreement.setOnClickListener(this);
        btnAnnounce.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        navigationBar = (InnerNavigationBar) findViewById(R.id.inavigation_bar);
        navigationBar.setTitle("关于");
        btnAgreement = (Button) findViewById(R.id.btnagreement);
        btnAnnounce = (Button) findViewById(R.id.btnannounce);
        btnBack = (Button) findViewById(R.id.btnBackSet);
        versionText = (TextView) findViewById(R.id.about_version_update);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBackSet:
                // Leaves through onBackPressed rather than finish, so any back handling in the
                // parent classes still runs.
                onBackPressed();
                break;
            case R.id.btnagreement:
                openUrl("http://book.videoapp.example/ta/app/agreement.html");
                break;
            case R.id.btnannounce:
                openUrl("http://z.videoapp.example/announce.m?seq=guard&esid=ESID_PLACEHOLDER&wver=c");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be assigned before super.onCreate, because the base onCreate runs initData, which
        // reads hostContext; in the other order it would still be null there.
        hostContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.act_about;
    }
}
