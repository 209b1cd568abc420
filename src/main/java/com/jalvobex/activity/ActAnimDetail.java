/*
 * Extends the base detail refresh for animation entries: after the parent update, and only when
 * videoInfo is set, it fills area, genre and year into both the summary and detail labels, plus
 * update info and the description.
 */
package com.jalvobex.activity;

public class ActAnimDetail extends DetailNumberActBase {

    @Override
    protected final void updateDetailViews() {
        super.updateDetailViews();
        if (videoInfo != null) {
            updateView.setText(videoInfo.updateInfo);
            areaView.setText("地区：" + videoInfo.getArea());
            actorsView.setText("类型：" + videoInfo.genres);
            yearView.setText("年代：" + videoInfo.year);

            areaDetailView.setText("地区：" + videoInfo.getArea());
            genresView.setText("类型：" + videoInfo.genres);
            yearDetailView.setText("年代：" + videoInfo.year);
            descView.setText("简介：" + videoInfo.getDesc());
        }
    }


}
