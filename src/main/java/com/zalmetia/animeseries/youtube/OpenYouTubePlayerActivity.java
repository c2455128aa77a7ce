package com.zalmetia.animeseries.youtube;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Started with ytv://id for a YouTube video; hands the id on to the device's YouTube app and
 * finishes.
 */
public class OpenYouTubePlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes the first six characters, the length of the prefix, without checking that the
		// prefix is there.
		String id = getIntent().getDataString().substring("ytv://".length());
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + id)));
		// Finishes so this activity never stays on the back stack.
		finish();
	}
}
