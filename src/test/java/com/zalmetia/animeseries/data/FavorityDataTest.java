/*
 * Robolectric tests of FavorityData's stored favourites, run against a fresh application. They
 * check that SaveListVideo replaces the whole list, that SaveVideo puts one video at the front,
 * and that LoadFavority reads back every field in order. That includes empty fields, and names and
 * links that contain semicolons.
 */
package com.zalmetia.animeseries.data;

import android.content.Context;

import com.zalmetia.animeseries.bll.Video;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FavorityDataTest {

	/**
	 * Builds a video whose link and image are derived from its name, so each field can be traced
	 * back.
	 */
	private static Video video(String name) {
		Video video = new Video();
		video.Name = name;
		video.Type = "0";
		video.Link = "http://media.example/" + name + ".mp4";
		video.Image = "http://img.example/" + name + ".png";
		return video;
	}

	@Test
	public void favouritesRoundTrip() {
		Context context = RuntimeEnvironment.getApplication();
		// Nothing is stored yet, so the load gives an empty list, not null.
		assertEquals(0, FavorityData.LoadFavority(context).size());
		FavorityData.SaveListVideo(context, new ArrayList<Video>(Arrays.asList(video("a"), video("b"))));
		FavorityData.SaveVideo(context, video("c"));
		ArrayList<Video> stored = FavorityData.LoadFavority(context);
		assertEquals(3, stored.size());
		// The single saved video comes first, ahead of the earlier list a, b, giving the order c,
		// a, b.
		assertEquals("c", stored.get(0).Name);
		assertEquals("b", stored.get(2).Name);
		assertEquals("0", stored.get(2).Type);
		assertEquals("http://media.example/b.mp4", stored.get(2).Link);
		assertEquals("http://img.example/b.png", stored.get(2).Image);
		// Saving a list drops everything stored before it, leaving only d.
		FavorityData.SaveListVideo(context, new ArrayList<Video>(Arrays.asList(video("d"))));
		assertEquals("d", FavorityData.LoadFavority(context).get(0).Name);
		assertEquals(1, FavorityData.LoadFavority(context).size());
	}

	@Test
	public void favouritesKeepEmptyFieldsAndSemicolons() {
		Context context = RuntimeEnvironment.getApplication();
		Video empty = video("e");
		// An empty field must survive the round trip as an empty string.
		empty.Image = "";
		Video semicolons = video("Part 1; Part 2");
		semicolons.Link = "http://media.example/a;b.mp4";
		semicolons.Image = "http://img.example/p.png";
		FavorityData.SaveListVideo(context, new ArrayList<Video>(Arrays.asList(semicolons, video("b"))));
		FavorityData.SaveVideo(context, empty);
		ArrayList<Video> stored = FavorityData.LoadFavority(context);
		assertEquals(3, stored.size());
		assertEquals("", stored.get(0).Image);
		// Semicolons inside the name and the link must not split the stored fields.
		assertEquals("Part 1; Part 2", stored.get(1).Name);
		assertEquals("http://media.example/a;b.mp4", stored.get(1).Link);
		assertEquals("http://img.example/p.png", stored.get(1).Image);
		assertEquals("b", stored.get(2).Name);
	}
}
