/*
 * Stand-in for a part of the Android host, not of the app: Robolectric at SDK 35 refuses the
 * GpsStatus calls of LocationManager whatever the targetSdk, while Android serves them to apps
 * that target 30 or lower, as this one does. This shadow keeps the GpsStatus listeners, hands a
 * satellite status given to simulateGnssStatus on to them as GPS_EVENT_SATELLITE_STATUS, and
 * returns that status from getGpsStatus. Everything else is Robolectric's ShadowLocationManager.
 * It is registered for every run in robolectric.properties.
 */
package com.fenvera.app.dashboardpro.host;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
	private final List<GpsStatus.Listener> mGpsListeners = new ArrayList<GpsStatus.Listener>();
	private GnssStatus mGnssStatus;

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		if (!mGpsListeners.contains(listener)) {
			mGpsListeners.add(listener);
		}
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		mGpsListeners.remove(listener);
	}

	/**
	 * The last satellite status given, or the caller's own status until one has come.
	 */
	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		return mGnssStatus == null ? status : GpsStatus.create(mGnssStatus, 0);
	}

	@Override
	public List<GpsStatus.Listener> getGpsStatusListeners() {
		return new ArrayList<GpsStatus.Listener>(mGpsListeners);
	}

	@Override
	public void simulateGnssStatus(GnssStatus status) {
		super.simulateGnssStatus(status);
		mGnssStatus = status;
		for (GpsStatus.Listener listener : getGpsStatusListeners()) {
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		}
	}
}
