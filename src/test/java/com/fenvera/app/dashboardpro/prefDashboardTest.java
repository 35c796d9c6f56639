/*
 * Opens the settings activity from the dashboard's menu and checks three things. The preference
 * screen holds every key that the dashboard reads, with initial values that match the dashboard's
 * own mOpt fields. Choices made in settings reach the dashboard when it resumes. Changes made on
 * the dashboard itself survive a full restart. openSettings pauses the dashboard, as happens when
 * another activity comes to the front, so that the following resume rereads the preferences.
 */
package com.fenvera.app.dashboardpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings screen, started from the dashboard's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class prefDashboardTest {
	/** The keys that actDashboard.prefLoad reads, each with its field's initial value. */
	private static final Object[][] OPTIONS = {
		{ R.string.dashprefkey_action_click, "0" }, { R.string.dashprefkey_action_longclick, "3" },
		{ R.string.dashprefkey_sensor_delay, "2" }, { R.string.dashprefkey_camera, false },
		{ R.string.dashprefkey_hud, false }, { R.string.dashprefkey_speed_unit, "0" },
		{ R.string.dashprefkey_alt_unit, "0" }, { R.string.dashprefkey_display_color, "4" },
		{ R.string.dashprefkey_view_mode, "0" }, { R.string.dashprefkey_compass_view, true },
		{ R.string.dashprefkey_north_true, true }, { R.string.dashprefkey_gforce_view, true },
		{ R.string.dashprefkey_normal_lt, "4" }, { R.string.dashprefkey_normal_rt, "5" },
		{ R.string.dashprefkey_normal_lb, "9" }, { R.string.dashprefkey_normal_rb, "10" },
		{ R.string.dashprefkey_simple_lt, "4" }, { R.string.dashprefkey_simple_rt, "1" },
		{ R.string.dashprefkey_analog_0, "2" }, { R.string.dashprefkey_analog_1, "1" },
		{ R.string.dashprefkey_analog_2, "3" }, { R.string.dashprefkey_analog_3, "4" },
		{ R.string.dashprefkey_analog_4, "6" }, { R.string.dashprefkey_analog_5, "5" },
		{ R.string.dashprefkey_analog_simple_0, "3" }, { R.string.dashprefkey_analog_simple_1, "6" },
	};

	/**
	 * Collects every declared field whose name starts with mOpt, keyed by field name; comparing
	 * two of these snapshots shows whether a resume changed any option.
	 */
	private static Map<String, Object> options(actDashboard activity) throws IllegalAccessException {
		Map<String, Object> options = new HashMap<String, Object>();
		for (Field field : actDashboard.class.getDeclaredFields()) {
			if (field.getName().startsWith("mOpt")) {
				field.setAccessible(true);
				options.put(field.getName(), field.get(activity));
			}
		}
		return options;
	}

	private static PreferenceScreen openSettings(ActivityController<actDashboard> dashboard) {
		shadowOf(dashboard.get()).clickMenuItem(R.id.menu_setting);
		Intent intent = shadowOf(dashboard.get()).getNextStartedActivity();
		assertEquals(prefDashboard.class.getName(), intent.getComponent().getClassName());
		// The dashboard is paused here so that the test's later resume reloads the preferences
		// that the settings screen wrote.
		dashboard.pause();
		return Robolectric.buildActivity(prefDashboard.class, intent).setup().get().getPreferenceScreen();
	}

	@Test
	public void settingsHoldEveryOptionWithDashboardDefaults() throws Exception {
		ActivityController<actDashboard> dashboard = Dashboard.start();
		// The snapshot is taken before the settings screen exists, so it holds the dashboard's own
		// initial values.
		Map<String, Object> before = options(dashboard.get());
		PreferenceScreen screen = openSettings(dashboard);

		// Boolean entries are checkboxes; string entries are list preferences, whose values are
		// strings such as "2".
		for (Object[] option : OPTIONS) {
			String key = screen.getContext().getString((Integer) option[0]);
			Preference pref = screen.findPreference(key);
			assertNotNull(key, pref);
			if (option[1] instanceof Boolean) {
				assertEquals(key, option[1], ((CheckBoxPreference) pref).isChecked());
			} else {
				assertEquals(key, option[1], ((ListPreference) pref).getValue());
			}
		}
		// Opening settings with their defaults must leave every mOpt field unchanged after resume.
		dashboard.resume();
		assertEquals(before, options(dashboard.get()));
	}

	@Test
	public void choiceInSettingsReachesDashboardOnResume() {
		ActivityController<actDashboard> dashboard = Dashboard.start();
		PreferenceScreen screen = openSettings(dashboard);
		((ListPreference) screen.findPreference("speed_unit")).setValue("1");
		((ListPreference) screen.findPreference("view_mode")).setValue("3");
		((ListPreference) screen.findPreference("sensor_delay")).setValue("0");

		dashboard.resume();
		viewAttitude view = Dashboard.view(dashboard.get());
		assertEquals(3, view.getViewMode());
		// Speed unit 1 draws the unit as "mph", and sensor delay choice 0 gives a delay time of
		// 100.
		assertTrue(Dashboard.texts(Dashboard.draw(view)).contains("mph"));
		assertEquals(100, Dashboard.listener(dashboard.get()).getSensorDelayTime());
	}

	@Test
	public void dashboardChangesAreSavedAndBackAfterRestart() {
		ActivityController<actDashboard> dashboard = Dashboard.start();
		actDashboard activity = dashboard.get();
		shadowOf(activity).clickMenuItem(R.id.menu_toggle_camera);
		shadowOf(activity).clickMenuItem(R.id.menu_toggle_hud);
		// The tap uses the default click action, which advances the view mode from 0 to 1.
		Dashboard.view(activity).performClick();
		shadowOf(activity).clickMenuItem(R.id.menu_toggle_color);
		// Colour item 8 is chosen here; after the restart it draws as red.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
		// A full teardown is done, so the restarted activity is a new instance whose state can
		// only come from the saved preferences.
		dashboard.pause().stop().destroy();

		actDashboard restarted = Dashboard.start().get();
		viewAttitude view = Dashboard.view(restarted);
		// Turning the camera on from the menu is saved as auto-start.
		assertTrue(((viewCameraPreview) restarted.findViewById(R.id.id_preview)).getAutoStart());
		assertTrue(view.getHudMode());
		assertTrue(Dashboard.listener(restarted).getDirectionBottomUp());
		assertEquals(1, view.getViewMode());
		// The HUD is turned off because HUD mode draws its text into a bitmap, leaving no text
		// events on the screen canvas.
		view.setHudMode(false);
		assertEquals(0xFFFF0000, Dashboard.draw(view).getDrawnTextEvent(0).paint.getColor());
	}
}
