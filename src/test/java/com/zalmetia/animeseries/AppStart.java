/*
 * Command-line entry that runs a single Robolectric test through JUnitCore. The test starts the
 * backend from the stubs folder, sends all HTTP through it as a proxy, and launches the splash
 * screen. It then opens the activity the splash starts, waits for the category rows, and prints
 * the screen name, the tabs and each row. The exit code is 0 only when the test passes.
 */
package com.zalmetia.animeseries;

import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.zalmetia.animeseries.bll.Category;
import com.zalmetia.animeseries.ui.FrmCategory;
import com.zalmetia.animeseries.ui.FrmHome;
import com.zalmetia.animeseries.ui.FrmSplash;
import com.zalmetia.animeseries.ui.adapter.ImageCategory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric against the stand-in back end in stubs/ and prints what the
 * home screen shows. Run by start.sh.
 */
public class AppStart {
	public static void main(String[] args) {
		// Set before JUnitCore starts the runner, so Robolectric reads it when it loads.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() throws Exception {
			BackendServer server = new BackendServer(new File("stubs/backend"));
			// From here on every HTTP request of the app goes to the backend's port.
			LocalServer.proxyTo(server.start());
			FrmSplash splash = Robolectric.buildActivity(FrmSplash.class).setup().get();
			Intent[] next = new Intent[1];
			// The one-element array lets the lambda store the started intent; the wait ends once
			// the splash has started something.
			LocalServer.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
			// Built from the splash's intent, so any extras it carries reach the home screen.
			FrmHome home = Robolectric.buildActivity(FrmHome.class, next[0]).setup().get();
			// After setup the category tab is selected, so its fragment is the one at
			// android.R.id.content.
			FrmCategory list = (FrmCategory) home.getSupportFragmentManager().findFragmentById(android.R.id.content);
			ImageCategory rows = (ImageCategory) list.getListView().getAdapter();
			// Rows arrive from a background load, so the main looper has to be run until at least
			// one is there.
			LocalServer.until(() -> rows.getCount() > 0);
			ActionBar bar = home.getSupportActionBar();
			System.out.println("Screen: " + home.getClass().getSimpleName() + ", title: " + bar.getTitle());
			for (int i = 0; i < bar.getTabCount(); i++) {
				System.out.println("Tab: " + bar.getTabAt(i).getText());
			}
			for (Category cate : rows.getData()) {
				System.out.println("Row: " + cate.Name + " | " + cate.Update);
			}
			server.stop();
		}
	}
}
