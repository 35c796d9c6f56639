/*
 * Draws the attitude view through Dashboard.draw and checks what the recorded canvas received:
 * texts, counts of circles and lines, and paint colours. Inputs reach the view through preferences
 * read on start or resume, through sensor samples and through GPS fixes. azimuthToString and
 * _convertCoordinate are checked by calling them directly.
 */
package com.fenvera.app.dashboardpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * What the dashboard's attitude view draws in each view mode and with each display option.
 */
@RunWith(RobolectricTestRunner.class)
public class viewAttitudeTest {
	@Test
	public void fiveViewModesAndHudDraw() {
		viewAttitude view = Dashboard.view(Dashboard.start().get());
		// Dashboard.draw creates a bitmap of the view's size, which needs a width and a height
		// above zero.
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);

		view.setViewMode(0);
		List<String> detail = Dashboard.texts(Dashboard.draw(view));
		assertTrue(detail.containsAll(Arrays.asList("Satellites", "Speed(km/h)", "G-force", "Azimuth", "Pitch", "Roll")));
		view.setViewMode(1);
		List<String> normal = Dashboard.texts(Dashboard.draw(view));
		assertTrue(normal.containsAll(Arrays.asList("Bearing", "Speed(km/h)", "Pitch", "Roll")));
		view.setViewMode(2);
		ShadowLegacyCanvas simple = Dashboard.draw(view);
		// In simple mode the first text drawn is "0".
		assertEquals("0", simple.getDrawnTextEvent(0).text);
		assertTrue(Dashboard.texts(simple).containsAll(Arrays.asList("Bearing", "Satellites")));
		view.setViewMode(3);
		// Analog mode 3 draws six circles and mode 4 draws two.
		assertEquals(6, Dashboard.draw(view).getCirclePaintHistoryCount());
		view.setViewMode(4);
		assertEquals(2, Dashboard.draw(view).getCirclePaintHistoryCount());

