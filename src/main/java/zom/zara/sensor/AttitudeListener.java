/*
 * Tracks device attitude (azimuth, pitch, roll), g-force, location fixes and GPS satellite counts
 * from the Android sensor and location services, and reports each change to registered
 * EventAttitude listeners with one of the UPDATE_ codes. Setters store options, and startListener
 * reads them to choose which sensors and providers to register. stopListener unregisters them.
 * Sensor events go through onSensorChanged, where magnetic and accelerometer readings are smoothed
 * by SensorAverage and combined into a rotation matrix, while orientation- and gyroscope-type
 * events set the angles directly. Each location fix refreshes the magnetic declination that
 * getAzimuth adds when true north is enabled, and the getters return the last stored values.
 */
package zom.zara.sensor;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

public class AttitudeListener implements SensorEventListener, LocationListener, GpsStatus.Listener
{
	public interface EventAttitude extends EventListener
	{
		public void onAttitudeUpdate(int status);
	};
	/**
	 * Each notification passes exactly one of these codes to onAttitudeUpdate.
	 */
	public static final int UPDATE_SENSOR	= 0x00000001;
	public static final int UPDATE_NETLOCATION	= 0x00000002;
	public static final int UPDATE_GPSLOCATION	= 0x00000003;
	public static final int UPDATE_GPSSTATUS	= 0x00000004;
	
	
	// オプション
	private boolean mOptLandscapeMode = false;
	private boolean mOptDirectionBottomUp = false;
	private	boolean mOptSensor = true;
	private	boolean mOptSensorDirect = false;
	private	boolean mOptAutoDirectMode = true;
	private	boolean mOptNetLocation = true;
	private	boolean mOptGpsLocation = true;
	private	boolean mOptGpsStatus = true;
	private int mOptSensorDelay = SensorManager.SENSOR_DELAY_GAME;
	/**
	 * Integer division makes this 5, which SensorAverage reads as a window in milliseconds;
	 * 5*5/100 gives a buffer size of 0, so by default readings pass through unaveraged.
	 */
	private int mOptSensorDelayTime = 500/100;
	/**
	 * In seconds; isValideGpsLocation multiplies it by 1000, so a GPS fix counts as current for 10
	 * s after it is received.
	 */
	private long mOptValideLocationTime = 10;
	private boolean mOptTrueNorth = true;
	/**
	 * When true, the angle getters truncate toward zero through an int cast, so -3.7 becomes -3.0.
	 */
	private boolean mDegreeToInt = false;
	/**
	 * Length of the averaged acceleration vector divided by standard gravity; the peak below
	 * starts at 1.0, so it only records values above 1 g.
	 */
	private float mGForce = 1.0f;
	private float mGForceMax = 1.0f;
	
	/**
	 * Subtracted in getPitch and getRoll so callers see angles relative to a pose chosen with
	 * setOrigineAsCurrent.
	 */
	private float mPitchOrigine = 0.0f;
	private float mRollOrigine = 0.0f;
	
	// listeners
	private ArrayList<EventAttitude> mListListener = new ArrayList<EventAttitude>();
	
	// 全体のdata
	private float mInclination;
	private float mAzimuth, mPitch, mRoll;
	/**
	 * Degrees, from GeomagneticField; stays 0 until the first location fix arrives.
	 */
	private float mDeclination;
	private SensorManager mSensorManager;
	private LocationManager	mLocationManager;
	private	Sensor mSensorMagnetic;
	private	Sensor mSensorAccel;
	private Sensor mSensorGyroscope;
	private	Sensor mSensorOrientation;
	/**
	 * Sixteen elements make getRotationMatrix, remapCoordinateSystem and getOrientation use the
	 * 4x4 matrix form.
	 */
	private static final int matrix_size = 16;
	private float[] mR = new float[matrix_size];
	private float[] mI = new float[matrix_size];
	private float[] mOutR = new float[matrix_size];
	private float[] mValues = new float[3];
	/**
	 * A second output buffer, so an alternative remap can replace azimuth and roll without
	 * overwriting the pitch held in mValues.
	 */
	private float[] mValuesSave = new float[3];
	/**
	 * These hold the averager's own result array, so the contents change on the next event of that
	 * sensor.
	 */
	private float[] mDataMags;
	private float[] mDataAccels;
	private SensorAverage mAverageMags;
	private SensorAverage mAverageAccels;
	private static final float GROUND_FORCE = 9.8f;
	
