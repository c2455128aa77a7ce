/*
 * Robolectric tests of the two home-screen lists. The category tab sorts its rows, loads
 * thumbnails, opens a video list and searches. The updating tab keeps the server's order,
 * searches, and reloads through Try Again. Both lists react to garbled, empty or late replies. A
 * test of the adapter alone checks sorting and prefix filtering, and another checks that a second
 * load of an image is served from the cache. Tests use either the stub backend or a LocalServer
 * whose replies depend on how many requests it has seen.
 */
package com.zalmetia.animeseries.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.zalmetia.animeseries.LocalServer;
import com.zalmetia.animeseries.bll.Category;
import com.zalmetia.animeseries.data.ImageCache;
import com.zalmetia.animeseries.data.ImageDownloader;
import com.zalmetia.animeseries.ui.adapter.ImageCategory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	private BackendServer backend;
	private LocalServer server;

	@After
	public void stop() {
		if (backend != null) backend.stop();
		if (server != null) server.stop();
	}

	/**
	 * Every HTTP request goes to the stub backend before the home screen starts loading.
	 */
	private FrmHome home() throws Exception {
		backend = new BackendServer(new File("stubs/backend"));
		LocalServer.proxyTo(backend.start());
		return Robolectric.buildActivity(FrmHome.class).setup().get();
	}

	/**
	 * Builds a fresh row from the adapter instead of reading the list's children, so rows off
	 * screen can be read too.
	 */
	private static String name(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.txtName)).getText().toString();
	}

	@Test
	public void categoryTabShowsSortedRowsSearchesAndOpensVideoList() throws Exception {
		FrmHome home = home();
		ListView list = ((FrmCategory) home.getSupportFragmentManager().findFragmentById(android.R.id.content)).getListView();
		// The stub backend serves three categories.
		LocalServer.until(() -> list.getAdapter().getCount() == 3);
		// Rows are sorted by name, so the alphabetically first one is at 0 and the last at 2.
		assertEquals("Bleach", name(list, 0));
		assertEquals("One Piece", name(list, 2));
		ImageView thumb = (ImageView) list.getChildAt(1).findViewById(R.id.image);
		String image = "http://img.example/thumbs/naruto.png";
		// Waits until the thumbnail is in the memory cache and the row shows that very bitmap, not
		// the placeholder.
		LocalServer.until(() -> ImageCache.getInstance().getImageFromCache(image) != null
				&& ((BitmapDrawable) thumb.getDrawable()).getBitmap() == ImageCache.getInstance().getImageFromCache(image));

		// Clicking a row starts FrmVideoPlayList with the row's Name, Action and Update as extras.
		shadowOf(list).performItemClick(1);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(FrmVideoPlayList.class.getName(), open.getComponent().getClassName());
		assertEquals("Naruto", open.getStringExtra("Name"));
		assertEquals("naruto", open.getStringExtra("Action"));
		assertEquals("Episode 4", open.getStringExtra("Update"));

		LocalServer.clickAction(home, "Search");
		LocalServer.find(home.getWindow().getDecorView(), SearchView.class).setQuery("na", false);
		// The query matches the start of names, so only one row remains.
		LocalServer.until(() -> list.getAdapter().getCount() == 1);
		assertEquals("Naruto", name(list, 0));
	}

	@Test
	public void categoryTabToastsOnGarbledAndEmptyReplies() throws Exception {
		// The first request gets a JSON object without the expected data, and every later one gets
		// an empty body.
		server = new LocalServer(uri -> server.requests.size() == 1 ? "{\"Error\":1}" : "");
		Robolectric.buildActivity(FrmHome.class).setup();
		LocalServer.until(() -> ShadowToast.getLatestToast() != null);
		// The garbled reply shows the lost-data toast.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_lostdata), ShadowToast.getTextOfLatestToast());
		FrmHome home = Robolectric.buildActivity(FrmHome.class).setup().get();
		LocalServer.until(() -> ShadowToast.shownToastCount() == 2);
		// The empty reply shows the disconnection toast, and the list's empty view shows its
		// connect-error text once.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_disconnection), ShadowToast.getTextOfLatestToast());
		ArrayList<View> emptyText = new ArrayList<View>();
		home.getWindow().getDecorView().findViewsWithText(emptyText, "Connect error", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, emptyText.size());
	}

	@Test
	public void listsLeftBeforeTheirReplyIgnoreIt() throws Exception {
		CompletableFuture<String> reply = new CompletableFuture<String>();
		// Every reply waits until the test releases it.
		server = new LocalServer(uri -> reply.join());
		ActivityController<FrmHome> controller = Robolectric.buildActivity(FrmHome.class).setup();
		FragmentManager fragments = controller.get().getSupportFragmentManager();
		fragments.beginTransaction().add(android.R.id.content, new FrmUpdating()).commit();
		fragments.executePendingTransactions();
		// The activity and its fragments are destroyed while the loads still wait for their
		// replies.
		controller.pause().stop().destroy();
		reply.complete("");
		LocalServer.afterEarlierLoads();
		// The released replies produce no toast, so destroyed lists ignore them.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	private static FrmUpdating2 updatingTab(FrmHome home) {
		// Selecting the second tab adds FrmUpdating2 and hides the category fragment.
		home.getSupportActionBar().selectTab(home.getSupportActionBar().getTabAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		// findFragmentById returns the most recently added fragment at that container, which here
		// is the updating tab.
		return (FrmUpdating2) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void updatingTabShowsServerOrderOpensVideoListAndSearches() throws Exception {
		FrmHome home = home();
		FrmUpdating2 tab = updatingTab(home);
		LocalServer.until(() -> tab.mList.getAdapter().getCount() == 3);
		// The server's order is kept, so the row the category tab would sort last shows first
		// here.
		assertEquals("One Piece", name(tab.mList, 0));
		assertEquals("Bleach", name(tab.mList, 2));
		// With rows present, the empty view stays hidden.
		assertEquals(View.GONE, tab.mEmptyContainer.getVisibility());
		shadowOf(tab.mList).performItemClick(2);
		assertEquals("bleach", shadowOf(home).getNextStartedActivity().getStringExtra("Action"));
		LocalServer.clickAction(home, "Search");
		LocalServer.find(home.getWindow().getDecorView(), SearchView.class).setQuery("b", false);
		LocalServer.until(() -> tab.mList.getAdapter().getCount() == 1);
		assertEquals("Bleach", name(tab.mList, 0));
	}

	@Test
	public void updatingTabTryAgainReloadsAfterAFailedLoad() throws Exception {
		String feed = new String(Files.readAllBytes(new File("stubs/backend/catalogue.tsv").toPath()), StandardCharsets.UTF_8);
		// Cuts out one category object from the stub data: from its opening brace to the first
		// closing brace after its name.
		String category = feed.substring(feed.indexOf("{\"Name\":\"Naruto\""), feed.indexOf("}", feed.indexOf("\"Naruto\"")) + 1);
		// The first two requests, the category tab's load and the updating tab's load, get empty
		// replies; the third, from Try Again, gets one row.
		server = new LocalServer(uri -> server.requests.size() <= 2 ? "" : "{\"Data\":[" + category + "]}");
		FrmUpdating2 tab = updatingTab(Robolectric.buildActivity(FrmHome.class).setup().get());
		// Waits until the failure has settled: both requests done, empty view shown, progress
		// hidden.
		LocalServer.until(() -> server.requests.size() == 2 && tab.mEmptyContainer.getVisibility() == View.VISIBLE
				&& tab.mProgressContainer.getVisibility() == View.GONE);
		tab.bntTryAgain.performClick();
		// Try Again shows the progress view at once, before its reply comes in.
		assertEquals(View.VISIBLE, tab.mProgressContainer.getVisibility());
		LocalServer.until(() -> tab.mList.getAdapter().getCount() == 1);
		assertEquals("Naruto", name(tab.mList, 0));
		assertEquals(View.GONE, tab.mEmptyContainer.getVisibility());
	}

	@Test
	public void categoryAdapterFiltersByPrefixAndSortsOnlyTypeZero() {
		ArrayList<Category> rows = new ArrayList<Category>();
		for (String name : new String[] { "naruto", "Boruto Naruto", "ace", "Bleach" }) {
			Category cate = new Category();
			cate.Name = name;
			rows.add(cate);
		}
		// With a last argument of 1, the adapter keeps rows in the order given.
		ImageCategory kept = new ImageCategory(RuntimeEnvironment.getApplication(), new ArrayList<Category>(), 1);
		kept.updateData(rows);
		assertEquals("naruto", kept.getData().get(0).Name);
		ImageCategory sorted = new ImageCategory(RuntimeEnvironment.getApplication(), new ArrayList<Category>(), 0);
		sorted.updateData(rows);
		// With 0, names are sorted ignoring case: ace, Bleach, Boruto Naruto, naruto.
		assertEquals("ace", sorted.getData().get(0).Name);
		assertEquals("naruto", sorted.getData().get(3).Name);
		sorted.getFilter().filter("NAR");
		// The filter matches the start of the name, ignoring case, so "NAR" keeps naruto but not a
		// name that only contains it later.
		LocalServer.until(() -> sorted.getCount() == 1);
		assertEquals("naruto", sorted.getData().get(0).Name);
		sorted.getFilter().filter("zz");
		LocalServer.until(() -> sorted.getCount() == 0);
		Category later = new Category();
		later.Name = "Air";
		sorted.updateData(new ArrayList<Category>(Arrays.asList(later)));
		sorted.getFilter().filter(null);
		// A null filter brings back all rows, including the one added while the filter was active,
		// giving 5.
		LocalServer.until(() -> sorted.getCount() == 5);
		// The added row is sorted in with the others, so Air lands at index 1 after ace.
		assertEquals("Air", sorted.getData().get(1).Name);
	}

	@Test
	public void secondLoadOfAnImageComesFromTheCache() throws Exception {
		byte[] png = Files.readAllBytes(new File("stubs/backend/thumbs/bleach.png").toPath());
		// The PNG goes through ISO-8859-1 text so LocalServer sends its bytes unchanged.
		server = new LocalServer(uri -> new String(png, StandardCharsets.ISO_8859_1));
		Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		ImageDownloader downloader = new ImageDownloader(RuntimeEnvironment.getApplication(), placeholder);
		ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		downloader.loadImage("http://img.example/cache-test.png", first);
		// A fresh URL has nothing cached, so the placeholder shows at once.
		assertSame(placeholder, ((BitmapDrawable) first.getDrawable()).getBitmap());
		LocalServer.until(() -> ((BitmapDrawable) first.getDrawable()).getBitmap() != placeholder);
		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		downloader.loadImage("http://img.example/cache-test.png", second);
		// The second view gets the very same bitmap straight from the memory cache.
		assertSame(((BitmapDrawable) first.getDrawable()).getBitmap(), ((BitmapDrawable) second.getDrawable()).getBitmap());
		// Only the first load reached the server.
		assertEquals(1, server.requests.size());
	}
}
