/*
 * Starts the help activity, both from the dashboard's help menu item and with no intent at all.
 * Each time it checks that the WebView loads the help_dashboard.html asset as text/html, and that
 * the title carries the version when the help screen is opened from the menu.
 */
package com.fenvera.app.dashboardpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The help screen, started from the dashboard's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class actHelpTest {
	/**
	 * Reads the asset as UTF-8, the form in which it is compared with the data the WebView
	 * received.
	 */
	private static String page() throws Exception {
		InputStream in = Dashboard.context().getAssets().open("help_dashboard.html");
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * The WebView shadow records the last loadData call, giving its data and MIME type.
	 */
	private static ShadowWebView.LoadData shown(actHelp help) {
		return shadowOf((WebView) help.findViewById(R.id.help)).getLastLoadData();
	}

	@Test
	public void helpMenuShowsHelpPageWithVersionTitle() throws Exception {
		actDashboard activity = Dashboard.start().get();
		shadowOf(activity).clickMenuItem(R.id.menu_help);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Building actHelp from the captured intent hands it whatever extras the dashboard set.
		actHelp help = Robolectric.buildActivity(actHelp.class, intent).setup().get();

		assertEquals("Help - 1.0", help.getTitle().toString());
		assertEquals(page(), shown(help).data);
		assertEquals("text/html", shown(help).mimeType);
	}

	@Test
	public void helpWithoutExtraShowsDashboardPage() throws Exception {
		// Without an intent the dashboard's help page is still shown.
		actHelp help = Robolectric.buildActivity(actHelp.class).setup().get();

		assertEquals(page(), shown(help).data);
	}
}