	private Location mLocationGps;
	/**
	 * Local receipt time of the last GPS fix, not the fix's own time; freshness checks compare
	 * against it.
	 */
	private Date	 mDateGps = null;
	private Location mLocationNet;
	private Date	 mDateNet = null;
	private GpsStatus mGpsStatus;
	private int mSatellite;
	private int mSatelliteFix;
	private int mGpsCount = 0;
	private int mNetCount = 0;
	/**
	 * Metres per second, as returned by Location.getSpeed.
	 */
	private float mMaxSpeed = 0;

	/**
	 * 平均をとるためのクラス
	 */
	private class SensorAverage
	{
		/**
		 * The constructor always overwrites this default.
		 */
		private int mMax = 50;
		private int mCount;
		private float[] mAverage = new float [3];
		/**
		 * Ring buffers of timestamps and 3-axis samples, allocated only when mMax is positive.
		 */
		private long[] mTimeData;
		private float[][] mRawData;
		/**
		 * Slot that the next sample is written into, which is also the oldest slot once the ring
		 * is full.
		 */
		private int mPosCurrent = 0;
		private long mDelayTime;

		/**
		 * コンストラクタ
		 * @param delay
		 */
		SensorAverage(long delay)
		{
			mDelayTime = delay;
			// Buffer size grows with the window: a delay of 1000 ms gives 50 slots, and any delay
			// under 20 gives 0, which turns averaging off.
			mMax = (int)(5L * delay/100);
			if(mMax>0)
			{
				mTimeData = new long[mMax];
				mRawData = new float[mMax][3];
			}
		}
		/**
		 * count取得
		 * @return
		 */
		public int getCount()
		{
			return mCount;
		}
		/**
		 * 平均を取ってみる.
		 * @param data
		 * @return
		 */
		float[] average(float[] data)
		{
			// With no buffer the input is copied straight through and mCount stays 0, so getCount
			// reports 0.
			if(mMax>0)
			{
				long lt = System.currentTimeMillis();
				// The newest sample is stored before summing so that the backward walk always
				// includes it.
				mTimeData[mPosCurrent] = lt;
				mRawData[mPosCurrent][0] = data[0];
				mRawData[mPosCurrent][1] = data[1];
				mRawData[mPosCurrent][2] = data[2];
				
				mAverage[0] = 0;
				mAverage[1] = 0;
				mAverage[2] = 0;
				mCount = 0;
		
				// Walks back from the newest slot, wrapping the index; with mMax 50 and
				// mPosCurrent 2, i=3 gives 49. It stops at the first sample outside the window,
				// and unwritten slots have time 0, so they also end the walk.
				for(int i=0; i<mMax; i++)
				{
					int nPos = mPosCurrent - i;
					if(nPos<0)
						nPos += mMax;
					if(mTimeData[nPos] <= lt - mDelayTime)
						break;
					mAverage[0] += mRawData[nPos][0];
					mAverage[1] += mRawData[nPos][1];
					mAverage[2] += mRawData[nPos][2];
					mCount++;
				}
				
				// mCount is at least 1 here, because the newest sample is within any positive
				// window and a positive mMax needs a delay of at least 20.
				mAverage[0] = mAverage[0] / mCount;
				mAverage[1] = mAverage[1] / mCount;
				mAverage[2] = mAverage[2] / mCount;
				
				mPosCurrent++;
				if(mPosCurrent>=mMax)
					mPosCurrent = 0;
			}
			else
			{
				mAverage[0] = data[0];
				mAverage[1] = data[1];
				mAverage[2] = data[2];
			}
			// Every call returns this same array, so callers hold a live reference.
			return mAverage;
		}
	};
	
	/**
	 * コンストラクタ
	 * @param context
	 * @param bLandscapeMode
	 */
	public AttitudeListener(Context context, boolean bLandscapeMode)
	{
		// The landscape setting is fixed for the object's lifetime, and either service may be
		// null; later code checks before use.
		mOptLandscapeMode = bLandscapeMode;
		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}
	public void setDirectionBottomUp(boolean bu)
	{
		mOptDirectionBottomUp = bu;
	}
	public boolean getDirectionBottomUp()
	{
		return mOptDirectionBottomUp;
	}

