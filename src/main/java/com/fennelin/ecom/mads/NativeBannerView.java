package com.fennelin.ecom.mads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.ecom.mads.image.RecyleImageView;

/**
 * 原生广告横幅: the ad's icon, title and description in a row. A click goes to the ad.
 */
public class NativeBannerView extends LinearLayout {
    private EsNativeAdData ad;

    public NativeBannerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setMetadata(RecyleImageView icon, int width, int height, EsNativeAdData data) {
        ad = data;
        removeAllViews();
        addView(icon, new LayoutParams(width, height));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(data.getTitle());
        title.setTextColor(Color.BLACK);
        TextView desc = new TextView(getContext());
        desc.setText(data.getDesc());
        desc.setTextColor(Color.DKGRAY);
        texts.addView(title);
        texts.addView(desc);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onClicked(v);
            }
        });
    }

    public void onShow() {
        if (ad != null) {
            ad.onExposured(this);
        }
    }
}
