/*
 * Drives the app from its home screen into the settings screen, then checks the version summary,
 * the rate and more-apps links and the contact preference's mail intent. open() builds FrmHome,
 * switches to its second tab and clicks the Setting action. It then builds FrmMore from the intent
 * that click started. The rate link comes from the shared UIApplication config, so the test sets
 * mConfig.LinkApp before each open().
 */
package com.zalmetia.animeseries.ui;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import com.zalmetia.animeseries.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Opens the settings from the Setting item of the updating list. */
	private static FrmMore open() throws Exception {
		// Every request made while the home screen loads gets an empty body.
		LocalServer server = new LocalServer(uri -> "");
		FrmHome home = Robolectric.buildActivity(FrmHome.class).setup().get();
		home.getSupportActionBar().selectTab(home.getSupportActionBar().getTabAt(1));
		// Runs the main-looper tasks the tab switch posted before the action is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		LocalServer.clickAction(home, home.getString(R.string.setting));
		server.stop();
		return Robolectric.buildActivity(FrmMore.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void settingsShowVersionContactAndRateLinks() throws Exception {
		((UIApplication) RuntimeEnvironment.getApplication()).mConfig.LinkApp = "market://details?id=rate";
		FrmMore more = open();
		assertEquals("Setting", more.getSupportActionBar().getTitle());
		assertEquals("Version 2.0", more.findPreference("screen_app").getSummary());
		assertEquals("market://details?id=rate", more.findPreference("screen_rateapp").getIntent().getDataString());
		assertEquals(more.getString(R.string.link_moreapp), more.findPreference("screen_moreapp").getIntent().getDataString());

		Preference contact = more.findPreference("screen_contract");
		contact.getOnPreferenceClickListener().onPreferenceClick(contact);
		// The contact click starts a wrapper intent, as a chooser does, and the mail intent itself
		// sits in its EXTRA_INTENT extra.
		Intent email = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "support@mail.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(more.getString(R.string.setting_mail_title), email.getStringExtra(Intent.EXTRA_SUBJECT));

		((UIApplication) RuntimeEnvironment.getApplication()).mConfig.LinkApp = "";
		// An empty LinkApp leaves the rate preference with no intent; a fresh open() is needed to
		// see this because the screen reads the link when it is built.
		assertNull(open().findPreference("screen_rateapp").getIntent());
	}
}