	// optのセット
	public void setSensorDirect(boolean b)
	{
		this.mOptSensorDirect = b;
	}
	
	public void setAutoDirectMode(boolean b)
	{
		this.mOptAutoDirectMode = b;
	}
	
	public void setSensorType(boolean sensor, boolean netlocation, boolean gpslocation, boolean gpsstatus)
	{
		this.mOptSensor			= sensor;
		this.mOptNetLocation	= netlocation;
		this.mOptGpsLocation	= gpslocation;
		this.mOptGpsStatus		= gpsstatus;
	}
	
	public void setSensorDelay(int type)
	{
		this.mOptSensorDelay = type;
	}
	/**
	 * Rebuilds the averagers only if startListener already created them, which discards their
	 * samples; otherwise the next start uses the new value.
	 */
	public void setSensorDelayTime(int time)
	{
		mOptSensorDelayTime = time;
		if(mAverageMags != null)
			mAverageMags = new SensorAverage(mOptSensorDelayTime);
		if(mAverageAccels != null)
			mAverageAccels = new SensorAverage(mOptSensorDelayTime);
	}
	public int getSensorDelayTime()
	{
		return mOptSensorDelayTime;
	}
	
	public void setTrueNorth(boolean b)
	{
		this.mOptTrueNorth = b;
	}
	
	// データ取得
	public float getAzimuth()
	{
		// Adds declination for true north, then wraps into 0..360: 350 + 15 = 365 becomes 5, and
		// -3 becomes 357.
		float ret = mAzimuth;
		if(mOptTrueNorth)
			ret += mDeclination;
		while(ret>360) ret -= 360;
		while(ret<0) ret += 360;
		return mDegreeToInt?(int)ret:ret;
	}
	public float getPitch()
	{
		float ret = mPitch - mPitchOrigine;
		return mDegreeToInt?(int)ret:ret;
	}
	public float getRoll()
	{
		float ret = mRoll - mRollOrigine;
		return mDegreeToInt?(int)ret:ret;
	}
	public float getGForce()
	{
		return mGForce;
	}
	public float getGForceMax()
	{
		return mGForceMax;
	}
	

	//データ取得
	public float getAzimuthReal()
	{
		return mAzimuth;
	}
	public float getPitchReal()
	{
		return mPitch;
	}
	public float getRollReal()
	{
		return mRoll;
	}
	public float getPitchOrigine()
	{
		return mPitchOrigine;
	}
	public float getRollOrigine()
	{
		return mRollOrigine;
	}
	/**
	 * Makes getPitch and getRoll read zero at the current pose, and notifies listeners so displays
	 * refresh without waiting for a sensor event.
	 */
	public void setOrigineAsCurrent()
	{
		mPitchOrigine = mPitch;
		mRollOrigine = mRoll;
		fireUpdate(UPDATE_SENSOR);
	}
	public void SetOrigineReset()
	{
		mPitchOrigine = 0.0f;
		mRollOrigine = 0.0f;
		fireUpdate(UPDATE_SENSOR);
	}
	
	public float getDeclination()
	{
		return mDeclination;
	}
	public float getInclination()
	{
		return mInclination;
	}
	
	// listener
	public void addListener(EventAttitude listener)
	{
		mListListener.add(listener);
	}
	public void removeListener(EventAttitude listener)
	{
		mListListener.remove(listener);
	}

	/**
	 * Runs listeners synchronously on the caller's thread; a listener that adds or removes
	 * listeners during the callback makes the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	public void fireUpdate(int status)
	{
		for (Iterator<EventAttitude> i = mListListener.iterator(); i.hasNext();)
		{
			i.next().onAttitudeUpdate(status);
		}
	}
	/**
	 * mLocationGps and mDateGps are set together, so a non-null location implies a date. A fix
	 * received 12 s ago with the 10 s limit returns false.
	 */
	public boolean isValideGpsLocation()
	{
		if(mLocationGps != null)
		{
			if(mDateGps.getTime() >= (new Date()).getTime() - mOptValideLocationTime * 1000)
				return true;
			return false;
		}
		return false;
	}
	/**
	 * Network fixes are not aged; any fix received so far counts.
	 */
	public boolean isValideNetLocation()
	{
		return mLocationNet != null;
	}
	
