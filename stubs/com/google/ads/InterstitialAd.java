// Stand-in for the old AdMob SDK, which is not served: the "ad" is a plain full-screen block.
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd implements Ad {
	private final Activity mActivity;
	private AdListener mListener;

	public InterstitialAd(Activity activity, String adUnitId) {
		mActivity = activity;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/** Reports onReceiveAd later on the main looper, so a listener set after this call hears it. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onReceiveAd(InterstitialAd.this);
				}
			}
		});
	}

	/**
	 * Shows a plain dialog and calls no listener method, whereas AdMob reports onPresentScreen and
	 * onDismissScreen.
	 */
	public void show() {
		Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View block = new View(mActivity);
		block.setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
		dialog.setContentView(block);
		dialog.show();
	}
}
