/*
 * Fetches the body of a URL away from the main thread and hands it to a DownloadedListener back on
 * the main thread, together with the LoaderToUIListener and the URL. doInBackground stores the URL
 * in mUrl before reading, and onPostExecute reads it back, so each task instance serves exactly
 * one URL. The static read also works without a task, but it blocks, so callers must keep it off
 * the main thread.
 */
package com.zalmetia.animeseries.data;

import android.os.AsyncTask;

import com.zalmetia.animeseries.utils.DebugLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads a URL in the background and hands the reply body on to the DownloadedListener on the main
 * thread. A failed read hands on null.
 */
public class DataLoader extends AsyncTask<String, Void, String> {

	private static final String TAG = "DataLoader";
	private LoaderToUIListener mLoaderToUIListener;
	private DownloadedListener mDownloadedListener;
	private String mUrl;

	public DataLoader(LoaderToUIListener loaderToUIListener, DownloadedListener downloadedListener) {
		mLoaderToUIListener = loaderToUIListener;
		mDownloadedListener = downloadedListener;
	}

	@Override
	protected String doInBackground(String... params) {
		// Kept so onPostExecute, which runs later on the main thread, can tell the listener which
		// URL this reply belongs to.
		mUrl = params[0];
		return read(mUrl);
	}

	/**
	 * The body that the URL answers, or null when the read fails.
	 */
	public static String read(String url) {
		try {
			URLConnection connection = new URL(url).openConnection();
			// readLine drops the line breaks, so a body of "a", a newline, then "b" comes back as
			// "ab".
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				response.append(inputLine);
			in.close();
			return response.toString();
		} catch (Exception e) {
			// Every exception, from a bad URL to a dropped connection, ends here and turns into a
			// null result.
			DebugLog.logError(TAG, "load failed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread, so the listener may touch views directly.
		mDownloadedListener.onFinish(mLoaderToUIListener, mUrl, result);
	}
}