	/**
	 * 指定したtypeのsensorをさがす
	 * @param type
	 * @return
	 */
	public Sensor findSensor(int type)
	{
		// Prefers the platform default sensor of the type, falls back to the first matching entry
		// in the full list, and returns null when nothing matches or there is no SensorManager.
		if(mSensorManager != null)
		{
			Sensor sensor;
			sensor = mSensorManager.getDefaultSensor(type);
			if(sensor != null)
			{
				return sensor;
			}
			List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
			if(sensors != null)
			{
				for (Iterator<Sensor> i = sensors.iterator(); i.hasNext();)
				{
					sensor = i.next();
					if(sensor.getType() == type)
						return sensor;
				}
			}
		}
		return null;
	}
	/**
	 * sensorを開始
	 */
	public boolean startListener()
	{
		// The result covers attitude sensing only; location registration below does not change it.
		boolean bAct = false;
		if(this.mOptSensor && mSensorManager != null)
		{
			// Fresh averagers on every start, so counts and samples from an earlier run are
			// dropped.
			mAverageMags = new SensorAverage(mOptSensorDelayTime);
			mAverageAccels = new SensorAverage(mOptSensorDelayTime);

			// Direct mode tries the orientation sensor first and falls back to the magnetic plus
			// accelerometer pair, both of which must register.
			if(this.mOptSensorDirect)
			{
				mSensorOrientation = findSensor(Sensor.TYPE_ORIENTATION);
				if(mSensorOrientation != null)
				{
					bAct = mSensorManager.registerListener(this, mSensorOrientation, this.mOptSensorDelay);
					if(!bAct)
						mSensorOrientation = null;
				}
				// 失敗したら M + Aを使う
				if(!bAct)
				{
					mSensorMagnetic = findSensor(Sensor.TYPE_MAGNETIC_FIELD);
					mSensorAccel = findSensor(Sensor.TYPE_ACCELEROMETER);
					if(mSensorMagnetic != null && mSensorAccel != null)
					{
						bAct = mSensorManager.registerListener(this, mSensorMagnetic, this.mOptSensorDelay);
						if(bAct)
						{
							bAct = mSensorManager.registerListener(this, mSensorAccel, this.mOptSensorDelay);
							if(!bAct)
								mSensorAccel = null;
						}
						else
							mSensorMagnetic = null;
					}
				}
			}
			else
			{
				// Registers each sensor on its own; attitude counts as started with a gyroscope or
				// with both magnetic and accelerometer, and otherwise auto-direct mode falls back
				// to the orientation sensor.
				mSensorMagnetic = findSensor(Sensor.TYPE_MAGNETIC_FIELD);
				mSensorAccel = findSensor(Sensor.TYPE_ACCELEROMETER);
				if(mSensorAccel != null)
				{
					if(!mSensorManager.registerListener(this, mSensorAccel, this.mOptSensorDelay))
						mSensorAccel = null;
				}
				if(mSensorMagnetic != null)
				{
					if(!mSensorManager.registerListener(this, mSensorMagnetic, this.mOptSensorDelay))
						mSensorMagnetic = null;
				}
				if(mSensorGyroscope != null)
				{
					if(!mSensorManager.registerListener(this, mSensorGyroscope, this.mOptSensorDelay))
						mSensorGyroscope = null;
				}
				if(mSensorGyroscope != null)
				{
					bAct = true;
				}
				else if(mSensorAccel != null && mSensorMagnetic != null)
				{
					bAct = true;
				}
				else if(this.mOptAutoDirectMode)
				{
					mSensorOrientation = findSensor(Sensor.TYPE_ORIENTATION);
					if(mSensorOrientation != null)
					{
						bAct = mSensorManager.registerListener(this, mSensorOrientation, this.mOptSensorDelay);
						if(!bAct)
							mSensorOrientation = null;
					}
				}
			}
		}
		
		// Minimum intervals of 1000 ms for network and 100 ms for GPS with no minimum distance;
		// this overload delivers callbacks on the calling thread's Looper, so it must be called
		// from a thread that has one.
		if(mLocationManager != null)
		{
			if(this.mOptNetLocation)
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);
			if(this.mOptGpsLocation)
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, this);
			if(this.mOptGpsStatus)
				mLocationManager.addGpsStatusListener(this);
		}
		return bAct;
	}
	/**
	 * sensorを停止
	 */
	public void stopListener()
	{
		// One unregisterListener call removes every sensor registered to this object, and the
		// references are cleared so the sensor getters report none.
		if(mSensorManager != null)
		{
			mSensorManager.unregisterListener(this);
			// null にする。
			mSensorMagnetic = null;
			mSensorAccel = null;
			mSensorOrientation = null;
		}		
		if(mLocationManager != null)
		{
			// removeUpdates(this) removes every provider for this listener, so either flag alone
			// stops both network and GPS updates.
			if(this.mOptNetLocation)
				mLocationManager.removeUpdates(this);
			if(this.mOptGpsLocation)
				mLocationManager.removeUpdates(this);
			if(this.mOptGpsStatus)
				mLocationManager.removeGpsStatusListener(this);
		}
	}
	public Sensor getSensorMagnetic()
	{
		return mSensorMagnetic;
	}	
	public Sensor getSensorAccel()
	{
		return mSensorAccel;
	}
	public Sensor getSensorOrientation()
	{
		return mSensorOrientation;
	}
	public float[] getDataMagnetics()
	{
		return mDataMags;
	}
	public float[] getDataAccels()
	{
		return mDataAccels;
	}
	/**
	 * Samples in the latest averaging window; 0 before start or when averaging is off.
	 */
	public int getMageticsDataCount()
	{
		return mAverageMags != null ? mAverageMags.getCount() : 0;
	}
	public int getAccelsDataCount()
	{
		return mAverageAccels != null ? mAverageAccels.getCount() : 0;
	}
	/**
	 * True when the averaged z acceleration is negative, as when the device lies screen-down at
	 * rest.
	 */
	public boolean isReverse()
	{
		return mDataAccels != null && (mDataAccels[2] < 0f);
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
	
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Magnetic and accelerometer events leave the switch to run the rotation-matrix step only
		// when no gyroscope is held; every other case returns inside the switch.
		switch(event.sensor.getType())
		{
			case Sensor.TYPE_MAGNETIC_FIELD:
				// 磁気
				mDataMags = mAverageMags.average(event.values);
				if(mSensorGyroscope == null)
					break;
				return;
				
			case Sensor.TYPE_ACCELEROMETER:
				// 加速度
				mDataAccels = mAverageAccels.average(event.values);
				// An averaged reading of (0, 0, 9.81) gives a length of 9.81 and about 1.0 g.
				float gf = (float)Math.sqrt(mDataAccels[0]*mDataAccels[0] +
											mDataAccels[1]*mDataAccels[1] +
											mDataAccels[2]*mDataAccels[2]);
				mGForce = gf / SensorManager.GRAVITY_EARTH;
				if(mGForce > mGForceMax)
				{
					mGForceMax = mGForce;
				}
				if(mSensorGyroscope != null)
					return;
				break;
				
			// Orientation values are azimuth, pitch and roll in degrees; landscape without
			// bottom-up swaps pitch and roll and negates both.
			case Sensor.TYPE_ORIENTATION:
				// 方位センサの値をそのまま使う
				if(mOptLandscapeMode && !mOptDirectionBottomUp)
				{
					mAzimuth = event.values[0];
					mPitch = -event.values[2];
					mRoll = -event.values[1];
				}
				else
				{
					mAzimuth = event.values[0];
					mPitch = event.values[1];
					mRoll = event.values[2];
				}
				fireUpdate(AttitudeListener.UPDATE_SENSOR);
				return;
			// Gyroscope-type values are read as angles. In portrait and not bottom-up,
			// values[1]=100 gives pitch -100-90 = -190, which the wrap below turns into 170.
			case Sensor.TYPE_GYROSCOPE:
				// ジャイロ
				if(mOptLandscapeMode)
				{
					mAzimuth = event.values[0];
					mPitch = -event.values[2];
					mRoll = -event.values[1];
					
					mAzimuth += 90.0f;
					if(!mOptDirectionBottomUp)
						mPitch -= 90.0f;
					if(mAzimuth>360.0f)
						mAzimuth-=360.0f;
				}
				else
				{
					mAzimuth = event.values[0];
					mPitch = -event.values[1];
					mRoll = -event.values[2];
					if(!mOptDirectionBottomUp)
						mPitch -= 90.0f;
				}

				if(mPitch < -180.0f)
					mPitch += 360.0f;
				fireUpdate(AttitudeListener.UPDATE_SENSOR);
				return;
			default:
				return;
		}
		
		// アジマス求める
		if(mDataMags == null || mDataAccels == null)
			return;

		// getRotationMatrix returns false in cases such as free fall; the previous angles are then
		// kept and no update is sent.
		if(!SensorManager.getRotationMatrix(mR, mI, mDataAccels, mDataMags))
			return;

		// Landscape and bottom-up choose the axis remap. In each branch, once pitch passes 45
		// degrees toward vertical, azimuth and roll are taken from the other remap while pitch
		// keeps its first value, because getOrientation's azimuth and roll become unstable as
		// pitch nears ±90.
		if(mOptLandscapeMode)
		{
			if(mOptDirectionBottomUp)
			{
				SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mOutR);
				SensorManager.getOrientation(mOutR, this.mValues);
				mAzimuth = (float)Math.toDegrees(mValues[0]);
				mPitch = (float)Math.toDegrees(mValues[1]);
				mRoll = (float)Math.toDegrees(mValues[2]);
				// getInclination returns radians, unlike the other stored angles, which are in
				// degrees.
				mInclination = SensorManager.getInclination(mI);
				if(mPitch < -45)
				{
					SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_Z, SensorManager.AXIS_MINUS_X, mOutR);
					SensorManager.getOrientation(mOutR, this.mValuesSave);
					mAzimuth = (float)Math.toDegrees(mValuesSave[0]);
					mRoll = (float)Math.toDegrees(mValuesSave[2]);
				}
			}
			else
			{
				SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_Z, SensorManager.AXIS_MINUS_X, mOutR);
				SensorManager.getOrientation(mOutR, this.mValues);
				mAzimuth = (float)Math.toDegrees(mValues[0]);
				mPitch = (float)Math.toDegrees(mValues[1]);
				mRoll = (float)Math.toDegrees(mValues[2]);
				mInclination = SensorManager.getInclination(mI);
				if(mPitch > 45)
				{
					SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mOutR);	// bttom up
					SensorManager.getOrientation(mOutR, this.mValuesSave);
					mAzimuth = (float)Math.toDegrees(mValuesSave[0]);
					mRoll = (float)Math.toDegrees(mValuesSave[2]);
				}
			}
		}
		else
		{
			if(mOptDirectionBottomUp)
			{
				SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_X, SensorManager.AXIS_Y, mOutR);
				SensorManager.getOrientation(mOutR, this.mValues);
				mAzimuth = (float)Math.toDegrees(mValues[0]);
				mPitch = (float)Math.toDegrees(mValues[1]);
				mRoll = (float)Math.toDegrees(mValues[2]);
				mInclination = SensorManager.getInclination(mI);
				if(mPitch < -45)
				{
					SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_X, SensorManager.AXIS_Z, mOutR);
					SensorManager.getOrientation(mOutR, this.mValuesSave);
					mAzimuth = (float)Math.toDegrees(mValuesSave[0]);
					mRoll = (float)Math.toDegrees(mValuesSave[2]);
				}
			}
			else
			{
				SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_X, SensorManager.AXIS_Z, mOutR);
				SensorManager.getOrientation(mOutR, this.mValues);
				mAzimuth = (float)Math.toDegrees(mValues[0]);
				mPitch = (float)Math.toDegrees(mValues[1]);
				mRoll = (float)Math.toDegrees(mValues[2]);
				mInclination = SensorManager.getInclination(mI);
				if(mPitch > 45)
				{
					SensorManager.remapCoordinateSystem(mR, SensorManager.AXIS_X, SensorManager.AXIS_Y, mOutR);	// bttom up
					SensorManager.getOrientation(mOutR, this.mValuesSave);
					mAzimuth = (float)Math.toDegrees(mValuesSave[0]);
					mRoll = (float)Math.toDegrees(mValuesSave[2]);
				}
			}
		}
		// Sent only after all three angles were recomputed successfully.
		fireUpdate(AttitudeListener.UPDATE_SENSOR);
	}
	
	public Location getGpsLocation()
	{
		return mLocationGps;
	}
	public Location getNetworkLocation()
	{
		return mLocationNet;
	}
	public int getGpsCount()
	{
		return mGpsCount;
	}
	public int getNetworkCount()
	{
		return mNetCount;
	}
	/**
	 * Metres per second times 3600 gives metres per hour: 10 m/s becomes 36000, so divide by 1000
	 * for km/h.
	 */
	public float getSpeedMax()
	{
		return mMaxSpeed*60*60; 
	}
	public float getSpeed()
	{
		float ret = 0;
		// Reports 0 rather than an old speed once the GPS fix is older than the validity limit;
		// altitude and bearing below follow the same rule.
		if(isValideGpsLocation())
			ret = mLocationGps.getSpeed()*60*60;
		return ret;
	}
	public float getAltitude()
	{
		return isValideGpsLocation()?(float)(mLocationGps.getAltitude()):0.0f;
	}
	public float getBearing()
	{
		return isValideGpsLocation()?mLocationGps.getBearing():0.0f;
	}
	
	/**
	 * GeomagneticField takes latitude and longitude in degrees and altitude in metres, and returns
	 * declination in degrees with east positive.
	 */
	public float resetDeclination(double latitude, double longitude, double altitude, long timeMillis)
	{
		GeomagneticField gf = new GeomagneticField(
				(float)latitude, (float)longitude, (float)altitude, timeMillis);
		mDeclination = gf.getDeclination();
		return mDeclination;
	}
	@Override
	public void onLocationChanged(Location location)
	{
		// Shares this object's lock with onGpsStatusChanged; the getters do not take the lock.
		synchronized(this)
		{
			if(location != null)
			{
				// Declination is refreshed from fixes of any provider, using the fix's own
				// timestamp.
				resetDeclination(location.getLatitude(),
								 location.getLongitude(),
								 location.getAltitude(),
								 location.getTime());
			}
			
			// Providers are matched by name; fixes from any other provider only update
			// declination.
			if(location.getProvider().compareTo(LocationManager.GPS_PROVIDER) == 0)
			{
				mLocationGps = location;
				mDateGps = new Date();
				mGpsCount++;
				if(mLocationGps.getSpeed() > mMaxSpeed)
					mMaxSpeed = mLocationGps.getSpeed();
				fireUpdate(AttitudeListener.UPDATE_GPSLOCATION);
			}
			else if(location.getProvider().compareTo(LocationManager.NETWORK_PROVIDER) == 0)
			{
				mLocationNet = location;
				mDateNet = new Date();
				mNetCount++;
				fireUpdate(AttitudeListener.UPDATE_NETLOCATION);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	
	public boolean isGpsStatusEnable()
	{
		return mGpsStatus != null;
	}
	public int getSatellite()
	{  // データ取得
		return mSatellite;
	}
	public int getSatelliteFix()
	{
		return mSatelliteFix;
	}

	@Override
	public void onGpsStatusChanged(int event)
	{
		synchronized(this)
		{
			// Passing the previous object lets getGpsStatus refill it instead of allocating one on
			// each event.
			mGpsStatus = mLocationManager.getGpsStatus(mGpsStatus);
			if(mGpsStatus != null)
			{
				// Counts are rebuilt from scratch on each event: every listed satellite, and
				// separately those used in the fix.
				mSatellite = 0;
				mSatelliteFix = 0;
				Iterable<GpsSatellite> ita = mGpsStatus.getSatellites();
				Iterator<GpsSatellite> it = ita.iterator();
				while(it.hasNext()) {
					mSatellite++;
					GpsSatellite oSat = it.next();
					if(oSat.usedInFix())
						mSatelliteFix++;
				}
				fireUpdate(AttitudeListener.UPDATE_GPSSTATUS);
			}
		}
	}

}
