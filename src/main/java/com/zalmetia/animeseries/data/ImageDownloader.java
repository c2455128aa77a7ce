/*
 * Puts a thumbnail on an ImageView from one of three sources, tried in order: the shared
 * ImageCache in memory, the file copy on external storage, and finally a background download. The
 * view's tag holds the URL it last asked for, and the download only sets the image when that tag
 * still matches. That check keeps a recycled list row from showing the picture of an older row.
 */
package com.zalmetia.animeseries.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zalmetia.animeseries.utils.DebugLog;
import com.zalmetia.animeseries.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Sets a thumbnail on a view: from ImageCache's memory or file when it has it, otherwise the
 * placeholder until the image is read in the background and written to the cache.
 */
public class ImageDownloader {

	private static final String TAG = "ImageDownloader";
	private Bitmap mLoadingImage;
	private ImageCache mImageCache;

	public ImageDownloader(Context context, Bitmap loadingImage) {
		mLoadingImage = loadingImage;
		// The cache is a shared single instance, so every downloader sees the images the others
		// have stored.
		mImageCache = ImageCache.getInstance();
	}

	public void loadImage(String url, ImageView view) {
		// The tag marks which url a recycled row waits for.
		view.setTag(url);
		Bitmap img = mImageCache.getImageFromCache(url);
		if (img == null) {
			// getImageFromFile checks that the file is there and gives null when it is not.
			img = mImageCache.getImageFromFile(url);
		}
		if (img != null) {
			view.setImageBitmap(img);
		} else {
			view.setImageBitmap(mLoadingImage);
			// The placeholder stays on the view until this task's onPostExecute replaces it.
			new DownloadTask(view).execute(url);
		}
	}

	class DownloadTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView mView;
		private String mUrl;

		DownloadTask(ImageView view) {
			mView = view;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			mUrl = params[0];
			// The file is named by the MD5 hex of the URL, so the same URL always maps to the same
			// path.
			File file = new File(Utils.convertPath(Utils.getMd5Digest(mUrl)));
			try {
				file.getParentFile().mkdirs();
				InputStream in = new URL(mUrl).openStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int n;
				// read returns -1 at the end of the stream, which ends the copy.
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				out.close();
				in.close();
				// The bitmap is decoded from the file just written, not from the network stream.
				return BitmapFactory.decodeFile(file.getPath());
			} catch (Exception e) {
				DebugLog.logError(TAG, "download failed: " + e);
				// Removes a partly written file so nothing truncated stays at that path.
				file.delete();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap img) {
			if (img != null) {
				// The image is cached even when the view has moved on, so the next request for the
				// URL is served from memory.
				mImageCache.addCache(mUrl, img);
				if (mUrl.equals(mView.getTag())) {
					mView.setImageBitmap(img);
				}
			}
		}
	}
}
