/*
 * After the base detail update, writes videoInfo's update note, area, actors, year, genres and
 * description into the labels, with Chinese captions; nothing is set when videoInfo is null.
 */
package com.jalvobex.activity;

public class ActTvDetail extends DetailNumberActBase {

	@Override
	protected final void updateDetailViews() {
		super.updateDetailViews();
		if (videoInfo != null) {
			updateView.setText(videoInfo.updateInfo);
			areaView.setText("地区：" + videoInfo.getArea());
			actorsView.setText("演员：" + videoInfo.actors);
			yearView.setText("年代：" + videoInfo.year);

			areaDetailView.setText("地区：" + videoInfo.getArea());
			genresView.setText("类型：" + videoInfo.genres);
			yearDetailView.setText("年代：" + videoInfo.year);
			descView.setText("简介：" + videoInfo.getDesc());
		}
	}

}
