package com.zalmetia.animeseries.utils;

import android.os.Environment;

import java.security.MessageDigest;

import org.json.JSONObject;

public class Utils {

	/**
	 * Lower-case hex MD5 of the text.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getMd5Digest(String key) {
		return md5(key);
	}

	/**
	 * The JSONObject of a reply, or null where the reply is null or not one.
	 */
	public static JSONObject getJSONObject(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Full path of a cached image's file in the app's folder on external storage.
	 */
	public static String convertPath(String name) {
		return Environment.getExternalStorageDirectory() + "/animeseries/" + name;
	}

	public static boolean checkFileExistent(String path) {
		return new java.io.File(path).exists();
	}
}
