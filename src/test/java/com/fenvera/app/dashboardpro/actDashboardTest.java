/*
 * Drives the dashboard activity the way a user does: launching it, pausing and resuming it,
 * tapping and long-pressing the view, using the options menu and its chooser dialogs, and pressing
 * the power key. Each test then checks the effect on the attitude view, the AttitudeListener, the
 * camera preview, the wake lock and the location registrations. Preferences are written with
 * Dashboard.pref either before start or between pause and resume, since those are the points where
 * the activity reads them. ShadowOneCamera, enabled per test through @Config, stands for a single
 * camera that refuses a second open and refuses preview sizes it does not list.
 */
package com.fenvera.app.dashboardpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import zom.zara.sensor.AttitudeListener;

@RunWith(RobolectricTestRunner.class)
public class actDashboardTest {
	@Test
	public void launcherStartsDashboardWithListenerAndWakeLock() {
		// Dashboard.pref stores any non-Boolean value through toString, so this preference holds
		// the string "3".
		Dashboard.pref(R.string.dashprefkey_view_mode, 3);
		ActivityController<actDashboard> controller = Dashboard.start();
		actDashboard activity = controller.get();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertNotNull((viewCameraPreview) activity.findViewById(R.id.id_preview));
		assertEquals(3, Dashboard.view(activity).getViewMode());

		ShadowLocationManager locations = Dashboard.locations();
		// Exactly one update listener is registered per provider, and the GPS status listener is
		// the AttitudeListener itself.
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		assertTrue(locations.getGpsStatusListeners().get(0) instanceof AttitudeListener);
		// No sensors were added, so starting reports the missing accelerometer as the latest
		// toast.
		assertEquals(activity.getString(R.string.error_sensor_accel), ShadowToast.getTextOfLatestToast());
		// The latest wake lock is held while the activity is resumed and is released when it
		// pauses.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		// Pausing removes every location update listener and every GPS status listener, not only
		// those for one provider.
		controller.pause();
		assertFalse(lock.isHeld());
		assertTrue(locations.getLocationUpdateListeners().isEmpty());
		assertTrue(locations.getGpsStatusListeners().isEmpty());
	}

	@Test
	public void tapAdvancesViewAndLongPressTogglesHud() {
		// Mode 4 is the last of the five view modes, so a tap with the default click action wraps
		// to mode 0.
		Dashboard.pref(R.string.dashprefkey_view_mode, 4);
		actDashboard activity = Dashboard.start().get();
		viewAttitude view = Dashboard.view(activity);

		assertTrue(view.performClick());
		assertEquals(0, view.getViewMode());
		// A long press with the default long-click action turns the HUD on, and the listener's
		// direction flips along with it.
		assertTrue(view.performLongClick());
		assertTrue(view.getHudMode());
		assertTrue(Dashboard.listener(activity).getDirectionBottomUp());
	}

	@Test
	public void actionsChosenInSettingsAreHonoured() {
		// With click action 1, a tap steps through the display colours; with long-click action 0,
		// a long press advances the view mode. The colour starts at 9.
		Dashboard.pref(R.string.dashprefkey_action_click, 1);
		Dashboard.pref(R.string.dashprefkey_action_longclick, 0);
		Dashboard.pref(R.string.dashprefkey_display_color, 9);
		actDashboard activity = Dashboard.start().get();
		viewAttitude view = Dashboard.view(activity);

		// next colour after yellow wraps to white
		view.performClick();
		assertEquals(0xFFFFFFFF, Dashboard.draw(view).getDrawnTextEvent(0).paint.getColor());
		view.performClick();
		assertEquals(0xFF000000, Dashboard.draw(view).getDrawnTextEvent(0).paint.getColor());
		// The long press now advances the view mode from 0 to 1 and leaves the HUD off.
		view.performLongClick();
		assertEquals(1, view.getViewMode());
		assertFalse(view.getHudMode());
	}

	@Test
	public void zeroPointMeasuresFromCurrentAttitudeUntilReset() {
		Sensor accel = Dashboard.addSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = Dashboard.addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		actDashboard activity = Dashboard.start().get();
		AttitudeListener listener = Dashboard.listener(activity);
		Dashboard.sense(mag, 5f, -30f, -30f);
		Dashboard.sense(accel, 2f, 9f, 3f);
		float pitch = listener.getPitch();
		float roll = listener.getRoll();
		// A delta of 1 demands pitch and roll at least one degree away from zero, so the shift
		// made by the zero point is visible.
		assertNotEquals(0f, pitch, 1f);
		assertNotEquals(0f, roll, 1f);

		// Setting the zero point takes the current attitude as the reference, so pitch and roll
		// read 0; resetting brings back the raw values saved above.
		shadowOf(activity).clickMenuItem(R.id.menu_zeropoint_set);
		assertEquals(0f, listener.getPitch(), 1e-4f);
		assertEquals(0f, listener.getRoll(), 1e-4f);
		shadowOf(activity).clickMenuItem(R.id.menu_zeropoint_reset);
		assertEquals(pitch, listener.getPitch(), 1e-4f);
		assertEquals(roll, listener.getRoll(), 1e-4f);
	}

