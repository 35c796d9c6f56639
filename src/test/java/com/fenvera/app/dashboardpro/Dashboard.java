package com.fenvera.app.dashboardpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import zom.zara.sensor.AttitudeListener;

/**
 * Starts the dashboard the way Android does and reads what it shows.
 */
final class Dashboard {
	private Dashboard() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a preference under the key of the given dashprefkey_* string. */
	static void pref(int keyid, Object value) {
		SharedPreferences.Editor edit = prefs().edit();
		String key = context().getString(keyid);
		if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else {
			edit.putString(key, value.toString());
		}
		edit.commit();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** The launcher activity, created and resumed through the manifest's launcher intent. */
	static ActivityController<actDashboard> start() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		return Robolectric.buildActivity(actDashboard.class, launch).setup();
	}

	static viewAttitude view(actDashboard activity) {
		return (viewAttitude) activity.findViewById(R.id.id_attitude);
	}

	static AttitudeListener listener(actDashboard activity) {
		return ReflectionHelpers.getField(activity, "mListener");
	}

	/** Draws the view as Android would and returns the canvas's record. */
	static ShadowLegacyCanvas draw(viewAttitude view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return (ShadowLegacyCanvas) Shadow.extract(canvas);
	}

	static List<String> texts(ShadowLegacyCanvas canvas) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
			texts.add(canvas.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	private static ShadowSensorManager sensors() {
		return Shadow.extract(context().getSystemService(Context.SENSOR_SERVICE));
	}

	/** A sensor of the given type, present on the device from now on. */
	static Sensor addSensor(int type) {
		Sensor sensor = ShadowSensor.newInstance(type);
		sensors().addSensor(sensor);
		return sensor;
	}

	static void sense(Sensor sensor, float... values) {
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
	}

	static ShadowLocationManager locations() {
		return Shadow.extract(context().getSystemService(Context.LOCATION_SERVICE));
	}

	/** A location fix from the given provider, delivered as Android delivers it. */
	static Location locate(String provider, double latitude, double longitude, double altitude, float speed, float bearing) {
		// Robolectric drops a fix that comes within the request's minTime of the one before
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAltitude(altitude);
		location.setSpeed(speed);
		location.setBearing(bearing);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		locations().simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		return location;
	}
}
