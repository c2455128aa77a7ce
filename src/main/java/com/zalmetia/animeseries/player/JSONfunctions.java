/*
 * Fetches a URL and parses the reply as a JSON object in a single blocking call, so it must not
 * run on the main thread; a failed read and a failed parse both give null.
 */
package com.zalmetia.animeseries.player;

import com.zalmetia.animeseries.data.DataLoader;
import com.zalmetia.animeseries.utils.Utils;

import org.json.JSONObject;

public class JSONfunctions {

	/**
	 * The JSONObject of the URL's reply, or null when the read or the parse fails.
	 */
	public static JSONObject getJSONfromURL(String url) {
		return Utils.getJSONObject(DataLoader.read(url));
	}
}
