/*
 * Full-screen activity that streams the video at the LINK_VIDEO intent extra, with the standard
 * play and seek controls of MediaController.
 */
package com.zalmetia.animeseries.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the LINK_VIDEO extra in a VideoView with a MediaController.
 */
public class MyPlayer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("LINK_VIDEO")));
		setContentView(video);
		// Called straight after the URI is set; VideoView waits until it is prepared before
		// playback actually begins.
		video.start();
	}
}
