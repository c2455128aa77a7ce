// Stand-in for the old AdMob SDK, which is not served: only what the app calls.
package com.google.ads;

public class AdSize {
	/**
	 * Fixed at 50 dp here, while in AdMob a smart banner's height depends on the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