	@Test
	public void choosersListTheirArraysAndApplyAtOnce() {
		actDashboard activity = Dashboard.start().get();
		viewAttitude view = Dashboard.view(activity);

		// The view chooser lists R.array.dash_view with the current mode 0 checked; clicking item
		// 3 applies that mode at once and dismisses the dialog.
		shadowOf(activity).clickMenuItem(R.id.menu_toggle_view);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(activity.getResources().getTextArray(R.array.dash_view), shadowOf(dialog).getItems());
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(3);
		assertEquals(3, view.getViewMode());
		assertFalse(dialog.isShowing());

		shadowOf(activity).clickMenuItem(R.id.menu_toggle_color);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(activity.getResources().getTextArray(R.array.dash_display_color), shadowOf(dialog).getItems());
		// The colour chooser opens with item 4, the default display colour, checked; choosing item
		// 6 draws text in green.
		assertEquals(4, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(6);
		view.setViewMode(0);
		assertEquals(0xFF00FF00, Dashboard.draw(view).getDrawnTextEvent(0).paint.getColor());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cameraMenuStartsAndStopsPreview() {
		actDashboard activity = Dashboard.start().get();
		viewCameraPreview preview = (viewCameraPreview) activity.findViewById(R.id.id_preview);

		shadowOf(activity).clickMenuItem(R.id.menu_toggle_camera);
		assertTrue(preview.isStarted());
		shadowOf(activity).clickMenuItem(R.id.menu_toggle_camera);
		assertFalse(preview.isStarted());
	}

	/**
	 * The device's one camera: it opens again only once it is released, and it takes only the
	 * preview sizes that it lists.
	 */
	@Implements(Camera.class)
	public static class ShadowOneCamera extends ShadowCamera {
		/**
		 * Holds the last camera opened; it is static, so each test that uses this shadow sets it
		 * to null first.
		 */
		static Camera sOpened;

		@Implementation
		protected static Camera open() {
			// A second open fails while the camera opened before it has not been released.
			if (sOpened != null && !((ShadowCamera) Shadow.extract(sOpened)).isReleased()) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			// Opens through ShadowCamera and remembers the camera for the next open.
			return sOpened = ShadowCamera.open();
		}

		@Override
		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			// Only preview sizes that appear in the camera's own supported list are accepted.
			if (!parameters.getSupportedPreviewSizes().contains(parameters.getPreviewSize())) {
				throw new RuntimeException("setParameters failed");
			}
			super.setParameters(parameters);
		}
	}

	@Test
	@Config(shadows = ShadowOneCamera.class)
	public void cameraThatCannotOpenShowsError() {
		// another app holds the camera
		ShadowOneCamera.sOpened = null;
		// Opening the camera here keeps it held, so the activity's own open fails: the preview
		// stays stopped and the camera error toast appears.
		Camera.open();
		actDashboard activity = Dashboard.start().get();
		viewCameraPreview preview = (viewCameraPreview) activity.findViewById(R.id.id_preview);

		shadowOf(activity).clickMenuItem(R.id.menu_toggle_camera);
		assertFalse(preview.isStarted());
		assertEquals(activity.getString(R.string.error_camera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = ShadowOneCamera.class)
	public void autoStartedCameraFollowsEachSurfaceChange() {
		// With the camera preference on, the preview starts by itself when the surface changes.
		ShadowOneCamera.sOpened = null;
		Dashboard.pref(R.string.dashprefkey_camera, true);
		actDashboard activity = Dashboard.start().get();
		viewCameraPreview preview = (viewCameraPreview) activity.findViewById(R.id.id_preview);

		// the surface's sizes are not among the camera's preview sizes
		preview.surfaceChanged(preview.getHolder(), PixelFormat.RGBX_8888, 480, 800);
		// The preview starts even though ShadowOneCamera rejects any preview size it does not
		// list.
		assertTrue(preview.isStarted());
		Camera first = ShadowOneCamera.sOpened;
		// For the second change the first camera must be released; otherwise ShadowOneCamera.open
		// would throw and the preview would not restart.
		preview.surfaceChanged(preview.getHolder(), PixelFormat.RGBX_8888, 800, 480);
		assertTrue(preview.isStarted());
		assertTrue(((ShadowCamera) Shadow.extract(first)).isReleased());
		assertNotEquals(activity.getString(R.string.error_camera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hudMenuFlipsListenerAndViewTogether() {
		actDashboard activity = Dashboard.start().get();
		AttitudeListener listener = Dashboard.listener(activity);
		viewAttitude view = Dashboard.view(activity);

		// One menu item flips the view's HUD mode and the listener's bottom-up direction together,
		// in both directions.
		shadowOf(activity).clickMenuItem(R.id.menu_toggle_hud);
		assertTrue(view.getHudMode());
		assertTrue(listener.getDirectionBottomUp());
		shadowOf(activity).clickMenuItem(R.id.menu_toggle_hud);
		assertFalse(view.getHudMode());
		assertFalse(listener.getDirectionBottomUp());
	}

	@Test
	public void sensorDelayChoicesReachListener() {
		// The choices 0 to 4 map to these delay times; choice 4 gives the same value as choice 1.
		int[] expected = { 100, 500, 1000, 2000, 500 };
		ActivityController<actDashboard> controller = Dashboard.start();
		for (int i = 0; i < expected.length; i++) {
			// The activity reads the preference on resume, so it is written while the activity is
			// paused.
			controller.pause();
			Dashboard.pref(R.string.dashprefkey_sensor_delay, i);
			controller.resume();
			assertEquals(expected[i], Dashboard.listener(controller.get()).getSensorDelayTime());
		}
	}

	@Test
	public void moreToolsOpensMarketSearch() {
		actDashboard activity = Dashboard.start().get();

		// This menu item starts an ACTION_VIEW intent that carries a market search URI.
		shadowOf(activity).clickMenuItem(R.id.menu_more_tool);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://search?q=pub:App.Zero.Point"), intent.getData());
	}

	@Test
	public void powerKeyFinishesDashboard() {
		actDashboard activity = Dashboard.start().get();

		// A power-key down event finishes the activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER));
		assertTrue(activity.isFinishing());
	}
}
