/*
 * Stores the user's favourite videos as one text value under "VIDEOS" in the private "FAVORITY"
 * preferences file. Each video becomes its four fields joined by "EOL", and videos are joined by
 * ";". LoadFavority splits that text back into Video objects, SaveListVideo replaces it, and
 * SaveVideo prepends one entry. All of them must keep the same separators and field order.
 */
package com.zalmetia.animeseries.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalmetia.animeseries.bll.Video;
import com.zalmetia.animeseries.utils.DebugLog;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FavorityData {

	private static final String TAG = "FavorityData";
	public final String keyFav = "keyFav";

	public FavorityData() {

	}

	/**
	 * An absent or empty value yields an empty list; this method never returns null.
	 */
	public static ArrayList<Video> LoadFavority(Context context) {
		ArrayList<Video> data = new ArrayList<Video>();
		SharedPreferences fav = context.getSharedPreferences("FAVORITY",
				Context.MODE_PRIVATE);

		String listStr = fav.getString("VIDEOS", "");
		DebugLog.log(TAG, "LoadFavority :" + listStr);
		if (listStr == null || listStr.equals("")) {
			return data;
		} else {
			data = getListVideoFromString(listStr);
			return data;
		}

	}

	/**
	 * Replaces the whole stored list; an empty list stores "", which LoadFavority reads as no
	 * favourites.
	 */
	public static void SaveListVideo(Context context,
			ArrayList<Video> listVideo) {
		SharedPreferences fav = context.getSharedPreferences("FAVORITY",
				Context.MODE_PRIVATE);
		Editor editor = fav.edit();

		String data = getStringFromListVideo(listVideo);
		DebugLog.log(TAG, "Save list string :" + data);
		editor.putString("VIDEOS", data);
		editor.commit();

	}

	// Prepends the video to the stored list
	public static void SaveVideo(Context context, Video video) {
		SharedPreferences fav = context.getSharedPreferences("FAVORITY",
				Context.MODE_PRIVATE);
		Editor editor = fav.edit();

		String listStr = fav.getString("VIDEOS", "");
		String data = getStringFromVideo(video);
		// The separator goes only between entries, so a first favourite is stored without a ";".
		// If "A" is stored, saving "B" gives "B;A". There is no check for an existing copy, so
		// saving the same video twice stores it twice.
		if (listStr == null || listStr.equals("")) {
			data += "";
		} else {
			data = data + ";";
		}
		data += listStr;
		DebugLog.log(TAG, "Save string :" + data);
		editor.putString("VIDEOS", data);
		editor.commit();

	}

	// Videos are separated by ";"
	private static String getStringFromListVideo(ArrayList<Video> listVideo) {
		String data = "";
		for (int i = 0; i < listVideo.size(); i++) {
			Video video = listVideo.get(i);
			if (i < listVideo.size() - 1) {
				data += getStringFromVideo(video) + ";";
			} else {
				data += getStringFromVideo(video);
			}
		}

		return data;

	}

	private static ArrayList<Video> getListVideoFromString(String str) {
		ArrayList<Video> data = new ArrayList<Video>();
		// split drops trailing empty pieces, so a value ending in ";" produces no empty video.
		String listStr[] = str.split(";");
		String videoStr = "";

		for (int i = 0; i < listStr.length; i++) {
			// A ";" in a name or link splits its video too, so the pieces are joined again until
			// the video holds its three "EOL"s
			videoStr += listStr[i];
			// Example: a name "x;y" stored as "x;yEOLtEOLlEOLi" splits into "x" and
			// "yEOLtEOLlEOLi". "x" has only one part, so the ";" is restored and the next piece
			// completes four parts. A last piece is added even if incomplete, and
			// getVideoFromString then throws ArrayIndexOutOfBoundsException at arrayStr[3].
			if (videoStr.split("EOL", -1).length < 4 && i < listStr.length - 1) {
				videoStr += ";";
			} else {
				data.add(getVideoFromString(videoStr));
				videoStr = "";
			}
		}

		return data;

	}

	// Fields are separated by "EOL"
	private static String getStringFromVideo(Video video) {
		// String concatenation writes a null field as the text "null", and it is read back as that
		// text.
		String str = "";
		str += video.Name + "EOL";
		str += video.Type + "EOL";
		str += video.Link + "EOL";
		str += video.Image;
		return str;

	}

	private static Video getVideoFromString(String str) {
		// The -1 limit keeps trailing empty fields, so "nEOLtEOLlEOL" still gives four parts, with
		// an empty Image.
		String[] arrayStr = str.split("EOL", -1);
		DebugLog.log(TAG, "getVideoFromString : Video.Name " + arrayStr[0]);
		Video video = new Video();
		video.Name = arrayStr[0];
		video.Type = arrayStr[1];
		video.Link = arrayStr[2];
		video.Image = arrayStr[3];
		return video;

	}

}
