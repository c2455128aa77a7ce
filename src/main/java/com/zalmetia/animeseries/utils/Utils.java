/*
 * Small static helpers. They compute MD5 hex, which names cached image files and feeds request
 * tokens, parse a reply into a JSONObject, build paths under the app's folder on external storage,
 * check whether a file exists, and compare dotted version strings.
 */
package com.zalmetia.animeseries.utils;

import android.os.Environment;

import java.math.BigInteger;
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
				// Formatter treats a negative byte as unsigned, so -1 prints as "ff" and every
				// byte prints as exactly two digits.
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
			// A reply that is valid JSON but an array rather than an object also gives null.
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

	/**
	 * Compares two versions part by part between the dots: parts of digits as numbers, others as
	 * text, and a missing part as 0. For example, 2.10 is after 2.9.
	 */
	public static int compareVersion(String version1, String version2) {
		String[] parts1 = version1.split("\\."), parts2 = version2.split("\\.");
		for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
			// Comparing "2" with "2.0" pads the first to "2.0", so the two are equal.
			String part1 = i < parts1.length ? parts1[i] : "0", part2 = i < parts2.length ? parts2[i] : "0";
			// BigInteger copes with digit runs too long for an int or long. Text parts compare by
			// char codes, so "1a" comes before "1b". Only the sign of the result is meaningful.
			int result = part1.matches("\\d+") && part2.matches("\\d+")
					? new BigInteger(part1).compareTo(new BigInteger(part2)) : part1.compareTo(part2);
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}
}
