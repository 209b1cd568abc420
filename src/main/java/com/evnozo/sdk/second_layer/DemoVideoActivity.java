/*
 * Plays a video on a surface view and overlays the second layer on it. onCreate wires the player,
 * surface, button and seek bar to listener objects that take this activity. onResume registers an
 * AvdLayerCreator that builds the layer after layout. onPause exits the layer and stops the timer
 * it started, so the layer is rebuilt on every resume. The fields are package-visible because
 * those listener classes read and write them.
 */
package com.evnozo.sdk.second_layer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.SeekBar;

import com.evnozo.sdk.second_layer.avdtype.AVDExitCode;

import java.util.Timer;

public class DemoVideoActivity extends Activity {
	/**
	 * These defaults are used when the launching intent carries no extras.
	 */
	String videoId = "demo-0";
	String videoUrl = "http://media.example/videos/TheGirls01part1-1121.mp4";
	AVDEventListener eventListener;
	MediaPlayer mediaPlayer;
	SurfaceView surfaceView;
	SeekBar seekBar;
	SecondLayer secondLayer;
	/**
	 * Shared with AvdLayerCreator, which cancels and replaces it; onPause sets it back to null.
	 */
	Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(LayoutResources.demo_video);
        Bundle bundle = this.getIntent().getExtras();
        // When extras are present but a key is missing, getString returns null and overwrites the
        // default.
        if (bundle != null) {
        	videoId = bundle.getString("video_id");
        	videoUrl = bundle.getString("video_url");
        }
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		surfaceView = (SurfaceView)findViewById(IdIds.surface_view);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(new SurfaceCallback(this));
        Button button = (Button)findViewById(IdIds.button01);
        button.setOnTouchListener(new ButtonTouchListener(this));
        button.setOnClickListener(new ButtonClickListener(this));
        seekBar = (SeekBar)findViewById(IdIds.SeekBar01);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        secondLayer = new SecondLayer(this);
        this.eventListener = new DefaultEventListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuResources.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Exit the layer and stop its polling before pausing; onResume creates both again.
		secondLayer.avd_exit(AVDExitCode.AVDExitNormal);
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new AvdLayerCreator(this));
        
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        Log.d(getClass().getSimpleName(), "DemoVideoActivity onTouchEvent...");
		// Returning false leaves the event unconsumed.
		return false;
	}

    
}