		// the HUD picture is drawn off-screen and only its mirror reaches the screen
		view.setViewMode(0);
		view.setHudMode(true);
		ShadowLegacyCanvas hud = Dashboard.draw(view);
		// In HUD mode no text reaches the screen canvas, only the bitmap holding the picture.
		assertEquals(0, hud.getTextHistoryCount());
		assertTrue(hud.getDescription(), hud.getDescription().contains("Bitmap"));
	}

	@Test
	public void compassScaleAndGForceBarFollowTheirOptions() {
		ActivityController<actDashboard> controller = Dashboard.start();
		viewAttitude view = Dashboard.view(controller.get());
		ShadowLegacyCanvas shown = Dashboard.draw(view);
		// facing north, the compass scale labels 0° and 30°
		assertTrue(Dashboard.texts(shown).contains("3"));

		// The options are read on resume, so they are changed while the activity is paused.
		controller.pause();
		Dashboard.pref(R.string.dashprefkey_compass_view, false);
		Dashboard.pref(R.string.dashprefkey_gforce_view, false);
		controller.resume();
		ShadowLegacyCanvas hidden = Dashboard.draw(view);
		assertFalse(Dashboard.texts(hidden).contains("3"));
		// gone: the six ticks of the compass scale, and the bar with its marker and its three ticks
		// for the default G scale of 0 to 2
		assertEquals(shown.getLinePaintHistoryCount() - 12, hidden.getLinePaintHistoryCount());
	}

	@Test
	public void compassJustEastOfNorthLabelsNorthOnce() {
		Sensor accel = Dashboard.addSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = Dashboard.addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		actDashboard activity = Dashboard.start().get();
		viewAttitude view = Dashboard.view(activity);
		// upright in portrait, facing 5° east of north
		float east = (float) Math.toRadians(5);
		Dashboard.sense(mag, -20f * (float) Math.sin(east), -30f, -20f * (float) Math.cos(east));
		Dashboard.sense(accel, 0f, SensorManager.GRAVITY_EARTH, 0f);
		// The magnetic vector's horizontal part is turned 5° from north, and a tolerance of 0.5
		// allows for rounding.
		assertEquals(5f, Dashboard.listener(activity).getAzimuth(), 0.5f);

		// the scale's 0° tick is labelled once; the other "N" names the heading
		assertEquals(2, Collections.frequency(Dashboard.texts(Dashboard.draw(view)), "N"));
		// the analog compass dial's 0° tick likewise, beside the "N" of the bearing dial
		view.setViewMode(3);
		// Analog mode 3 is also expected to draw exactly two "N" labels.
		assertEquals(2, Collections.frequency(Dashboard.texts(Dashboard.draw(view)), "N"));
	}

	@Test
	public void speedAndAltitudeFollowTheirUnits() {
		Dashboard.pref(R.string.dashprefkey_view_mode, 1);
		Dashboard.pref(R.string.dashprefkey_normal_lt, 5);
		Dashboard.pref(R.string.dashprefkey_normal_rt, 2);
		Dashboard.pref(R.string.dashprefkey_speed_unit, 1);
		Dashboard.pref(R.string.dashprefkey_alt_unit, 1);
		ActivityController<actDashboard> controller = Dashboard.start();
		viewAttitude view = Dashboard.view(controller.get());
		// The two normal-mode slots chosen above show speed and altitude, in miles per hour and
		// feet.
		Dashboard.locate(LocationManager.GPS_PROVIDER, 35.5, 139.25, 100, 10f, 90f);
		// 10 m/s ≈ 22.37 mph, shown as "22"; 100 m ≈ 328.08 ft, shown as "328".
		assertTrue(Dashboard.texts(Dashboard.draw(view)).containsAll(Arrays.asList("Speed(mph)", "22", "Altitude(ft)", "328")));

		controller.pause();
		Dashboard.pref(R.string.dashprefkey_speed_unit, 2);
		Dashboard.pref(R.string.dashprefkey_alt_unit, 0);
		controller.resume();
		// 10 m/s ≈ 19.44 knots, shown as "19"; the altitude is back in metres as "100".
		assertTrue(Dashboard.texts(Dashboard.draw(view)).containsAll(Arrays.asList("Speed(kts)", "19", "Altitude(m)", "100")));
		// below 10 knots one decimal is shown
		Dashboard.locate(LocationManager.GPS_PROVIDER, 35.5, 139.25, 100, 2f, 90f);
		// 2 m/s ≈ 3.888 knots, which is below 10 and so is shown with one decimal as "3.9".
		assertTrue(Dashboard.texts(Dashboard.draw(view)).contains("3.9"));
	}

	@Test
	public void azimuthNamesTheNearestOfEightSectors() {
		viewAttitude view = Dashboard.view(Dashboard.start().get());

		// Each of the eight names covers 45° centred on its direction, so the edges lie at 22.5°
		// and 337.5°: 22 is N, 23 is NE, 337 is NW and 338 is N again.
		assertEquals("N", view.azimuthToString(0f));
		assertEquals("N", view.azimuthToString(22f));
		assertEquals("NE", view.azimuthToString(23f));
		assertEquals("S", view.azimuthToString(180f));
		assertEquals("NW", view.azimuthToString(337f));
		assertEquals("N", view.azimuthToString(338f));
	}

	@Test
	public void coordinatesTakeTheirHemisphere() {
		viewAttitude view = Dashboard.view(Dashboard.start().get());

		// The fraction of a degree becomes minutes and seconds (0.5° = 30', 0.25° = 15'). The sign
		// picks N or S, or E or W; zero gets no letter, and its leading space remains.
		assertEquals("N 35°30'0\"", view._convertCoordinate(35.5, true));
		assertEquals("S 35°30'0\"", view._convertCoordinate(-35.5, true));
		assertEquals("E 139°15'0\"", view._convertCoordinate(139.25, false));
		assertEquals("W 139°15'0\"", view._convertCoordinate(-139.25, false));
		assertEquals(" 0°0'0\"", view._convertCoordinate(0.0, true));
	}
}
