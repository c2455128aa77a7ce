/*
 * Builds the request URLs for the app's server actions. Each method starts from a URL for its own
 * action, then appends the same query tail: os, version, a token, the time in seconds, and the
 * URL-encoded Constants.DEVICE_INFOR. The token and the time come from one time value, so within a
 * URL they always match. Any exception, such as an encoding failure, is printed and the method
 * returns null.
 */
package com.zalmetia.animeseries.data;

import com.zalmetia.animeseries.bll.Category;
import com.zalmetia.animeseries.utils.Constants;
import com.zalmetia.animeseries.utils.DebugLog;
import com.zalmetia.animeseries.utils.Utils;

public class URLProvider {

	public static String getCategorys() {

		String url = "http://api.example/app/anime_movie_android/?action=getcategory";

		try {

			if (url != null) {

				// Integer division truncates to whole seconds; for example, 12345 ms becomes 12.
				long time = System.currentTimeMillis() / 1000l;
				// request token: MD5 of the key and the current time in seconds
				String code = Utils
						.md5("SECRET_KEY" + String.valueOf(time));

				url += "&os=android_animeseries";
				url += "&version=2.0";
				// The digest text is upper-cased before sending; for example, "ab12" becomes
				// "AB12".
				url += "&token=" + code.toUpperCase();
				url += "&time=" + String.valueOf(time);

				// Only the device info is URL-encoded; values passed in by callers are inserted as
				// given.
				url += "&deviceid="
						+ java.net.URLEncoder.encode(Constants.DEVICE_INFOR,
								"UTF-8");

				return url;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;

		}

	}
	/**
	 * Builds a URL of the same form, with the same action, as getCategorys.
	 */
	public static String getCategorysUpdating() {

		String url = "http://api.example/app/anime_movie_android/?action=getcategory";

		try {

			if (url != null) {

				long time = System.currentTimeMillis() / 1000l;
				String code = Utils
						.md5("SECRET_KEY" + String.valueOf(time));

				url += "&os=android_animeseries";
				url += "&version=2.0";
				url += "&token=" + code.toUpperCase();
				url += "&time=" + String.valueOf(time);

				url += "&deviceid="
						+ java.net.URLEncoder.encode(Constants.DEVICE_INFOR,
								"UTF-8");

				return url;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;

		}

	}
	/**
	 * Requests one page of a category, using its Action as the cate value. pageindex and pagesize
	 * go in unchecked as decimal numbers, so 2 and 20 give "&pageindex=2&pagesize=20".
	 */
	public static String getListVideo(Category mCurrentCategory, int pageindex, int pagesize) {

		String url = "http://api.example/app/anime_movie_android/?action=getlistcontent&cate="
				+ mCurrentCategory.Action + "&pageindex=" + pageindex + "&pagesize=" + pagesize;

		try {

			if (url != null) {

				long time = System.currentTimeMillis() / 1000l;
				String code = Utils
						.md5("SECRET_KEY" + String.valueOf(time));

				url += "&os=android_animeseries";
				url += "&version=2.0";
				url += "&token=" + code.toUpperCase();
				url += "&time=" + String.valueOf(time);

				url += "&deviceid="
						+ java.net.URLEncoder.encode(Constants.DEVICE_INFOR,
								"UTF-8");

				return url;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;

		}

	}
	/**
	 * Adds the same query tail to the getadv action.
	 */
	public static String getAdv() {

		String url = "http://api.example/app/anime_movie_android/?action=getadv";

		try {

			if (url != null) {

				long time = System.currentTimeMillis() / 1000l;
				String code = Utils
						.md5("SECRET_KEY" + String.valueOf(time));

				url += "&os=android_animeseries";
				url += "&version=2.0";
				url += "&token=" + code.toUpperCase();
				url += "&time=" + String.valueOf(time);

				url += "&deviceid="
						+ java.net.URLEncoder.encode(Constants.DEVICE_INFOR,
								"UTF-8");

				return url;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;

		}

	}
	/**
	 * Adds the same tail to the getversion action, and passes the finished URL, token included, to
	 * DebugLog.
	 */
	public static String getVersion() {

		String url = "http://api.example/app/anime_movie_android/?action=getversion";

		try {

			if (url != null) {

				long time = System.currentTimeMillis() / 1000l;
				String code = Utils
						.md5("SECRET_KEY" + String.valueOf(time));

				url += "&os=android_animeseries";
				url += "&version=2.0";
				url += "&token=" + code.toUpperCase();
				url += "&time=" + String.valueOf(time);

				url += "&deviceid="
						+ java.net.URLEncoder.encode(Constants.DEVICE_INFOR,
								"UTF-8");
				DebugLog.log("getVersion ", url);
				return url;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;

		}

	}
	/**
	 * The id is appended without encoding, and the finished URL is passed to DebugLog before
	 * returning.
	 */
	public static String getDirectLink(String id) {

		String url = "http://api.example/app/anime_movie_android/?action=getlinkdirect&id=" + id;

		try {

			if (url != null) {

				long time = System.currentTimeMillis() / 1000l;
				String code = Utils
						.md5("SECRET_KEY" + String.valueOf(time));

				url += "&os=android_animeseries";
				url += "&version=2.0";
				url += "&token=" + code.toUpperCase();
				url += "&time=" + String.valueOf(time);

				url += "&deviceid="
						+ java.net.URLEncoder.encode(Constants.DEVICE_INFOR,
								"UTF-8");
				DebugLog.log("getLink ", url);
				return url;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;

		}

	}

}
