/*
 * Hands URL downloads to a new DataLoader and passes the finished text to the caller's listener.
 * getInstance creates one shared instance lazily. The constructor ignores its context, and the
 * instance keeps only the most recent loader.
 */
package com.zalmetia.animeseries.data;

import android.content.Context;

public class DataCache {

	private static DataCache mDataCache;
	private DataLoader mDataLoader;

	public static DataCache getInstance(Context context) {
		if (mDataCache == null) {
			mDataCache = new DataCache(context);
		}
		return mDataCache;
	}

	public DataCache(Context ctx) {

	}

	public void loadData(String url, final LoaderToUIListener loaderToUIListener) {
		mDataLoader = new DataLoader(loaderToUIListener,
				new DownloadedListener() {

					@Override
					public void onFinish(LoaderToUIListener loaderToUIListener,
							String url, String data) {
						// The listener used here is the one DataLoader passes back, which shadows
						// the outer parameter of the same name.
						loaderToUIListener.loadedData(data);
					}
				});
		mDataLoader.execute(url);
	}
}
