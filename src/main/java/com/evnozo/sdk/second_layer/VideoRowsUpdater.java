/*
 * Rebuilds the activity's video list and table from a JSON array: a fixed test entry first, then
 * one entry per array element. Each entry is shown as a table row whose text opens that video on
 * touch. It changes views, so it must run on the UI thread.
 */
package com.evnozo.sdk.second_layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TableRow;
import android.widget.TextView;

import org.json.JSONArray;

class VideoRowsUpdater implements Runnable {
	final PreloadTask host;
	final JSONArray videos;
	
	VideoRowsUpdater(PreloadTask host, JSONArray videos) {
		this.host = host;
		this.videos = videos;
	}
	@Override
	public void run() {
		LayoutInflater inflater = (LayoutInflater)host.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Clearing both lists first keeps entries and rows in step and avoids duplicates when the
		// list is rebuilt.
		host.activity.entries.clear();
		host.activity.tableLayout.removeAllViews();
		VideoEntry videoEntry = new VideoEntry();
		videoEntry.id = "letvtest01";
		videoEntry.title = "letvtest";
		videoEntry.src = "http://media.example/videos/Thegirls08-1121.mp4";
		host.activity.entries.add(videoEntry);
		TableRow row = (TableRow)inflater.inflate(LayoutResources.main_table_row, null);
		TextView textView = (TextView)row.findViewById(IdIds.main_table_row_id);
		// The row text is the title, id and source joined with hyphens.
		textView.setText(String.format("%s-%s-%s", videoEntry.title, videoEntry.id, videoEntry.src));
		host.activity.tableLayout.addView(row);
		textView.setOnTouchListener(new VideoItemTouchListener(this, videoEntry));
		for (int i = 0; i < videos.length(); ++i) {
			videoEntry = new VideoEntry();
			// A missing key gives an empty string rather than an exception.
			videoEntry.id = videos.optJSONObject(i).optString("id");
			videoEntry.title = videos.optJSONObject(i).optString("title");
			videoEntry.src = videos.optJSONObject(i).optString("src");
			host.activity.entries.add(videoEntry);
			row = (TableRow)inflater.inflate(LayoutResources.main_table_row, null);
			textView = (TextView)row.findViewById(IdIds.main_table_row_id);
			textView.setText(String.format("%s-%s-%s", videoEntry.title, videoEntry.id, videoEntry.src));
			host.activity.tableLayout.addView(row);
			textView.setOnTouchListener(new VideoItemTouchListener(this, videoEntry));
		}
	}
}
