// Stand-in for the app's back end (http://api.example/app/anime_movie_android/), which can't be had
// here. It serves the actions URLProvider builds from the catalogue file beside it, and the
// thumbnails in thumbs/. The app reaches it through the JVM's proxy setting:
//   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
	private final File mFolder;
	private final Map<String, String> mSettings = new HashMap<String, String>();
	private final List<String> mCategories = new ArrayList<String>();
	private final Map<String, List<String>> mVideos = new HashMap<String, List<String>>();
	private final Map<String, String> mDirectLinks = new HashMap<String, String>();
	private HttpServer mServer;

	/**
	 * Reads folder/catalogue.tsv: tab-separated lines "key KEY", "version JSON", "category JSON",
	 * "video ACTION JSON" and "direct PAGE_LINK FILE_LINK"; # starts a comment.
	 */
	public BackendServer(File folder) throws IOException {
		mFolder = folder;
		for (String line : Files.readAllLines(new File(folder, "catalogue.tsv").toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("category")) {
				mCategories.add(f[1]);
			} else if (f[0].equals("video")) {
				mVideos.computeIfAbsent(f[1], k -> new ArrayList<String>()).add(f[2]);
			} else if (f[0].equals("direct")) {
				mDirectLinks.put(f[1], f[2]);
			} else if (f.length == 2) {
				mSettings.put(f[0], f[1]);
			}
		}
	}

	/** Starts on a free loopback port and returns it. */
	public int start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		int status = 200;
		if (path.startsWith("/thumbs/") && new File(mFolder, path).isFile()) {
			body = Files.readAllBytes(new File(mFolder, path).toPath());
		} else if (path.equals("/app/anime_movie_android/")) {
			body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
		} else {
			status = 404;
			body = new byte[0];
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String answer(Map<String, String> q) {
		if (!md5(mSettings.get("key") + q.get("time")).equalsIgnoreCase(q.get("token"))) {
			return "{\"ErrorCode\":2,\"Message\":\"Invalid token\"}";
		}
		String action = String.valueOf(q.get("action"));
		if (action.equals("getversion")) {
			return mSettings.get("version");
		} else if (action.equals("getcategory")) {
			return "{\"Data\":[" + String.join(",", mCategories) + "]}";
		} else if (action.equals("getlistcontent")) {
			List<String> videos = mVideos.getOrDefault(q.get("cate"), new ArrayList<String>());
			int size = Integer.parseInt(q.get("pagesize"));
			int from = Math.min(videos.size(), Integer.parseInt(q.get("pageindex")) * size);
			int to = Math.min(videos.size(), from + size);
			return "{\"More\":\"" + (to < videos.size()) + "\",\"Data\":[" + String.join(",", videos.subList(from, to)) + "]}";
		} else if (action.equals("getlinkdirect") && mDirectLinks.containsKey(q.get("id"))) {
			return "{\"ErrorCode\":0,\"Link\":\"" + mDirectLinks.get(q.get("id")) + "\"}";
		}
		return "{\"ErrorCode\":3,\"Message\":\"Unknown request\"}";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : String.valueOf(raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
