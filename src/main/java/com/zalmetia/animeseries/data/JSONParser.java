/*
 * Turns server JSON replies into the app's model objects. Category and video lists come from a
 * "Data" array of objects, and the version reply fills a ConfigApp. Every parser reads required
 * keys with getters that throw JSONException. Any missing or mistyped key therefore discards the
 * whole result as null rather than returning part of it, while a null input gives an empty or
 * default result.
 */
package com.zalmetia.animeseries.data;

import com.zalmetia.animeseries.bll.Category;
import com.zalmetia.animeseries.bll.ConfigApp;
import com.zalmetia.animeseries.bll.Video;
import com.zalmetia.animeseries.bll.VideoPlaylist;
import com.zalmetia.animeseries.utils.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Expects each "Data" entry to hold Name, Action, Type, Image and Update as strings. A null jo
	 * gives an empty list, and any JSONException gives null.
	 */
	public static ArrayList<Category> parceCategory(JSONObject jo) {
		ArrayList<Category> data = new ArrayList<Category>();
		try {
			if (jo != null) {
				DebugLog.log("JSONParser", "00000");
				JSONArray items = jo.getJSONArray("Data");
				if (items != null) {

					for (int i = 0; i < items.length(); i++) {
						JSONObject jsoItem = items.getJSONObject(i);
						Category cate = new Category();
						cate.Name = jsoItem.getString("Name");
						cate.Action = jsoItem.getString("Action");
						cate.Type = jsoItem.getString("Type");
						cate.Image = jsoItem.getString("Image");
						cate.Update = jsoItem.getString("Update");
						data.add(cate);
					}
				}

			}
		} catch (JSONException e) {
			data = null;
		}
		return data;

	}

	/**
	 * Reads the same shape, with the same null rules, as parceCategory.
	 */
	public static ArrayList<Category> parceCategoryUpdating(JSONObject jo) {
		ArrayList<Category> data = new ArrayList<Category>();
		try {
			if (jo != null) {
				DebugLog.log("JSONParser", "00000");
				JSONArray items = jo.getJSONArray("Data");
				if (items != null) {
					for (int i = 0; i < items.length(); i++) {
						JSONObject jsoItem = items.getJSONObject(i);
						Category cate = new Category();
						cate.Name = jsoItem.getString("Name");
						cate.Action = jsoItem.getString("Action");
						cate.Type = jsoItem.getString("Type");
						cate.Image = jsoItem.getString("Image");
						cate.Update = jsoItem.getString("Update");
						data.add(cate);
					}
				}

			}
		} catch (JSONException e) {
			data = null;
		}
		return data;

	}
	/**
	 * A null jo gives a playlist whose mVideos is null and getMore false; a JSON error gives null.
	 */
	public static VideoPlaylist parceListVideo(JSONObject jo) {
		VideoPlaylist data = new VideoPlaylist();

		ArrayList<Video> videos = new ArrayList<Video>();
		try {
			if (jo != null) {
				// getMore is true only when "More" reads as the text "true". totalRecord is never
				// set here and stays 0.
				data.getMore = jo.getString("More").equals("true");
				JSONArray items = jo.getJSONArray("Data");
				if (items != null) {
					for (int i = 0; i < items.length(); i++) {
						JSONObject jsoItem = items.getJSONObject(i);

						if (jsoItem != null) {
							Video video = new Video();
							video.Name = jsoItem.getString("Name");
							video.Type = jsoItem.getString("Type");
							video.Link = jsoItem.getString("Link");
							video.Image = jsoItem.getString("Image");
							videos.add(video);
						}
					}
					data.mVideos = videos;
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
			data = null;
		}
		return data;

	}

	/**
	 * ErrorCode and Message are always read, and the other fields only when ErrorCode is 0. An
	 * error reply therefore leaves the Strings null and the numbers 0. A null jo returns a default
	 * object rather than null, and a parsing failure returns null.
	 */
	public static ConfigApp parseVersion(JSONObject jo) {
		ConfigApp data = new ConfigApp();

		if (jo != null) {
			try {

				data.ErrorCode = jo.getInt("ErrorCode");
				data.Message = jo.getString("Message");

				if (data.ErrorCode == 0) {
					data.Upgrade = jo.getBoolean("Upgrade");
					data.Email = jo.getString("Email");
					data.LinkApp = jo.getString("LinkApp");
					data.LinkMoreApp = jo.getString("LinkMoreApp");
					data.Version = jo.getString("Version");
					data.Adv = jo.getInt("Adv");
					data.AdvID = jo.getString("AdvID");
					data.AdvType = jo.getInt("AdvType");

				}

			} catch (JSONException e) {
				e.printStackTrace();
				data = null;
			}
		}
		return data;
	}

}
