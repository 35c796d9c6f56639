/*
 * Checks the readouts of the dashboard's AttitudeListener against what Android's own SensorManager
 * and GeomagneticField give for the same inputs, and checks the texts that a GPS fix puts on the
 * attitude view. Each test starts the dashboard through Dashboard.start and reads the listener
 * from the activity's mListener field by reflection. Sensor samples and location fixes then go to
 * that listener through Robolectric's shadows. Satellite statuses take the same route, passed on
 * by ShadowGpsLocationManager as GPS_EVENT_SATELLITE_STATUS.
 */
package com.fenvera.app.dashboardpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import zom.zara.sensor.AttitudeListener;

/**
 * The attitude and location readouts of the dashboard, fed by the sensors and locations that
 * Robolectric's shadows deliver to the AttitudeListener that actDashboard starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AttitudeListenerTest {
	@Test
	public void accelerometerAndMagneticGiveAttitudeAndGForce() {
		// Both sensors are added before start, because start is where the activity looks them up
		// and reports a missing one; the second test shows that report.
		Sensor accel = Dashboard.addSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = Dashboard.addSensor(Sensor.TYPE_MAGNETIC_FIELD);
		actDashboard activity = Dashboard.start().get();
		AttitudeListener listener = Dashboard.listener(activity);
		float[] magnetic = { 5f, -30f, -30f };
		float[] gravity = { 4f, 18f, 6f };

		Dashboard.sense(mag, magnetic);
		Dashboard.sense(accel, gravity);

		// what SensorManager gives for these vectors with the phone upright in portrait
		float[] r = new float[16], out = new float[16], orientation = new float[3];
		// getRotationMatrix returns false when it can form no matrix from the two vectors, so this
		// assert makes sure the expected angles below are real values.
		assertTrue(SensorManager.getRotationMatrix(r, null, gravity, magnetic));
		// Remapping with AXIS_X and AXIS_Z makes the device's Z axis the new Y axis, so pitch and
		// roll are measured from the upright position rather than from lying flat.
		SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_X, SensorManager.AXIS_Z, out);
		SensorManager.getOrientation(out, orientation);
		// getOrientation gives azimuth in -180..180 degrees; adding 360 and taking the remainder
		// maps it into 0..360, so -30 becomes 330.
		assertEquals((Math.toDegrees(orientation[0]) + 360) % 360, listener.getAzimuth(), 1e-3);
		assertEquals(Math.toDegrees(orientation[1]), listener.getPitch(), 1e-3);
		assertEquals(Math.toDegrees(orientation[2]), listener.getRoll(), 1e-3);
		// The magnitude is sqrt(16 + 324 + 36) = sqrt(376) ≈ 19.39, which divided by 9.80665 is
		// about 1.977 g; after a single sample the current and maximum values both equal it.
		float g = (float) Math.sqrt(4 * 4 + 18 * 18 + 6 * 6) / SensorManager.GRAVITY_EARTH;
		assertEquals(g, listener.getGForce(), 1e-4);
		assertEquals(g, listener.getGForceMax(), 1e-4);

		// a lighter sample is averaged in, and the maximum stays
		Dashboard.sense(accel, 0f, SensorManager.GRAVITY_EARTH, 0f);
		// The new sample is exactly 1 g, so any average with 1.977 lies strictly between the two
		// and below g.
		assertTrue(listener.getGForce() < g);
		assertEquals(g, listener.getGForceMax(), 1e-4);
	}

	@Test
	public void missingMagneticSensorIsReported() {
		Dashboard.addSensor(Sensor.TYPE_ACCELEROMETER);
		actDashboard activity = Dashboard.start().get();

		// Only the accelerometer is present, so starting shows the magnetic-sensor error as the
		// latest toast.
		assertEquals(activity.getString(R.string.error_sensor_magnetic), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void locationsAndSatellitesGiveReadouts() {
		actDashboard activity = Dashboard.start().get();
		AttitudeListener listener = Dashboard.listener(activity);
		viewAttitude view = Dashboard.view(activity);

		// The eighth argument is usedInFix, so satellites 1 and 2 count as used and satellite 3
		// does not; the view later shows this as "2/3".
		GnssStatus.Builder status = new GnssStatus.Builder();
		for (int svid = 1; svid <= 3; svid++) {
			status.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f, true, true, svid != 3, false, 0f, false, 0f);
		}
		Dashboard.locations().simulateGnssStatus(status.build());
		// Dashboard.locate lets two seconds pass before the fix and runs the main looper after it,
		// so the listener has the fix when the asserts run.
		Location gps = Dashboard.locate(LocationManager.GPS_PROVIDER, 35.5, 139.25, 100, 10f, 90f);

		// 10 m/s times 3600 is 36000, so the listener reports speed per hour in metres; the view
		// shows it as "36" in km/h.
		assertEquals(36000f, listener.getSpeed(), 1e-2);
		assertEquals(100f, listener.getAltitude(), 1e-4);
		assertEquals(90f, listener.getBearing(), 1e-4);
		// The expected declination is computed for the same latitude, longitude, altitude and fix
		// time that the listener was given.
		float declination = new GeomagneticField(35.5f, 139.25f, 100f, gps.getTime()).getDeclination();
		assertEquals(declination, listener.getDeclination(), 1e-4);
		// The reported azimuth is the raw azimuth shifted by the declination and wrapped into
		// 0..360.
		assertEquals((listener.getAzimuthReal() + declination + 360) % 360, listener.getAzimuth(), 1e-3);
		List<String> texts = Dashboard.texts(Dashboard.draw(view));
		// The coordinates are 35.5° = 35°30' and 139.25° = 139°15', shown with their hemisphere
		// letters.
		for (String shown : new String[] { "36", "2/3", "100", "90", "N 35°30'0\"", "E 139°15'0\"" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}

		// A network fix is kept apart from the GPS fix: each provider has its own count and
		// location, and the GPS latitude stays at 35.5.
		Dashboard.locate(LocationManager.NETWORK_PROVIDER, 35.6, 139.3, 0, 0f, 0f);
		assertEquals(1, listener.getNetworkCount());
		assertEquals(1, listener.getGpsCount());
		assertEquals(35.6, listener.getNetworkLocation().getLatitude(), 1e-9);
		assertEquals(35.5, listener.getGpsLocation().getLatitude(), 1e-9);

		// a GPS fix older than the 10 s validity window no longer counts
		ReflectionHelpers.setField(listener, "mDateGps", new Date(System.currentTimeMillis() - 11000));
		// Eleven seconds back lies beyond the window, so the three readouts taken from the GPS fix
		// drop to exactly zero (the tolerance is 0).
		assertEquals(0f, listener.getSpeed(), 0f);
		assertEquals(0f, listener.getAltitude(), 0f);
		assertEquals(0f, listener.getBearing(), 0f);
	}
}
