// Stand-in for the old AdMob SDK, which is not served: a plain banner-sized block in place of an ad.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize mSize;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		mSize = size;
	}

	/**
	 * Only colours the block; AdMob's AdView fetches and shows an ad here.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
	}

	/** The block holds no web view, so there is nothing to release. */
	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				(int) (mSize.heightDp * getResources().getDisplayMetrics().density));
	}
}
