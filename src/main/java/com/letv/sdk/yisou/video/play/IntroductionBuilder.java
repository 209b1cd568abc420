package com.letv.sdk.yisou.video.play;

import android.view.View;
import android.widget.TextView;

import com.letv.sdk.yisou.video.R;
import com.letv.sdk.yisou.video.play.bean.AlbumNew;

/**
 * 全屏播放右侧的专辑简介
 */
class IntroductionBuilder {

    private static final int[] IDS = { R.id.introduction_title, R.id.introduction_score, R.id.introduction_info01,
            R.id.introduction_info02, R.id.introduction_info03, R.id.introduction_info04, R.id.introduction_info05,
            R.id.introduction_intro };

    static void build(AlbumNew album, View container) {
        if (album == null || container == null) {
            return;
        }
        String[] texts = { album.getNameCn(), "评分：" + album.getScore(), "导演：" + text(album.getDirectory()),
                "主演：" + text(album.getStarring()), "地区：" + text(album.getArea()),
                "年份：" + text(album.getReleaseDate()), "类型：" + text(album.getSubCategory()),
                "简介：" + text(album.getDescription()) };
        for (int i = 0; i < IDS.length; i++) {
            ((TextView) container.findViewById(IDS[i])).setText(texts[i]);
        }
    }

    static void clear(View container) {
        for (int id : IDS) {
            ((TextView) container.findViewById(id)).setText(null);
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
