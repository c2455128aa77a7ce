/*
 * Holds one page of videos and whether the server reports more pages.
 */
package com.zalmetia.animeseries.bll;

import java.util.ArrayList;

public class VideoPlaylist {
	public boolean getMore;
	public ArrayList<Video> mVideos;
	public int totalRecord;
}
