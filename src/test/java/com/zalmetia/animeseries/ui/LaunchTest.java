/*
 * Robolectric tests of the launch flow. The splash screen's version request succeeds, fails with a
 * server message, or gets a reply that is not a version. A splash that is finished before its
 * reply arrives must open nothing. The tests also check the request URL's token and device id, and
 * the upgrade dialog on the home screen. Each test points the HTTP proxy at either the stub
 * backend or its own LocalServer.
 */
package com.zalmetia.animeseries.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zalmetia.animeseries.LocalServer;
import com.zalmetia.animeseries.data.URLProvider;
import com.zalmetia.animeseries.utils.Constants;
import com.zalmetia.animeseries.utils.Utils;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private LocalServer server;

	@After
	public void stop() {
		// Only some tests create a LocalServer, so it may be null here.
		if (server != null) server.stop();
	}

	private FrmSplash launch() {
		FrmSplash splash = Robolectric.buildActivity(FrmSplash.class).setup().get();
		// The two ways a launch ends are a dialog or the splash finishing.
		LocalServer.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null || splash.isFinishing());
		return splash;
	}

	@Test
	public void versionCheckSavesConfigAndOpensHome() throws Exception {
		BackendServer backend = new BackendServer(new File("stubs/backend"));
		LocalServer.proxyTo(backend.start());
		FrmSplash splash = launch();
		backend.stop();
		assertTrue(splash.isFinishing());
		assertEquals(FrmHome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The splash stores the reply's config in the CONFIG_APP preferences.
		assertEquals("stub-banner", RuntimeEnvironment.getApplication()
				.getSharedPreferences("CONFIG_APP", 0).getString("CONFIG_AdvID", null));
	}

	@Test
	public void otherErrorCodeShowsServerMessageAndOkFinishes() throws Exception {
		// Every request gets an ErrorCode of 2 with a message the dialog must show as given.
		server = new LocalServer(uri -> "{\"ErrorCode\":2,\"Message\":\"Closed for upkeep\"}");
		FrmSplash splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Closed for upkeep", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		// Closing the dialog finishes the splash without opening anything.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void splashLeftBeforeTheReplyOpensNothing() throws Exception {
		CompletableFuture<Void> left = new CompletableFuture<Void>();
		server = new LocalServer(uri -> {
			// Holds every reply until both splashes are finished.
			left.join();
			// The first request gets code 1 and the second code 2, so one reply would normally
			// open the home screen and the other would show a dialog.
			return "{\"ErrorCode\":" + (server.requests.size() == 1 ? 1 : 2) + ",\"Message\":\"Closed for upkeep\"}";
		});
		FrmSplash opening = Robolectric.buildActivity(FrmSplash.class).setup().get();
		FrmSplash failing = Robolectric.buildActivity(FrmSplash.class).setup().get();
		opening.finish();
		failing.finish();
		left.complete(null);
		// Waits until both replies have reached their splashes before checking that neither acted.
		LocalServer.afterEarlierLoads();
		assertNull(shadowOf(opening).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void replyThatIsNotTheVersionShowsConnectError() throws Exception {
		// The word ErrorCode appears in the reply, but the reply is not JSON.
		server = new LocalServer(uri -> "<html>ErrorCode</html>");
		launch();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_error_question),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void requestCarriesTokenAndDeviceId() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.md5("abc"));
		// The space and the slash check the encoding: the URL must end with them as "+" and "%2F".
		Constants.DEVICE_INFOR = "id 1/2";
		Uri url = Uri.parse(URLProvider.getVersion());
		assertEquals("android_animeseries", url.getQueryParameter("os"));
		// The token is the upper-case MD5 of a fixed prefix followed by the URL's own time
		// parameter.
		assertEquals(Utils.md5("SECRET_KEY" + url.getQueryParameter("time")).toUpperCase(), url.getQueryParameter("token"));
		assertTrue(url.toString().endsWith("&deviceid=id+1%2F2"));
	}

	@Test
	public void homeShowsUpgradeDialogOnlyForALaterVersion() throws Exception {
		// An empty reply keeps the splash version request from affecting this test.
		server = new LocalServer(uri -> "");
		UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();
		// The dialog must stay hidden for version 2.0.
		app.mConfig.Version = "2.0";
		Robolectric.buildActivity(FrmHome.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Compared part by part as numbers, 10.0 counts as later even though "1" sorts before "2"
		// as text.
		app.mConfig.Version = "10.0";
		app.mConfig.LinkApp = "market://details?id=later";
		FrmHome home = Robolectric.buildActivity(FrmHome.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.update_message), shadowOf(dialog).getMessage().toString());
		// The neutral button opens the app link as a view intent.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent link = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("market://details?id=later", link.getDataString());
	}
}
