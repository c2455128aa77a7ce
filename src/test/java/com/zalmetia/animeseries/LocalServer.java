/*
 * Test helpers built on the JDK HttpServer and Robolectric's main looper. The server binds to
 * loopback and points the JVM's HTTP proxy at itself, so any host the app asks for is answered by
 * the test's function, and every request URI is recorded. The static helpers click action items,
 * find views, and run the looper until a condition holds. afterEarlierLoads uses DataCache's
 * one-at-a-time loading to wait for earlier loads to finish.
 */
package com.zalmetia.animeseries;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.zalmetia.animeseries.data.DataCache;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A test's own server on loopback, reached through the JVM's proxy setting, that answers each
 * request with what the test's function gives (bytes as ISO-8859-1 text).
 */
public class LocalServer {
	/**
	 * The handler thread appends while the test thread reads, hence a concurrent list.
	 */
	public final List<URI> requests = new CopyOnWriteArrayList<URI>();
	private final HttpServer mServer;

	public LocalServer(Function<URI, String> answer) throws IOException {
		// Port 0 lets the system choose a free port; proxyTo reads the chosen port back.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI());
			// ISO-8859-1 maps chars 0 to 255 to single bytes, so bytes read as such text, like a
			// PNG, go out unchanged.
			byte[] body = answer.apply(exchange.getRequestURI()).getBytes(StandardCharsets.ISO_8859_1);
			// A length of -1 means no body; 0 would switch HttpServer to chunked encoding.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		mServer.start();
		// The proxy is a JVM-wide system property, so it stays set after this server stops until
		// something else sets it.
		proxyTo(mServer.getAddress().getPort());
	}

	public static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public void stop() {
		mServer.stop(0);
	}

	/** Clicks the action-bar item whose title (its content description) is given. */
	public static void clickAction(Activity activity, String title) {
		ArrayList<View> found = new ArrayList<View>();
		// Action items are matched on their content description, not their visible text.
		activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Throws when no view carries the title; the first match wins.
		found.get(0).performClick();
		// Runs the work the click posted before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view of the given class in the tree, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		// Walks depth first in child order, so the first match in that order is returned.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds, while background tasks go on. */
	public static void until(BooleanSupplier condition) {
		// Gives up after 10 seconds with an AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The short sleep lets background threads progress between looper runs.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Runs the main looper until the loads started before this call have handed on their replies,
	 * as loads run one at a time.
	 */
	public static void afterEarlierLoads() {
		String[] reply = { null };
		// String.valueOf turns even a null result into "null", so the wait also ends when this
		// load fails.
		DataCache.getInstance(RuntimeEnvironment.getApplication()).loadData("http://api.example/", result -> reply[0] = String.valueOf(result));
		until(() -> reply[0] != null);
	}
}
