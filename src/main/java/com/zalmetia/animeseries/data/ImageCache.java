/*
 * Keeps decoded bitmaps in memory behind soft references and loads them from files on disk. Memory
 * entries are keyed by the key string's hashCode. The disk file sits at the path Utils derives
 * from the key's MD5 digest. getImageFromFile and addCache fill the map that getImageFromCache
 * reads.
 */
package com.zalmetia.animeseries.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.zalmetia.animeseries.utils.Utils;

import java.lang.ref.SoftReference;

public class ImageCache {
	private SparseArray<SoftReference<Bitmap>> mCache;
	private static ImageCache mImageCache;

	public static ImageCache getInstance() {
		if (mImageCache == null) {
			mImageCache = new ImageCache();
		}
		return mImageCache;
	}

	public ImageCache() {

		mCache = new SparseArray<SoftReference<Bitmap>>();
	}

	public Bitmap getImageFromCache(String key) {
		// Returns null when nothing is stored or the collector has cleared the soft reference. Two
		// keys with equal hashCode share one slot, so the later put wins.
		SoftReference<Bitmap> bmp = mCache.get(key.hashCode());
		Bitmap img = null;
		if (bmp != null) {
			img = bmp.get();
		}
		return img;
	}

	/**
	 * Returns null when the file is missing or cannot be decoded; only a successful decode is put
	 * in memory.
	 */
	public Bitmap getImageFromFile(String key) {
		String path = Utils.convertPath(String.valueOf(Utils.getMd5Digest(key)));
		Bitmap img;
		if (Utils.checkFileExistent(path)) {
			img = BitmapFactory.decodeFile(path);
			if(img!=null){
				mCache.put(key.hashCode(), new SoftReference<Bitmap>(img));
			}
		}
		else{
			img=null;
		}
		return img;
	}

	public void addCache(String key, Bitmap img) {
		mCache.put(key.hashCode(), new SoftReference<Bitmap>(img));

	}

	/**
	 * Checks only the disk file, not the in-memory map.
	 */
	public boolean isImageAvailableInCache(String key) {
		String path = Utils.convertPath(String.valueOf(Utils.getMd5Digest(key)));
		return Utils.checkFileExistent(path);
	}

}
