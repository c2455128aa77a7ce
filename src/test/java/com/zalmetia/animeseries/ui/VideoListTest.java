/*
 * Tests the video list screen: paging while the server says More is true, the lost-data toast and
 * retry, the banner and the interstitial counter, and what a tap does for each kind of video. Most
 * tests answer HTTP with a LocalServer handler made from page() and video(). The player tests
 * instead use BackendServer over the catalogue in stubs/backend. ParserLoader's link resolution is
 * tested by calling doInBackground directly in resolve().
 */
package com.zalmetia.animeseries.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.google.ads.AdView;
import com.zalmetia.animeseries.LocalServer;
import com.zalmetia.animeseries.bll.Video;
import com.zalmetia.animeseries.player.MyPlayer;
import com.zalmetia.animeseries.youtube.OpenYouTubePlayerActivity;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
	private BackendServer backend;
	private LocalServer server;

	/**
	 * Whichever server a test started is stopped here, even when the test failed, so no port or
	 * proxy outlives it.
	 */
	@After
	public void stop() {
		if (backend != null) backend.stop();
		if (server != null) server.stop();
	}

	/**
	 * setup() takes the activity through create, start and resume; Name becomes the action bar
	 * title, and Action is passed on as given.
	 */
	private static ActivityController<FrmVideoPlayList> open(String name, String action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrmVideoPlayList.class)
				.putExtra("Name", name).putExtra("Action", action);
		return Robolectric.buildActivity(FrmVideoPlayList.class, intent).setup();
	}

	/**
	 * Builds one JSON list entry by plain concatenation, so the arguments must hold no quotes or
	 * backslashes; every entry points at the same .png image, which page() answers with an empty
	 * body.
	 */
	private static String video(String name, String type, String link) {
		return "{\"Name\":\"" + name + "\",\"Type\":\"" + type + "\",\"Link\":\"" + link + "\",\"Image\":\"http://img.example/v.png\"}";
	}

	/** The page index of each list request the server got. */
	private List<String> pages() {
		// Keeps only the queries that mention getlistcontent and reparses each one with Uri, where
		// the leading ? makes it a query string; the result keeps the order of server.requests.
		return server.requests.stream().map(URI::getQuery).filter(q -> q != null && q.contains("getlistcontent"))
				.map(q -> Uri.parse("?" + q).getQueryParameter("pageindex")).collect(Collectors.toList());
	}

	/**
	 * Thumbnail (.png) requests get an empty body and everything else gets a list page, e.g.
	 * page(uri, "false", v) gives {"More":"false","Data":[v]}.
	 */
	private static String page(URI uri, String more, String... videos) {
		return uri.getPath().endsWith(".png") ? "" : "{\"More\":\"" + more + "\",\"Data\":[" + String.join(",", videos) + "]}";
	}

	/**
	 * The sleep lets background loads finish, and the idle then runs the results they posted to
	 * the main looper.
	 */
	private static void settle() throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesLoadWhileMoreIsTrueAndRefreshStartsAgain() throws Exception {
		// More is "true" only for pageindex=0, so the list asks for page 1 and then stops; with
		// one video per page the count reaches 2.
		server = new LocalServer(uri -> page(uri, String.valueOf(uri.getQuery().contains("pageindex=0")), video("Episode", "0", "http://media.example/e.mp4")));
		FrmVideoPlayList list = open("Naruto", "naruto").get();
		assertEquals("Naruto", list.getSupportActionBar().getTitle());
		LocalServer.until(() -> list.mAdapter.getCount() == 2);
		settle();
		assertEquals(List.of("0", "1"), pages());
		LocalServer.clickAction(list, "Refresh");
		// Refresh starts again at page 0, so the requests become 0, 1, 0, 1 and the count is 2
		// again rather than 4.
		LocalServer.until(() -> pages().size() == 4 && list.mAdapter.getCount() == 2);
		assertEquals(List.of("0", "1", "0", "1"), pages());
	}

	@Test
	public void failedPageShowsLostDataAndIsAskedAgain() throws Exception {
		// The first list request, seen when pages() has size 1, gets the Invalid token error, and
		// every later one gets a page with More false.
		server = new LocalServer(uri -> pages().size() == 1 ? "{\"ErrorCode\":2,\"Message\":\"Invalid token\"}" : page(uri, "false", video("Episode", "0", "http://media.example/e.mp4")));
		FrmVideoPlayList list = open("Naruto", "naruto").get();
		LocalServer.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(list.getString(R.string.connect_lostdata), ShadowToast.getTextOfLatestToast());
		// A new layout pass makes the list ask for the failed page again, which is why page 0
		// appears twice.
		list.mList.requestLayout();
		LocalServer.until(() -> list.mAdapter.getCount() == 1);
		assertEquals(List.of("0", "0"), pages());
	}

	@Test
	public void bannerFollowsTheConfigAndTwentyTapsBringAnInterstitial() throws Exception {
		server = new LocalServer(uri -> page(uri, "false", video("Trailer", "1", "abc")));
		UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();
		// With Adv 1 and AdvType 1 the banner slot stays empty; after that, AdvType 0 puts an
		// AdView in it.
		app.mConfig.Adv = 1;
		app.mConfig.AdvType = 1;
		assertEquals(0, ((FrameLayout) open("Naruto", "naruto").get().findViewById(R.id.advLayout)).getChildCount());
		app.mConfig.AdvType = 0;
		// Preset to 19 so that the single tap below is the twentieth view.
		app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putInt("COUNT_VIEW", 19).commit();
		ActivityController<FrmVideoPlayList> controller = open("Naruto", "naruto");
		FrmVideoPlayList list = controller.get();
		assertTrue(((FrameLayout) list.findViewById(R.id.advLayout)).getChildAt(0) instanceof AdView);
		LocalServer.until(() -> list.mAdapter.getCount() == 1);
		shadowOf(list.mList).performItemClick(0);
		// The tap alone opens no dialog; the interstitial shows only after the activity is paused
		// and resumed and the main looper has run, and COUNT_VIEW is then back to 0.
		assertNull(ShadowDialog.getLatestDialog());
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ShadowDialog.getLatestDialog());
		assertEquals(0, app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getInt("COUNT_VIEW", -1));
	}

	/**
	 * Routes the app's HTTP to the catalogue server through LocalServer.proxyTo, then waits for
	 * the four videos that the later tests tap by positions 0 to 3.
	 */
	private FrmVideoPlayList naruto() throws Exception {
		backend = new BackendServer(new File("stubs/backend"));
		LocalServer.proxyTo(backend.start());
		FrmVideoPlayList list = open("Naruto", "naruto").get();
		LocalServer.until(() -> list.mAdapter.getCount() == 4);
		return list;
	}

	private static AlertDialog tap(FrmVideoPlayList list, int position) {
		shadowOf(list.mList).performItemClick(position);
		LocalServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void directVideoPlaysInMyPlayer() throws Exception {
		FrmVideoPlayList list = naruto();
		AlertDialog dialog = tap(list, 0);
		assertEquals("Naruto 1", shadowOf(dialog).getTitle().toString());
		// The positive button plays the video inside the app: it starts MyPlayer with the link in
		// LINK_VIDEO, and MyPlayer hands that link to its VideoView.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(MyPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals("http://media.example/naruto/1.mp4", play.getStringExtra("LINK_VIDEO"));
		MyPlayer player = Robolectric.buildActivity(MyPlayer.class, play).setup().get();
		VideoView video = LocalServer.find(player.getWindow().getDecorView(), VideoView.class);
		assertEquals("http://media.example/naruto/1.mp4", shadowOf(video).getVideoURIString());
	}

	@Test
	public void pageLinkIsResolvedByTheServerAndOfferedToVideoApps() throws Exception {
		FrmVideoPlayList list = naruto();
		AlertDialog dialog = tap(list, 2);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://media.example/naruto/3.mp4", view.getDataString());
		assertEquals("video/*", view.getType());
	}

	@Test
	public void youTubeVideoIsHandedToTheYouTubeApp() throws Exception {
		FrmVideoPlayList list = naruto();
		shadowOf(list.mList).performItemClick(3);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(OpenYouTubePlayerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("ytv://nrt4video", open.getDataString());
		OpenYouTubePlayerActivity youTube = Robolectric.buildActivity(OpenYouTubePlayerActivity.class, open).setup().get();
		assertEquals("vnd.youtube://nrt4video", shadowOf(youTube).getNextStartedActivity().getDataString());
		assertTrue(youTube.isFinishing());
	}

	@Test
	public void unresolvedLinkShowsDoesNotExist() throws Exception {
		// The handler never answers with a link, so resolving this item fails: a toast says the
		// video does not exist and no dialog opens.
		server = new LocalServer(uri -> page(uri, "false", video("Lost", "2", "http://pages.example/lost")));
		FrmVideoPlayList list = open("Naruto", "naruto").get();
		LocalServer.until(() -> list.mAdapter.getCount() == 1);
		shadowOf(list.mList).performItemClick(0);
		LocalServer.until(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This video does not exist"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The link ParserLoader resolves for a video of the given type whose host page is the given text. */
	private String resolve(String type, String hostPage) throws Exception {
		server = new LocalServer(uri -> uri.getHost().equals("host.example") ? hostPage : page(uri, "false"));
		Video video = new Video();
		video.Type = type;
		video.Link = "http://host.example/watch";
		String link = open("Host", "host").get().new ParserLoader().doInBackground(video);
		server.stop();
		return link;
	}

	@Test
	public void resolvedLinksFollowTheQualityRule() throws Exception {
		String redirector = "http://redirector.googlevideo.com/videoplayback?id=1&itag=";
		// Type 6 lists itag|url pairs after fmt_list=. When 5, 18 and 22 are on offer the itag 18
		// link wins, and when only 22 is listed that one is used. Entries with no prefix still
		// yield the itag=18 URL. A cut-off URL gives an empty string.
		assertEquals(redirector + "18", resolve("6", "x fmt_list=5|" + redirector + "5,18|" + redirector + "18,22|" + redirector + "22;';"));
		assertEquals(redirector + "22", resolve("6", "x fmt_list=22|" + redirector + "22;';"));
		assertEquals(redirector + "18", resolve("6", "x fmt_list=" + redirector + "5," + redirector + "18;';"));
		assertEquals("", resolve("6", "x fmt_list=5|" + redirector.substring(0, 10) + ";';"));
	}

	@Test
	public void hostPagesGiveTheirFileLinkOrNone() throws Exception {
		String file = "http://files.example/video/episode-1.mp4";
		// Type 13 pages give the 'file' value of player({...}) and type 11 pages the file: "..."
		// value of setup({...}); a page with neither gives an empty string.
		assertEquals(file, resolve("13", "player({'file': '" + file + "', 'image': 'x'})"));
		assertEquals(file, resolve("11", "setup({file: \"" + file + "\", width: 1})"));
		assertEquals("", resolve("13", "<html>no player</html>"));
	}
}
