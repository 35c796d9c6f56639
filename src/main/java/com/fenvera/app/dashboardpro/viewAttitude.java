/*
 * Draws a driving and flight dashboard on a custom Android view from the sensor and GPS values of
 * an AttitudeListener, in one of five layouts: a full text-and-attitude screen, a four-field
 * attitude screen, a big speed screen, a 3x2 grid of analog gauges and a pair of large gauges.
 * Setters store display options and request a redraw, and each onAttitudeUpdate callback from the
 * listener also requests one. onDraw locks the listener, picks the layout from mOptViewMode and,
 * in head-up mode, draws into an offscreen bitmap that it then flips vertically. setAttitude must
 * be called before the first draw, and head-up mode needs the bitmap that onSizeChanged creates.
 */
package com.fenvera.app.dashboardpro;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormat;
import java.util.Date;

import zom.zara.sensor.AttitudeListener;

/**
 * Implementing AttitudeListener.EventAttitude is what lets setAttitude register this view with the
 * listener, whose onAttitudeUpdate calls then drive the redraws.
 */
public class viewAttitude extends View
	implements	AttitudeListener.EventAttitude
{
	// true is ProVersion
	static public final boolean msProVersion = true;
	
	/**
	 * Twelve scale labels, one per 30 degrees; the compass strips turn a heading into a count of
	 * tens of degrees and index this array with count/3, so 90 degrees gives 9 and index 3.
	 */
	private static final String[] strDirName12 = { "N", "3", "6", "E", "12", "15", "S", "21", "24", "W", "30", "33" };

	/**
	 * Offscreen canvas and bitmap used only in head-up mode; onSizeChanged creates a bitmap of the
	 * view's size and binds it here, and onDraw erases, fills and mirrors it on each frame.
	 */
	private Canvas mCanvas = new Canvas();
	private Bitmap mBitmap;
	private Paint mPaint = new Paint();

	/**
	 * Screen density, multiplied into the fixed text sizes (10 and 30 per density unit) so they
	 * keep the same physical size across displays.
	 */
	private float		mDensity;
	/**
	 * Text sizes derived in onSizeChanged: mTextLarge is a quarter of the shorter side, and
	 * mTextBig is sized from the width but clamped so that it plus one small line fits in the
	 * height.
	 */
	private float		mTextSmall;
	private float		mTextLarge;
	private float		mTextBig;
	private float		mWidth;
	private float		mHeight;

	/**
	 * Shorter side of the view in pixels, cut by a fifth in onSizeChanged.
	 */
	private float		mUnit;
	private Paint	mPaintDebug	= new Paint();
	private Path 	mPath		= new Path();
	private Path 	mPathCompass= new Path();

	private RectF 			mRect 	= new RectF();
	private float			mAdSize = 0.0f;
	/**
	 * When true, onDraw overlays sensor diagnostics near the bottom of the view canvas after the
	 * chosen layout.
	 */
	private boolean			mDisplayDebug = false;
	private AttitudeListener	mListener;
	
	/**
	 * Layout selector read by onDraw: 1 four-field attitude, 2 big speed, 3 six-gauge grid, 4 two
	 * large gauges; any other value selects the full layout.
	 */
	private int				mOptViewMode		= 0;
	private boolean			mOptHudMode			= false;
	private int				mOptColorDraw		= Color.CYAN;
	/**
	 * Speed unit code: 1 miles per hour, 2 knots, anything else kilometres per hour. The altitude
	 * code below is 1 for feet and anything else for metres.
	 */
	private int				mOptSpeedType		= 0;
	private int				mOptAltType			= 0;
	private boolean			mOptCompassView		= true;
	private boolean			mOptGForceView		= true;

	/**
	 * Field codes, 1 to 11 as understood by getDisplayTitle and getDisplayValue, for the four
	 * corners of the layout drawn by onDrawSimplePro; an unknown code shows empty text.
	 */
	private int				mOptNormalLT		= 4;
	private int				mOptNormalRT		= 5;
	private int				mOptNormalLB		= 9;
	private int				mOptNormalRB		= 10;

	/**
	 * Field codes for the two top corners of the big-speed layout drawn by onDrawBigPro.
	 */
	private int				mOptSimpleLT		= 4;
	private int				mOptSimpleRT		= 1;

	/**
	 * Gauge codes, 1 to 6 as understood by onDrawItem, for the six grid cells filled in reading
	 * order: top row 0 to 2, bottom row 3 to 5.
	 */
	private int				mOptAnalog0			= 2;
	private int				mOptAnalog1			= 1;
	private int				mOptAnalog2			= 3;
	private int				mOptAnalog3			= 4;
	private int				mOptAnalog4			= 5;
	private int				mOptAnalog5			= 6;

	/**
	 * Gauge codes for the left and right gauges of onDrawAnalogBig.
	 */
	private int				mOptAnalogSimple0	= 3;
	private int				mOptAnalogSimple1	= 6;

	private String 	strSatellite;
	private String 	strAccuracy;
	private String 	strAltitude;
	private String 	strLatitude;
	private String 	strLongitude;
	private String 	strSpeed;
	private String 	strAzimuth;
	private String 	strPitch;
	private String 	strRoll;
	private String 	strBearing;
	private String 	strGForce;
	private String 	strPosition;
	private String  strTime;
	/**
	 * Eight direction names loaded from resources in initView; azimuthToString indexes them 0 to
	 * 7, so the array must hold at least eight entries.
	 */
	private String[] strDirName8		= null;

	// add for AnalogView
	private final float mAnalogStroke = 0.03f;

	/**
	 * Pixel side of one grid cell and of one large-gauge cell, computed in onSizeChanged; the
	 * value 1 holds only until the first layout pass.
	 */
	private int		mAnalogUnit = 1;
	private int		mAnalogUnitBig = 1;

	private Path mPathArc;
	private Path mPathArcOrigine;
	/**
	 * Needle shapes in gauge units that point up toward negative y, so a canvas rotation by a
	 * positive angle in degrees turns them clockwise from twelve o'clock.
	 */
	private Path mPathHour;
	private Path mPathMin;
	private Path mPathSec;
	private Path mPathRoad;

	private Path mPathAirplain;

	private GradientDrawable mDrawSky;
	private GradientDrawable mDrawLand;

	/****************************************************************************
	 * Function Name : viewAttitude
	 * Parameter     : Context context
	 * Return        : None
	 * Description   : Constructor
	 *****************************************************************************
	 */
	public viewAttitude(Context context)
	{
		super(context);
        initView();
	}

	/****************************************************************************
	 * Function Name : viewAttitude
	 * Parameter     : Context context, AttributeSet attrs
	 * Return        : None
	 * Description   : Constructor
	 *****************************************************************************
	 */
	public viewAttitude(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        initView();
	}
	
	/**
	 * Only stores the flag; it takes effect at the next redraw, such as the one the next attitude
	 * update requests.
	 */
	public void setDebugMode(boolean enable)
	{
		mDisplayDebug = enable;
	}
	
	public boolean getDebugMode()
	{
		return	mDisplayDebug;
	}
	
	/**
	 * See mOptViewMode for the accepted values; invalidate makes the change visible without
	 * waiting for new sensor data.
	 */
	public void setViewMode(int view)
	{
		mOptViewMode = view;
		invalidate();
	}
	
	public int getViewMode()
	{
		return	mOptViewMode;
	}
	
	public void	setHudMode(boolean mode)
	{
		mOptHudMode = mode;
		invalidate();
	}
	
	public boolean getHudMode()
	{
		return	mOptHudMode;
	}

	public void	setDisplayColor(int clr)
	{
		mOptColorDraw = clr;
		invalidate();
	}
	
	public void	setSpeedUnit(int type)
	{
		mOptSpeedType = type;
		invalidate();
	}
	
	public void	setAltType(int type)
	{
		mOptAltType = type;
		invalidate();
	}
	
	public void	setCompassView(boolean enable)
	{
		mOptCompassView = enable;
		invalidate();
	}

	public void	setGForceView(boolean enable)
	{
		mOptGForceView = enable;
		invalidate();
	}
	
	public void setNormalLT(int n)
	{
		mOptNormalLT = n;
		invalidate();
	}
	
	public void setNormalRT(int n)
	{
		mOptNormalRT = n;
		invalidate();
	}
	
	public void setNormalLB(int n)
	{
		mOptNormalLB = n;
		invalidate();
	}
	
	public void setNormalRB(int n)
	{
		mOptNormalRB = n;
		invalidate();
	}



	
	public void setSimpleLT(int n)
	{
		mOptSimpleLT = n;
		invalidate();
	}
	
	public void setSimpleRT(int n)
	{
		mOptSimpleRT = n;
		invalidate();
	}



	
	/**
	 * The analog setters store the code without calling invalidate, so the new gauge appears at
	 * the next redraw, such as the one the next attitude update requests.
	 */
	public void setAnalog0(int n)
	{
		mOptAnalog0 = n;
	}

	public void setAnalog1(int n)
	{
		mOptAnalog1 = n;
	}

	public void setAnalog2(int n)
	{
		mOptAnalog2 = n;
	}

	public void setAnalog3(int n)
	{
		mOptAnalog3 = n;
	}

	public void setAnalog4(int n)
	{
		mOptAnalog4 = n;
	}

	public void setAnalog5(int n)
	{
		mOptAnalog5 = n;
	}


	
	public void setAnalogSimple0(int n)
	{
		mOptAnalogSimple0 = n;
	}
	
	public void setAnalogSimple1(int n)
	{
		mOptAnalogSimple1 = n;
	}
	
	/****************************************************************************
	 * Function Name : setAttitude
	 * Parameter     : AttitudeListener listener
	 * Return        : None
	 * Description   : Set Run time attitude data listener
	 *****************************************************************************
	 */
	public void setAttitude(AttitudeListener listener)
	{
		// The listener is kept for drawing and is also the lock onDraw takes, so this must run
		// before the view is first drawn; registering makes the listener's updates reach
		// onAttitudeUpdate.
		mListener = listener;
		mListener.addListener(this);
	}

	/****************************************************************************
	 * Function Name : initView
	 * Parameter     : None
	 * Return        : None
	 * Description   : Initialize view
	 *****************************************************************************
	 */
	private void initView()
	{
		// Called by both constructors; loads the localized labels once so drawing does no resource
		// lookups.
		Resources res = getResources();
		strSatellite	= res.getString(R.string.strSatellite);
		strAccuracy	= res.getString(R.string.strAccuracy);
		strAltitude	= res.getString(R.string.strAltitude);
		strLatitude	= res.getString(R.string.strLatitude);
		strLongitude	= res.getString(R.string.strLongitude);
		strSpeed		= res.getString(R.string.strSpeed);
		strAzimuth	= res.getString(R.string.strAzimuth);
		strPitch		= res.getString(R.string.strPitch);
		strRoll			= res.getString(R.string.strRoll);
		strBearing		= res.getString(R.string.strBearing);
		strGForce		= res.getString(R.string.strGForce);
		strPosition		= res.getString(R.string.strPosition);
		strTime		= res.getString(R.string.strTime);
		strDirName8	= res.getStringArray(R.array.azimuth);
		
		mAdSize	= res.getDimension(R.dimen.adver_size);

		// Density scales the debug text here and the fixed text sizes used by the layouts.
		mDensity = res.getDisplayMetrics().density;
		
		mPaint.setAntiAlias(true);
		mPaintDebug.setAntiAlias(true);
		mPaintDebug.setTextSize(12.0f*mDensity);
		mPaintDebug.setColor(Color.WHITE);
		
		// A square centred on the origin with half-side 0.5, so arcs added to paths below have
		// radius 0.5; onSizeChanged later assigns a new RectF of the view size, which does not
		// change paths already built here.
		mRect.set(-0.5f, -0.5f, 0.5f, 0.5f);
		mPath.arcTo(mRect, 0, 180);

		float fOffset = -0.3f;
		mPathCompass.moveTo(0, -0.05f+fOffset);
		mPathCompass.lineTo(-0.02f,0.03f+fOffset);
		mPathCompass.lineTo(0, 0.02f+fOffset);
		mPathCompass.lineTo(0.02f,0.03f+fOffset);
		mPathCompass.close();

		mPathArc = new Path();
		mPathArc.addArc(mRect, 210, 120);
		_addArcUnit(mPathArc, 210, 0.1f);
		_addArcUnit(mPathArc, 220, 0.05f);
		_addArcUnit(mPathArc, 230, 0.05f);
		_addArcUnit(mPathArc, 240, 0.1f);
		_addArcUnit(mPathArc, 250, 0.05f);
		_addArcUnit(mPathArc, 260, 0.05f);
		_addArcUnit(mPathArc, 280, 0.05f);
		_addArcUnit(mPathArc, 290, 0.05f);
		_addArcUnit(mPathArc, 300, 0.1f);
		_addArcUnit(mPathArc, 310, 0.05f);
		_addArcUnit(mPathArc, 320, 0.05f);
		_addArcUnit(mPathArc, 330, 0.1f);

		mPathArc.moveTo(0, -0.5f);
		mPathArc.lineTo(-0.03f, -0.55f);
		mPathArc.lineTo(0.03f, -0.55f);
		mPathArc.lineTo(0, -0.5f);

		mPathArcOrigine = new Path();
		mPathArcOrigine.moveTo(0, -0.5f);
		mPathArcOrigine.lineTo(-0.03f, -0.45f);
		mPathArcOrigine.lineTo(0.03f, -0.45f);
		mPathArcOrigine.close();
		mPathArcOrigine.addCircle(0, 0, 0.02f, Path.Direction.CW);
		mPathArcOrigine.addRect(-0.5f,-0.01f,-0.2f,0.01f,Path.Direction.CW);
		mPathArcOrigine.addRect(0.2f,-0.01f,0.5f,0.01f,Path.Direction.CW);

		mPathRoad = new Path();
		mPathRoad.moveTo(-2.0f, 0);
		mPathRoad.lineTo( 2.0f, 0);
		mPathRoad.moveTo( 0, 0);
		mPathRoad.lineTo(-2.0f, 2.0f);
		mPathRoad.moveTo( 0, 0);
		mPathRoad.lineTo( 2.0f, 2.0f);

		for (int i=1; i<=4; ++i)
		{
			float fW = (i%3)==0? 0.1f:0.05f;
			mPathRoad.moveTo(-fW, i*0.1f);
			mPathRoad.lineTo( fW, i*0.1f);
			mPathRoad.moveTo(-fW, -i*0.1f);
			mPathRoad.lineTo( fW, -i*0.1f);
		}
		
		mPathRoad.moveTo(0, -0.4f);
		mPathRoad.lineTo(0,  0.4f);

		mDrawSky = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] {0xff64c6df, Color.BLUE});
		mDrawSky.setShape(GradientDrawable.RECTANGLE);
		mDrawSky.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mDrawSky.setBounds(-2, -2, 2, 0);

		mDrawLand = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
										 new int[] {0xff9dbb61, 0xff008000 });
		mDrawLand.setShape(GradientDrawable.RECTANGLE);
		mDrawLand.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mDrawLand.setBounds(-2, 0, 2, 2);
		
		// Long needle: tip at radius 0.9, just inside the frame circle of radius 1, tail 0.2 past
		// the centre; used for the speed and G-force needles and the clock's minute hand.
		mPathMin = new Path();
		mPathMin.moveTo(0,  -0.9f);
		mPathMin.lineTo(-0.08f, 0);
		mPathMin.lineTo( 0,  0.2f);
		mPathMin.lineTo( 0.08f, 0);
		mPathMin.close();
		
		// Short clock hand reaching radius 0.5, with the same 0.2 tail.
		mPathHour = new Path();
		mPathHour.moveTo(0,  0.2f);
		mPathHour.lineTo( -0.08f, 0);
		mPathHour.lineTo( 0,  -0.5f);
		mPathHour.lineTo( 0.08f, 0);
		mPathHour.close();
		
		// Small triangle whose tip sits at radius 0.9; marks the recorded maxima on the speed and
		// G-force dials and the seconds on the clock.
		mPathSec = new Path();
		mPathSec.moveTo(0,  -0.75f);
		mPathSec.lineTo( 0.1f,  -0.75f);
		mPathSec.lineTo( 0,   -0.9f);
		mPathSec.lineTo( -0.1f,  -0.75f);
		mPathSec.close();

		// fW is the half-width of the fuselage; the outline runs from the nose at y -0.7 down the
		// right side through the wing tip at x 0.6 and the tail at y 0.6, then mirrors back up the
		// left side.
		mPathAirplain = new Path();
		float fW = 0.1f;
		mPathAirplain.moveTo(0,  -0.7f);
		mPathAirplain.lineTo( fW,  -0.7f+fW);
		mPathAirplain.lineTo( fW,  -0.3f);
		mPathAirplain.lineTo( 0.6f, 0f);
		mPathAirplain.lineTo( 0.6f, 0.2f);
		mPathAirplain.lineTo( fW, 0f);
		mPathAirplain.lineTo( fW, 0.35f);
		mPathAirplain.lineTo( 0.3f, 0.5f);
		mPathAirplain.lineTo( 0.3f, 0.6f);
		mPathAirplain.lineTo( 0f, 0.5f);
		mPathAirplain.lineTo( -0.3f, 0.6f);
		mPathAirplain.lineTo( -0.3f, 0.5f);
		mPathAirplain.lineTo( -fW, 0.35f);
		mPathAirplain.lineTo( -fW, 0f);
		mPathAirplain.lineTo( -0.6f, 0.2f);
		mPathAirplain.lineTo( -0.6f, 0);
		mPathAirplain.lineTo( -fW,-0.3f);
		mPathAirplain.lineTo( -fW,-0.7f+fW);
		mPathAirplain.close();
	}

	/****************************************************************************
	 * Function Name : onSizeChanged
	 * Parameter     : int w, int h, int oldw, int oldh
	 * Return        : None
	 * Description   : when size changed of view
	 *****************************************************************************
	 */
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		// Runs on each size change, replacing the head-up bitmap with one of the new size;
		// ARGB_4444 has an alpha channel, so eraseColor can clear it to transparent.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		mCanvas.setBitmap(mBitmap);

		mWidth = w;
		mHeight = h;

		if (mWidth>mHeight) mUnit = mHeight;
		else mUnit = mWidth;

		// Worked example for 800x480 at density 2: mTextSmall 20, mTextLarge 480/4 = 120, mTextBig
		// (800-20)/1.5 = 520, which with 20 added exceeds 480, so the clamp lowers it to 460.
		mTextSmall = 10.0f*mDensity;
		mTextLarge = mUnit/4.0f;
		mTextBig = (mWidth-mTextSmall)/1.5f;

	    if (mTextBig+mTextSmall>mHeight)
    		mTextBig = mHeight-mTextSmall;

		// Keeps 80 percent of the shorter side, 384 in the 800x480 example.
		mUnit -= mUnit/5.0f;

		mRect = new RectF(0, 0, w, h);

	// add for analog
		int nX = w/3;
		int nY = h/2;
		// Grid of three columns and two rows of square cells: the side is the smaller of a third
		// of the width and half the height, so 900x600 gives min(300, 300) = 300.
		mAnalogUnit = Math.min(nX, nY);

		// Two square cells side by side: 900x600 gives min(450, 600) = 450.
		mAnalogUnitBig = Math.min((int)mWidth/2, (int)mHeight);

		super.onSizeChanged(w, h, oldw, oldh);
	}

	/****************************************************************************
	 * Function Name : onTouchEvent
	 * Parameter     : MotionEvent event
	 * Return        : boolean
	 * Description   : when touch view
	 *****************************************************************************
	 */
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		return	super.onTouchEvent(event);
	}

	/****************************************************************************
	 * Function Name : azimuthToString
	 * Parameter     : float
	 * Return        : String
	 * Description   : azimuth angle to Direction Name String
	 *****************************************************************************
	 */
	public String azimuthToString(float dA)
	{
		// Adding 22.5 centres each 45-degree sector on its name before truncation: 350 gives
		// 372.5/45 = 8.3, cast to 8, and 8 % 8 wraps to index 0; 100 gives 122.5/45 = 2.7, index
		// 2. Angles from 0 to 360 give indexes 0 to 7.
		int dir = (int)((dA + 22.5f) / 45);
		return strDirName8[dir % 8];
	}

	/****************************************************************************
	 * Function Name : _convertCoordinate
	 * Parameter     : double, boolean
	 * Return        : String
	 * Description   : Make Text Coordinate
	 *****************************************************************************
	 */
	public String _convertCoordinate(double coordinate, boolean lat)
	{
		// Chooses the hemisphere letter from the sign and makes the value positive, so
		// Location.convert formats only the magnitude; an exact 0 gets no letter and the text then
		// starts with a space.
		String strPre;
		if (coordinate>0.0)
		{
			if (lat) strPre = "N";
			else strPre = "E";
		}
		else
		if (coordinate<0.0)
		{
			coordinate *= -1.0;
			if (lat) strPre = "S";
			else strPre = "W";
		}
		else
		{
			strPre = "";
		}
		// FORMAT_SECONDS gives degrees, minutes and seconds joined by colons, so the split yields
		// three parts.
		String[] list = Location.convert(coordinate, Location.FORMAT_SECONDS).split(":");
		String s = "";
		if (list.length>=3)
		{
			String second = list[2];
			int last = second.indexOf('.');
			// Cuts the fractional seconds, so 15.82 becomes 15 by truncation, not rounding.
			if (last>0) second = second.substring(0, last);
			// Example: latitude -33.5 gives prefix S with parts 33, 30 and 0, shown as degrees,
			// minutes and whole seconds after the letter.
			s = String.format("%s %s°%s'%s\"", strPre, list[0], list[1], second);
		}
		// Empty when the formatted value does not split into at least three parts.
		return	s;
	}

	private void	drawArcUnit(Canvas canvas, Paint paint, float angle, float size)
	{
		// Radial tick on the radius-0.5 arc, from 0.5 out to 0.5 times (1+size), so size 0.1
		// reaches 0.55. Angles follow Canvas arcs: 0 at the right, increasing clockwise, so 270 is
		// straight up.
		float f = (float)Math.toRadians(angle);
		canvas.drawLine((float)Math.cos(f)/2,(float)Math.sin(f)/2,
						(float)Math.cos(f)*(1+size)/2,(float)Math.sin(f)*(1+size)/2,
						paint);
	}
	
	private void	drawArcUnit(Canvas canvas, Paint paint, float angle, float start, float end)
	{
		// Radial line between two absolute radii, used by the gauges whose frame has radius 1;
		// start 0.9 and end 1.0 give a short rim tick.
		float f = (float)Math.toRadians(angle);
		canvas.drawLine((float)Math.cos(f)*start,(float)Math.sin(f)*start,
						(float)Math.cos(f)*end,(float)Math.sin(f)*end,
						paint);
	}
	
	private void	_addArcUnit(Path path, float angle, float size)
	{
		// Same tick geometry as the first drawArcUnit, appended to the path as its own subpath by
		// moveTo so the ticks stay unconnected.
		float f = (float)Math.toRadians(angle);
		path.moveTo((float)Math.cos(f)/2,(float)Math.sin(f)/2);
		path.lineTo((float)Math.cos(f)*(1+size)/2,(float)Math.sin(f)*(1+size)/2);
	}

	/****************************************************************************
	 * Function Name : _speedToUnit
	 * Parameter     : float
	 * Return        : int
	 * Description   : Make Value For unit of speed
	 *****************************************************************************
	 */
	private int _speedToUnit(float speed)
	{
		// Whole display units for the analog speed dial; the divisors are metres per kilometre,
		// per statute mile and per nautical mile, so the input is read as metres per hour: 50000
		// gives 50 km/h, 31 mph or 26 knots, each truncated.
		int i = 0;
		switch (mOptSpeedType)
		{
		case 1:// Miles/Hours
			i = (int)(speed/1609.344);
			break;
		
		case 2:// Knots
			i = (int)(speed/1852f);
			break;

		default:// kilomethers/Hours
			i = (int)(speed/1000);
			break;
		}

		return	i;
	}
	
	/****************************************************************************
	 * Function Name : _speedToString
	 * Parameter     : float
	 * Return        : String
	 * Description   : Make Text
	 *****************************************************************************
	 */
	private String _speedToString(float speed)
	{
		// Same conversions as _speedToUnit, except that knots below 10 keep one decimal: 9000
		// gives 4.9, while 20000 gives 10 after truncating 10.8.
		String strSpeed;
		switch (mOptSpeedType)
		{
		case 1:// Miles/Hours
			strSpeed = String.format("%d", (int)(speed/1609.344));
			break;
		
		case 2:// Knots
			{
				float fs = speed/1852f;
				if (fs<10)
					strSpeed = String.format("%.1f", fs);
				else
					strSpeed = String.format("%d", (int)fs);
			}
			break;

		default:// kilomethers/Hours
			strSpeed = String.format("%d", (int)(speed/1000));
			break;
		}

		return strSpeed;
	}
	
	private String _speedToStringUnit(float speed)
	{
		// Text form with the unit name appended, using the same truncation and the same
		// one-decimal rule for knots below 10.
		String strSpeed;
		switch (mOptSpeedType)
		{
		case 1:// Miles/Hours
			strSpeed = String.format("%d mph", (int)(speed/1609.344));
			break;
		
		case 2:// Knots
			{
				float fs = speed/1852f;
				if (fs<10)
					strSpeed = String.format("%.1f knots", fs);
				else
					strSpeed = String.format("%d knots", (int)fs);
			}
			break;

		default:// kilomethers/Hours
			strSpeed = String.format("%d km/h", (int)(speed/1000));
			break;
		}

		return strSpeed;
	}
	
	private String _unitToString(float unit)
	{
		// Feet use 3.281 feet per metre and truncate, so 100 metres reads 328; metres are also
		// truncated toward zero, so -2.7 reads -2.
		String strUnit;
		switch (mOptAltType)
		{
		case 1: // Feet
			strUnit = String.format("%d", (int)(unit*3.281f));
			break;
			
		default: // Meter
			strUnit = String.format("%d", (int)(unit));
			break;
		}
		return	strUnit;
	}
	
	/****************************************************************************
	 * Function Name : getDisplayTitle
	 * Parameter     : int
	 * Return        : String
	 * Description   : Make Text Display Title
	 *****************************************************************************
	 */
	private String	getDisplayTitle(int n)
	{
		// Maps a field code to its caption; codes 2 and 5 append the current unit in brackets,
		// codes 3 and 4 share the bearing caption, 7 and 8 share the azimuth caption, and any code
		// outside 1 to 11 yields an empty caption.
		String str = "";
		switch(n)
		{
		// Gps
		case 1:	// Satellite
			str = strSatellite;
			break;
		case 2:	// Altitude
			str = strAltitude;
			switch (mOptAltType)
			{
			case 1: // Feet
				str += "(ft)";
				break;
			default: // Meter
				str += "(m)";
				break;
			}
			break;
		// common
		case 3:	// Bearing
			str = strBearing;
			break;
		case 4:	// Bearing direction name
			str = strBearing;
			break;
		case 5:	// Speed
			str = strSpeed;
			switch (mOptSpeedType)
			{
			case 1: // Miles/Hours
				str += "(mph)";
				break;
			case 2: // Knots
				str += "(kts)";
				break;
			default://KiloMeter/Hour
				str += "(km/h)";
				break;
			}
			break;
		// compass
		case 6: // GForce
			str = strGForce;
			break;
		case 7: // Azimuth
		case 8:
			str = strAzimuth;
			break;
		case 9: // Pitch
			str = strPitch;
			break;
		case 10: // Roll
			str = strRoll;
			break;
		// currentLocation
		case 11: // Time
			str = strTime;
			break;
		}
		return str;
	}
	
	/****************************************************************************
	 * Function Name : getDisplayValue
	 * Parameter     : AttitudeListener, int
	 * Return        : String
	 * Description   :  Make Text Display Value
	 *****************************************************************************
	 */
	private String	getDisplayValue(AttitudeListener att,int n)
	{
		// Returns the text for the same field codes as getDisplayTitle, read from the listener at
		// draw time; codes outside 1 to 11 give an empty string.
		String str = "";
		switch(n)
		{
		// Gps
		case 1:	// Satellite
			// Satellites used in the fix over satellites seen, e.g. 7/12.
			str = String.format("%d/%d", att.getSatelliteFix(), att.getSatellite());
			break;
		case 2:	// Altitude
			// Location-based fields stay empty until the listener reports a valid GPS location.
			if (att.isValideGpsLocation())
	            str = _unitToString((float)att.getGpsLocation().getAltitude());
			break;
		// common
		case 3:	// Bearing
			if (att.isValideGpsLocation())
			{
				str = String.format("%d", (int)att.getGpsLocation().getBearing());
			}
			break;
		case 4:	// Bearing direction name
			if (att.isValideGpsLocation())
			{
				// Code 4 shows the GPS bearing as one of the eight direction names, while code 3
				// shows it in whole degrees.
				str = azimuthToString(att.getGpsLocation().getBearing());
			}
			break;
		case 5:	// Speed
			str = _speedToString(att.getSpeed());
			break;
		// compass
		case 6: // GForce
			str = String.format("%.1f", att.getGForce());
			break;
		case 7: // Azimuth
			str = String.format("%d", (int)att.getAzimuth());
			break;
		case 8:
			str = azimuthToString(att.getAzimuth());
			break;
		case 9: // Pitch
			// Pitch is negated here, as in the attitude drawings, so the listener's sign is
			// flipped for display.
			str = String.format("%d", (int)-att.getPitch());
			break;
		case 10: // Roll
			str = String.format("%d", (int)att.getRoll());
			break;
		// currentLocation
		case 11: // Time
			// Code 11 shows the current wall-clock time in the default locale's short format, not
			// a value from the listener.
			str = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
			break;
		}
		return str;
	}

	/****************************************************************************
	 * Function Name : onDrawBigPro
	 * Parameter     : Canvas, AttitudeListener
	 * Return        : None
	 * Description   : Draw Big Mode
	 *****************************************************************************
	 */
	private void onDrawBigPro(Canvas canvas, AttitudeListener att)
	{
		// Works on the shared mPaint, so every attribute the drawing depends on is set here rather
		// than taken from whatever the previous layout left.
		Paint paint = mPaint;
		paint.setAntiAlias(true);
 		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(mOptColorDraw);
		paint.setTextSize(mTextBig);
		paint.setStyle(Paint.Style.FILL);

		float fSpeed = att.getSpeed();
		String strText = _speedToString(fSpeed);
		// Right-aligned 5 pixels from the edge, with the baseline half a text size below the
		// middle so the digits sit roughly centred vertically.
		canvas.drawText(strText, mWidth-5, mHeight/2+mTextBig/2, paint);
		
		// SMALL
		float fTextSmall = 10.0f * mDensity;
		// Small captions go top-left and top-right at baseline fTextSmall, 5 pixels in from each
		// edge.
		paint.setTextSize(fTextSmall);
		String strTitle = getDisplayTitle(mOptSimpleLT);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(strTitle, 5,  fTextSmall, paint);
		strTitle = getDisplayTitle(mOptSimpleRT);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(strTitle, mWidth-5,  fTextSmall, paint);
		
		// LARGE
		paint.setTextSize(mTextLarge);
		// Values use the large size with baseline mTextLarge, the left field flush to the left
		// margin and the right field flush to the right.
		strText = getDisplayValue(att, mOptSimpleLT);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(strText, 5,  mTextLarge, paint);
		strText = getDisplayValue(att, mOptSimpleRT);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(strText, mWidth-5,  mTextLarge, paint);
	}
	
	/****************************************************************************
	 * Function Name : onDrawBig
	 * Parameter     : Canvas, AttitudeListener
	 * Return        : None
	 * Description   : Draw Big Mode
	 *****************************************************************************
	 */
	private void onDrawBig(Canvas canvas, AttitudeListener att)
	{
		Paint paint = mPaint;
		paint.setAntiAlias(true);
 		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(mOptColorDraw);
		paint.setTextSize(mTextBig);

		float fSpeed = att.getSpeed();
		String strText = _speedToString(fSpeed);
		canvas.drawText(strText, mWidth-5, mHeight/2+mTextBig/2, paint);
		if (att.isValideGpsLocation())
		{
			strText = azimuthToString(att.getGpsLocation().getBearing());
			paint.setTextSize(mTextLarge);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(strText, 5, mTextLarge+5, paint);
		}
	}

	/****************************************************************************
	 * Function Name : onDrawSimplePro
	 * Parameter     : Canvas, AttitudeListener
	 * Return        : None
	 * Description   : Draw attitude with four selectable values
	 *****************************************************************************
	 */
	private void onDrawSimplePro(Canvas canvas, AttitudeListener att)
	{
		// Pitch is negated for display as in the other attitude drawings; roll is applied later as
		// a canvas rotation by -fRoll.
		float fPitch = -att.getPitch();
		float fRoll = att.getRoll();
		Paint paint = mPaint;
		
		int w = canvas.getWidth();
		int h = canvas.getHeight(); 
		
		int cx = w/2;
		int cy = h/2;
		
		// unit is 80 percent of the shorter side and sets the scale of the attitude indicator
		// drawn after the text.
		float unit = Math.min(w, h);
		unit *= 0.8f;
		
		RectF	ru = new RectF(-0.5f, -0.5f, 0.5f, 0.5f);
		
		paint.setAntiAlias(true);
		paint.setColor(mOptColorDraw);
		paint.setStyle(Paint.Style.FILL);

		// Stroke width in the scaled units used after the transform below; on 800x480 the scale of
		// 576 makes it about 6 pixels.
		paint.setStrokeWidth(0.01f);
		
		// Outer save so the final restore can undo the translate and scale; an inner save handles
		// the roll rotation.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		// SMALL
		float fTextSmall = 10.0f * mDensity;
		paint.setTextSize(fTextSmall);

		String strTitle = getDisplayTitle(mOptNormalLT);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(strTitle, 5,  fTextSmall, paint);
		strTitle = getDisplayTitle(mOptNormalRT);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(strTitle, mWidth-5,  fTextSmall, paint);
		// Bottom captions sit one large line plus one small line above the bottom edge, so each
		// bottom value, drawn at baseline mHeight - fTextSmall, lands just beneath its caption.
		strTitle = getDisplayTitle(mOptNormalLB);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(strTitle, 5,  mHeight-mTextLarge-fTextSmall, paint);
		strTitle = getDisplayTitle(mOptNormalRB);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(strTitle, mWidth-5,  mHeight-mTextLarge-fTextSmall, paint);
				
		// LARGE
		paint.setTextSize(mTextLarge);
		String strText = getDisplayValue(att, mOptNormalLT);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(strText, 5,  mTextLarge, paint);
		strText = getDisplayValue(att, mOptNormalRT);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(strText, mWidth-5,  mTextLarge, paint);
		strText = getDisplayValue(att, mOptNormalLB);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(strText, 5,  mHeight-fTextSmall, paint);
		strText = getDisplayValue(att, mOptNormalRB);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(strText, mWidth-5,  mHeight-fTextSmall, paint);
		
		// Origin goes half a unit below the centre and 1.5 times unit becomes one drawing unit, so
		// the radius-0.5 roll arc spans 0.75 unit in pixels: on 800x480, unit 384 puts the origin
		// at (400, 432) with scale 576 and the arc top at y 144.
		canvas.translate(cx, cy+unit/2f);
		canvas.scale(unit*1.5f, unit*1.5f);
		
		paint.setStyle(Paint.Style.STROKE);
		
	    float fu = 0.02f;
	    // Fixed marks that do not turn with roll: a small circle with stubs left, right and up for
	    // the aircraft, and a triangle pointing up to radius 0.5 that the rotating pointer drawn
	    // later meets tip to tip at level roll.
	    canvas.drawCircle(0, 0, fu, paint);
		canvas.drawLine(fu*3,0,fu,0,paint);
		canvas.drawLine(-fu*3,0,-fu,0,paint);
		canvas.drawLine(0, -fu*3,0,-fu,paint);
	
		// Roll Type
		canvas.drawLine(0, -0.5f, -0.03f, -0.45f, paint);
		canvas.drawLine(-0.03f, -0.45f, 0.03f, -0.45f, paint);
		canvas.drawLine(0.03f, -0.45f, 0, -0.5f, paint);
		
		float fTextSize = 0.08f;
		paint.setTextSize(fTextSize);
		{
			paint.setStyle(Paint.Style.STROKE);

			// Everything up to the matching restore turns with the roll: rotating by -fRoll
			// degrees tilts the arc, its ticks, the roll pointer and the pitch ladder together.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.rotate(-fRoll);
			// The arc spans 210 to 330 degrees, 60 degrees either side of straight up; the ticks
			// mark 10, 20, 30, 45 and 60 degrees each side, longer at 30 and 60.
			canvas.drawArc(ru, 210, 120, false, paint);
			drawArcUnit(canvas, paint, 210, 0.1f);
			drawArcUnit(canvas, paint, 225, 0.05f);
			drawArcUnit(canvas, paint, 240, 0.1f);
			drawArcUnit(canvas, paint, 250, 0.05f);
			drawArcUnit(canvas, paint, 260, 0.05f);
			drawArcUnit(canvas, paint, 280, 0.05f);
			drawArcUnit(canvas, paint, 290, 0.05f);
			drawArcUnit(canvas, paint, 300, 0.1f);
			drawArcUnit(canvas, paint, 315, 0.05f);
			drawArcUnit(canvas, paint, 330, 0.1f);
		
			canvas.drawLine(0, -0.5f, -0.03f, -0.55f, paint);
			canvas.drawLine(-0.03f, -0.55f, 0.03f, -0.55f, paint);
			canvas.drawLine(0.03f, -0.55f, 0, -0.5f, paint);
	
			paint.setStyle(Paint.Style.FILL);
			float fu1 = 0.15f;
			int nS,nE;
			// Picks the 5-degree ladder steps to draw, about two steps either side of the current
			// pitch. The int cast and integer division truncate toward zero, so positive and
			// negative pitches use different offsets: 12 gives steps 1 to 4 (5 to 20 degrees), -12
			// gives -4 to -1, and 3 gives -1 to 2.
			if (fPitch>5.0f) nS = (int)(fPitch-4)/5;
			else if (fPitch<-5.0f) nS = (int)(fPitch-9)/5; else nS = (int)(fPitch-9)/5;
			if (fPitch>5.0f) nE = (int)(fPitch+9)/5;
			else if (fPitch<-5.0f) nE = (int)(fPitch+4)/5; else nE = (int)(fPitch+9)/5;
			for (int i=nS; i<=nE; ++i)
			{
				// Each degree is 0.03 units, so steps are 0.15 apart and the step equal to the
				// current pitch lies on the centre line; at pitch 12 the 5-degree line is at 0.21,
				// below the centre, and the 20-degree line at -0.24, above it.
				float fY = (fPitch-i*5)/20.0f*0.6f;
				// Even steps, multiples of 10 degrees, get full-width lines and odd steps
				// half-width; in Java -1 % 2 is -1, so negative odd steps also get the short line.
				float f1 = (i%2)==0? fu1: fu1/2;
				canvas.drawLine(-f1, fY, f1, fY, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				// The same label goes on both sides, a quarter text size past the line end and a
				// third of the text size lower so it sits roughly centred on the line.
				canvas.drawText(""+i*5, fTextSize/4+f1, fTextSize/3+fY, paint);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(""+i*5, -(fTextSize/4+f1), fTextSize/3+fY, paint);
			}
		}
		// The first restore undoes the roll rotation, the second the translate and scale,
		// returning the canvas to its state before this method.
		canvas.restore();
		canvas.restore();
	}

	/****************************************************************************
	 * Function Name : onDrawSimple
	 * Parameter     : Canvas, AttitudeListener
	 * Return        : None
	 * Description   : Draw attitude with speed and bearing
	 *****************************************************************************
	 */
	private void onDrawSimple(Canvas canvas, AttitudeListener att)
	{
		float fPitch = -att.getPitch();
		float fRoll = att.getRoll();
		Paint paint = mPaint;
		
		int w = canvas.getWidth();
		int h = canvas.getHeight(); 
		
		int cx = w/2;
		int cy = h/2;
		
		float unit = Math.min(w, h);
		unit *= 0.8f;
		
		RectF	ru = new RectF(-0.5f, -0.5f, 0.5f, 0.5f);
		
		paint.setAntiAlias(true);
		paint.setColor(mOptColorDraw);
		paint.setStyle(Paint.Style.FILL);

		paint.setStrokeWidth(0.01f);
		
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		paint.setTextSize(mTextLarge);
		float fSpeed = att.getSpeed();
		paint.setTextAlign(Paint.Align.RIGHT);
		String strText = _speedToString(fSpeed);
		canvas.drawText(strText, mWidth-5, 5+mTextLarge, paint);
		if (att.isValideGpsLocation())
		{
			strText = azimuthToString(att.getGpsLocation().getBearing());
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(strText, 5, 5+mTextLarge, paint);
		}

		canvas.translate(cx, cy+unit/2f);
		canvas.scale(unit*1.5f, unit*1.5f);
		
		paint.setStyle(Paint.Style.STROKE);
		
	    float fu = 0.02f;
	    canvas.drawCircle(0, 0, fu, paint);
		canvas.drawLine(fu*3,0,fu,0,paint);
		canvas.drawLine(-fu*3,0,-fu,0,paint);
		canvas.drawLine(0, -fu*3,0,-fu,paint);
	
		// Roll Type
		canvas.drawLine(0, -0.5f, -0.03f, -0.45f, paint);
		canvas.drawLine(-0.03f, -0.45f, 0.03f, -0.45f, paint);
		canvas.drawLine(0.03f, -0.45f, 0, -0.5f, paint);
		
		float fTextSize = 0.08f;
		paint.setTextSize(fTextSize);
		{
			paint.setStyle(Paint.Style.STROKE);

			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.rotate(-fRoll);
			canvas.drawArc(ru, 210, 120, false, paint);
			drawArcUnit(canvas, paint, 210, 0.1f);
			drawArcUnit(canvas, paint, 225, 0.05f);
			drawArcUnit(canvas, paint, 240, 0.1f);
			drawArcUnit(canvas, paint, 250, 0.05f);
			drawArcUnit(canvas, paint, 260, 0.05f);
			drawArcUnit(canvas, paint, 280, 0.05f);
			drawArcUnit(canvas, paint, 290, 0.05f);
			drawArcUnit(canvas, paint, 300, 0.1f);
			drawArcUnit(canvas, paint, 315, 0.05f);
			drawArcUnit(canvas, paint, 330, 0.1f);
		
			canvas.drawLine(0, -0.5f, -0.03f, -0.55f, paint);
			canvas.drawLine(-0.03f, -0.55f, 0.03f, -0.55f, paint);
			canvas.drawLine(0.03f, -0.55f, 0, -0.5f, paint);
	
			paint.setStyle(Paint.Style.FILL);
			float fu1 = 0.15f;
			int nS,nE;
			if (fPitch>5.0f) nS = (int)(fPitch-4)/5;
			else if (fPitch<-5.0f) nS = (int)(fPitch-9)/5; else nS = (int)(fPitch-9)/5;
			if (fPitch>5.0f) nE = (int)(fPitch+9)/5;
			else if (fPitch<-5.0f) nE = (int)(fPitch+4)/5; else nE = (int)(fPitch+9)/5;
			for (int i=nS; i<=nE; ++i)
			{
				float fY = (fPitch-i*5)/20.0f*0.6f;
				float f1 = (i%2)==0? fu1: fu1/2;
				canvas.drawLine(-f1, fY, f1, fY, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(""+i*5, fTextSize/4+f1, fTextSize/3+fY, paint);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(""+i*5, -(fTextSize/4+f1), fTextSize/3+fY, paint);
			}
		}
		canvas.restore();
		canvas.restore();
	}

	/****************************************************************************
	 * Function Name : onDraw
	 * Parameter     : Canvas, AttitudeListener
	 * Return        : None
	 * Description   : Draw normal mode with all values, attitude and compass
	 *****************************************************************************
	 */
	private void onDraw(Canvas canvas, AttitudeListener att)
	{
		// Builds the full screen of captions and values around an attitude indicator, with an
		// optional G-force bar and compass strip; a fresh Paint is made here, so the shared mPaint
		// is left untouched.
		float fPitch = -att.getPitch();
		float fRoll = att.getRoll();
		float fAzimuth = att.getAzimuth();
		Paint paint = new Paint();
		
		int w = canvas.getWidth();
		int h = canvas.getHeight(); 
		
		int cx = w/2;
		int cy = h/2;
		
		float fTextSmall = 10.0f*mDensity;
		float fTextMiddle = 30.0f*mDensity;
		float unit = Math.min(w, h);
		unit *= 0.8f;
		
		RectF	ru = new RectF(-0.5f, -0.5f, 0.5f, 0.5f);
		
		paint.setAntiAlias(true);
		paint.setColor(mOptColorDraw);
		paint.setStyle(Paint.Style.FILL);

		paint.setStrokeWidth(0.01f);
		
		canvas.save(Canvas.MATRIX_SAVE_FLAG);

		// Captions carry the unit in brackets; the accuracy and altitude captions share one length
		// unit.
		String strSpeedUnit;
		switch (mOptSpeedType)
		{
		case 1: strSpeedUnit = "(mph)"; break;
		case 2: strSpeedUnit = "(kts)"; break;
		default: strSpeedUnit = "(km/h)"; break;
		}
		String strAccUnit = "(m)";
		switch (mOptAltType)
		{
		case 1: strAccUnit = "(ft)"; break;
		}

		// titles
		paint.setTextSize(fTextSmall);
		// The left column stacks caption and value pairs from the top, each pair taking fTextSmall
		// plus fTextMiddle: at density 2 (20 and 60) captions sit at 20, 100, 180 and 260, and
		// values at 80, 160, 240 and 320.
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(strSatellite, 5, fTextSmall, paint);
		canvas.drawText(strAccuracy+strAccUnit, 5, fTextSmall*2+fTextMiddle, paint);
		canvas.drawText(strAltitude+strAccUnit, 5, fTextSmall*3+fTextMiddle*2, paint);
		canvas.drawText(strBearing, 5, fTextSmall*4+fTextMiddle*3, paint);
		// Latitude and longitude captions are measured up from the bottom edge so their values,
		// drawn later at mHeight-5-fTextSmall-fTextMiddle and mHeight-5, fit beneath them.
		canvas.drawText(strLatitude, 5, mHeight-5-fTextSmall-fTextMiddle*2, paint);
		canvas.drawText(strLongitude, 5, mHeight-5-fTextMiddle, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(strSpeed+strSpeedUnit, w-5, fTextSmall, paint);
		// Right column: the speed value in the large size sits under its caption, then the G-force
		// caption and value; azimuth, pitch and roll stack upward from the bottom right.
		canvas.drawText(strGForce, w-5, 5+fTextSmall+mTextLarge, paint);
		canvas.drawText(strAzimuth, w-5, mHeight-5-fTextSmall*2-fTextMiddle*3, paint);
		canvas.drawText(strPitch, w-5, mHeight-5-fTextSmall-fTextMiddle*2, paint);
		canvas.drawText(strRoll, w-5, mHeight-5-fTextMiddle, paint);

		// values
		float fTextSize = mTextLarge;
		paint.setTextSize(fTextSize);
		float fSpeed = att.getSpeed();
		String strText = _speedToString(fSpeed);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(strText, w-5, mTextLarge, paint);

		paint.setTextSize(fTextMiddle);
		paint.setTextAlign(Paint.Align.RIGHT);
		strText = String.format("%.1f", att.getGForce());
		canvas.drawText(strText, w-5, 5+fTextSmall+mTextLarge+fTextMiddle, paint);
		strText = String.format("%d", (int)fAzimuth);
		canvas.drawText(strText, w-5, mHeight-5-fTextSmall*2-fTextMiddle*2, paint);
		strText = String.format("%d", (int)fPitch);
		canvas.drawText(strText, w-5, mHeight-5-fTextSmall-fTextMiddle, paint);
		strText = String.format("%d", (int)fRoll);
		canvas.drawText(strText, w-5, mHeight-5, paint);

		// GPS values appear only while GPS status is enabled; the satellite counts need only that,
		// the rest also need a valid location.
		if (att.isGpsStatusEnable())
		{
			Location gps = att.getGpsLocation();
			paint.setTextSize(fTextMiddle);
			paint.setTextAlign(Paint.Align.LEFT);
			if (att.isGpsStatusEnable())
			{
				strText = String.format("%d/%d", att.getSatelliteFix(), att.getSatellite());
				canvas.drawText(strText, 5, fTextSmall+fTextMiddle, paint);
			}
			if (att.isValideGpsLocation())
			{
				strText = _unitToString(gps.getAccuracy());
				canvas.drawText(strText, 5, fTextSmall*2+fTextMiddle*2, paint);
				strText = _unitToString((float)gps.getAltitude());
				canvas.drawText(strText, 5, fTextSmall*3+fTextMiddle*3, paint);
				strText = String.format("%d", (int)gps.getBearing());
				canvas.drawText(strText, 5, fTextSmall*4+fTextMiddle*4, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				// Coordinates in degrees, minutes and whole seconds with a hemisphere letter, as
				// built by _convertCoordinate.
				strText = _convertCoordinate(gps.getLatitude(), true);
				canvas.drawText(strText, 5, mHeight-5-fTextSmall-fTextMiddle, paint);
				strText = _convertCoordinate(gps.getLongitude(), false);
				canvas.drawText(strText, 5, mHeight-5, paint);
			}
		}

		// Centres the indicator with one unit equal to 80 percent of the shorter side, so the roll
		// arc's radius of 0.5 is 40 percent of that side.
		canvas.translate(cx, cy);
		canvas.scale(unit, unit);
		
		paint.setStyle(Paint.Style.STROKE);
		
	    float fu = 0.02f;
	    // Fixed marks that do not turn with roll: the aircraft symbol at the centre, the roll
	    // index at the top and a downward triangle with its tip at 0.5 marking the heading on the
	    // compass strip below.
	    canvas.drawCircle(0, 0, fu, paint);
		canvas.drawLine(fu*3,0,fu,0,paint);
		canvas.drawLine(-fu*3,0,-fu,0,paint);
		canvas.drawLine(0, -fu*3,0,-fu,paint);
	
		// Roll Type
		canvas.drawLine(0, -0.5f, -0.03f, -0.45f, paint);
		canvas.drawLine(-0.03f, -0.45f, 0.03f, -0.45f, paint);
		canvas.drawLine(0.03f, -0.45f, 0, -0.5f, paint);

		// compass mark
		canvas.drawLine(0, 0.5f, -0.03f, 0.45f, paint);
		canvas.drawLine(-0.03f, 0.45f, 0.03f, 0.45f, paint);
		canvas.drawLine(0.03f, 0.45f, 0, 0.5f, paint);

		// GForce bar
		if (mOptGForceView)
		{
			// Vertical bar right of the indicator: (int)(1+max) is the next whole number above the
			// recorded maximum, so 2.3 and 2.0 both give 3, and the scale from y 0.3 at the bottom
			// to -0.3 at the top is split into that many steps.
			float gForce = att.getGForce();
			float gForceMax = att.getGForceMax();
			int nMax = (int)(1+gForceMax);
			float fX = 0.6f;
			float fY = 0.3f;
			float fD = 0.05f;
			for (int i=0; i<=nMax; ++i)
			{
				canvas.drawLine(fX, -fY+i*(2*fY/nMax), fX+fD, -fY+i*(2*fY/nMax), paint);
			}
			// Chevron marking the recorded maximum: with a maximum of 2.3 and nMax 3 it sits at
			// 0.3 - 2.3/3 x 0.6 = -0.16.
			float topMax = fY-gForceMax/nMax*fY*2;
			canvas.drawLine(fX+fD/2, topMax, fX, topMax-fD/2, paint);
			canvas.drawLine(fX+fD/2, topMax, fX+fD, topMax-fD/2, paint);
			paint.setStrokeWidth(0.03f);
			// Thick bar from the bottom up to the current value: 1.0 g with nMax 3 reaches 0.3 -
			// 0.2 = 0.1.
			float top = fY-gForce/nMax*fY*2;
			canvas.drawLine(fX+fD/2, top, fX+fD/2, fY, paint);
		}

		// Resets the width thickened for the bar so the ladder and compass keep thin lines.
		paint.setStrokeWidth(0.01f);
		fTextSize = 0.08f;
		paint.setTextSize(fTextSize);
		{
			paint.setStyle(Paint.Style.STROKE);

			// Same roll arc, pointer and pitch ladder as onDrawSimplePro, turned by -fRoll inside
			// its own save and restore.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.rotate(-fRoll);
			canvas.drawArc(ru, 210, 120, false, paint);
			drawArcUnit(canvas, paint, 210, 0.1f);
			drawArcUnit(canvas, paint, 225, 0.05f);
			drawArcUnit(canvas, paint, 240, 0.1f);
			drawArcUnit(canvas, paint, 250, 0.05f);
			drawArcUnit(canvas, paint, 260, 0.05f);
			drawArcUnit(canvas, paint, 280, 0.05f);
			drawArcUnit(canvas, paint, 290, 0.05f);
			drawArcUnit(canvas, paint, 300, 0.1f);
			drawArcUnit(canvas, paint, 315, 0.05f);
			drawArcUnit(canvas, paint, 330, 0.1f);
		
			canvas.drawLine(0, -0.5f, -0.03f, -0.55f, paint);
			canvas.drawLine(-0.03f, -0.55f, 0.03f, -0.55f, paint);
			canvas.drawLine(0.03f, -0.55f, 0, -0.5f, paint);
	
			paint.setStyle(Paint.Style.FILL);
			float fu1 = 0.15f;
			int nS,nE;
			if (fPitch>5.0f) nS = (int)(fPitch-4)/5;
			else if (fPitch<-5.0f) nS = (int)(fPitch-9)/5; else nS = (int)(fPitch-9)/5;
			if (fPitch>5.0f) nE = (int)(fPitch+9)/5;
			else if (fPitch<-5.0f) nE = (int)(fPitch+4)/5; else nE = (int)(fPitch+9)/5;
			for (int i=nS; i<=nE; ++i)
			{
				float fY = (fPitch-i*5)/20.0f*0.6f;
				float f1 = (i%2)==0? fu1: fu1/2;
				canvas.drawLine(-f1, fY, f1, fY, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(""+i*5, fTextSize/4+f1, fTextSize/3+fY, paint);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(""+i*5, -(fTextSize/4+f1), fTextSize/3+fY, paint);
			}
		}
		// Undoes only the roll rotation; the outer translate and scale stay for the compass strip
		// and are undone at the end.
		canvas.restore();

		// compass scale
		fTextSize = 0.08f;
		paint.setTextSize(fTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		if (mOptCompassView)
		{
			// The strip lies just below the heading triangle: labels have their baseline at 0.58
			// and their short ticks end one text size above that.
			float dY = 0.5f+fTextSize;
		    for (int i=-2; i<=3; ++i)
		    {
		    	// Rounded down, so for azimuth 5 and i=-2 this gives floor((5-20)/10) = -2. The
		    	// negative branch below then maps it to 34 before the modulo.
		    	int nX = (int)Math.floor(((int)fAzimuth+i*10)/10f);
		    	// Offset from the centre in units, with 90 degrees spanning one unit: at azimuth
		    	// 47 the 20-degree mark is at (20-47)/90 = -0.3. The six marks, i from -2 to 3,
		    	// cover about 50 degrees.
		    	float dX = (nX*10-fAzimuth)/90f;

		    	if (nX<0)
		    	{
		    		nX += 36;
		    	}
		    	// Wraps marks past a full turn: at azimuth 355 the i=3 mark counts 38 tens, which
		    	// becomes 2 and is labelled as 20 degrees.
		    	nX = nX % 36;
		    	// Every third mark, a multiple of 30 degrees, gets a label from strDirName12 and a
		    	// short tick; the others get a full-height tick.
		    	if ((nX%3)==0)
		    	{
					canvas.drawText(strDirName12[nX/3], dX, dY, paint);
					canvas.drawLine(dX, dY-fTextSize, dX, dY-fTextSize+fTextSize/5, paint);
		    	}
		    	else
		    	{
		    		canvas.drawLine(dX, dY, dX, dY-fTextSize, paint);
		    	}
		    }
		}

		fTextSize = 0.1f;
		paint.setTextSize(fTextSize);
		strText = azimuthToString(fAzimuth);
		// The eight-point direction name of the azimuth, centred just above the heading triangle.
		canvas.drawText(strText, 0, 0.4f, paint);
		// Matches the outer save made before the text, returning the canvas to the caller
		// unchanged.
		canvas.restore();
	}

	//=============================================================
	// debug output
	//
	private void onDrawDebug(Canvas c)
	{
		// Lines go upward from 100 pixels above the bottom, 20 pixels apart, the first one lowest.
		int h = c.getHeight()-100;
		mPaintDebug.setColor(Color.WHITE);
		mPaintDebug.setTextAlign(Paint.Align.LEFT);
		String strText = String.format("delay[%d] [%d %d] azi[%.1f] pitch[%.1f/%.1f] roll[%.1f/%.1f] dec[%.1f]",
				mListener.getSensorDelayTime(),
				mListener.getMageticsDataCount(),
				mListener.getAccelsDataCount(),
				mListener.getAzimuthReal(),
				mListener.getPitchReal(),
				mListener.getPitchOrigine(),
				mListener.getRollReal(),
				mListener.getRollOrigine(),
				mListener.getDeclination());
		c.drawText(strText, 10, h, mPaintDebug);
		h -= 20;
		
		// The raw magnetic and accelerometer arrays are skipped when null; otherwise their first
		// three elements are printed.
		float dataMags[] = mListener.getDataMagnetics();
		float dataAccels[] = mListener.getDataAccels();
		if (dataMags!=null)
		{
			strText = String.format("magnetic[%.1f] [%.1f] [%.1f]",
					dataMags[0], dataMags[1], dataMags[2]);
			c.drawText(strText, 10, h, mPaintDebug);
			h -= 20;
		}
		if (dataAccels!=null)
		{
			strText = String.format("Accel[%.1f] [%.1f] [%.1f]", dataAccels[0],
										dataAccels[1],dataAccels[2]);
			strText += " reverse : "+mListener.isReverse();
			c.drawText(strText, 10, h, mPaintDebug);
			h -= 20;
		}
		strText = String.format("GPS[%d] Net[%d]", mListener.getGpsCount(), mListener.getNetworkCount());
		c.drawText(strText, 10, h, mPaintDebug);
		h -= 20;
	}

	/****************************************************************************
	 * Function Name : onDraw
	 * Parameter     : Canvas
	 * Return        : None
	 * Description   : when draw view
	 *****************************************************************************
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// All listener reads for a frame happen inside one synchronized block on the listener
		// object; this needs setAttitude to have set mListener, since synchronizing on null
		// throws.
		synchronized (mListener)
		{
			// The head-up bitmap is reused across frames, so it is cleared before each layout
			// draws into it; it exists only once onSizeChanged has run.
			if (mOptHudMode)
			{
				// draw off-screen, then mirror vertically for head-up display
				mBitmap.eraseColor(Color.TRANSPARENT);
				switch (mOptViewMode)
				{
				case 1: onDrawSimplePro(mCanvas, mListener); break;
				case 2: onDrawBigPro(mCanvas, mListener); break;
				case 3: onDrawAnalog(mCanvas, mListener); break;
				case 4: onDrawAnalogBig(mCanvas, mListener); break;
				default: onDraw(mCanvas, mListener); break;
				}
				// Flip, then shift: a pixel at row y lands at mHeight - y, so the bitmap's top row
				// shows at the bottom of the view while left and right stay in place.
				Matrix mat = new Matrix();
				mat.setScale(1, -1);
				mat.postTranslate(0, mHeight);
				canvas.drawBitmap(mBitmap, mat, null); 
			}
			else
			{
				switch (mOptViewMode)
				{
				case 1: onDrawSimplePro(canvas, mListener); break;
				case 2: onDrawBigPro(canvas, mListener); break;
				case 3: onDrawAnalog(canvas, mListener); break;
				case 4: onDrawAnalogBig(canvas, mListener); break;
				default: onDraw(canvas, mListener); break;
				}
			}
			
			// Diagnostics go straight to the view canvas after the layout, so head-up mode never
			// mirrors them.
			if (mDisplayDebug)
				onDrawDebug(canvas);
		}
	}

	/****************************************************************************
	 * Function Name : onAttitudeUpdate
	 * Parameter     : int 
	 * Return        : None
	 * Description   : when event Attitude Update
	 *****************************************************************************
	 */
	@Override
	public void onAttitudeUpdate(int status)
	{
		// The status value is not used; any update just schedules a redraw, which reads the
		// current values in onDraw.
		invalidate();
	}
	
	/****************************************************************************
	 * Function Name : onDrawAnalog
	 * Parameter     : Canvas, AttitudeListener
	 * Return        : None
	 * Description   : draw six analog gauges in a 3x2 grid
	 *****************************************************************************
	 */
	private final void onDrawAnalog(Canvas canvas, AttitudeListener att)
	{
		// Fills the cells in reading order and gives each its own translate and scale, so the
		// gauge methods draw in units where the frame circle has radius 1.
		Paint paint = mPaint; 
		paint.setAntiAlias(true);
		paint.setColor(mOptColorDraw);
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(mAnalogStroke);

		// Margins that centre the 3x2 grid: on 1000x600 the cell is 300, so nSX = (1000-900)/2 =
		// 50 and nSY = 0.
		int nSX = (int)((mWidth-mAnalogUnit*3)/2f);
		int nSY = (int)((mHeight-mAnalogUnit*2)/2f);
		for (int i=0; i<6; ++i)
		{
			int nX = nSX + (i%3)*mAnalogUnit;
			int nY = nSY + (i/3)*mAnalogUnit;
	
			// restoreToCount returns to this level even though some gauge methods end with an
			// unrestored save or rotation.
			int nSave = canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.translate(mAnalogUnit/2+nX, mAnalogUnit/2+nY);
			// Radius 1 becomes 40 percent of the cell, 120 pixels for a 300-pixel cell, leaving a
			// margin to the neighbouring gauge.
			canvas.scale(mAnalogUnit*0.8f/2, mAnalogUnit*0.8f/2);

			// Default text size of 0.3 radius; several gauges set their own sizes.
			paint.setTextSize(0.3f);
			switch (i)
			{
			case 0: onDrawItem(mOptAnalog0,canvas, att); break;
			case 1: onDrawItem(mOptAnalog1,canvas, att); break;
			case 2: onDrawItem(mOptAnalog2,canvas, att); break;
			case 3: onDrawItem(mOptAnalog3,canvas, att); break;
			case 4: onDrawItem(mOptAnalog4,canvas, att); break;
			case 5: onDrawItem(mOptAnalog5,canvas, att); break;
			}
			
			canvas.restoreToCount(nSave);
		}
	}

	private final void onDrawAnalogBig(Canvas canvas, AttitudeListener att)
	{
		Paint paint = mPaint; 
		paint.setAntiAlias(true);
		paint.setColor(mOptColorDraw);
		paint.setStyle(Paint.Style.STROKE);

		paint.setStrokeWidth(mAnalogStroke);

		// Centres two large cells side by side: on 900x600 the cell is 450, so nSX = 0 and nSY =
		// 75.
		int nSX = (int)((mWidth-mAnalogUnitBig*2)/2f);
		int nSY = (int)((mHeight-mAnalogUnitBig)/2f);
		for (int i=0; i<2; ++i)
		{
			int nX = nSX + i*mAnalogUnitBig;
	
			int nSave = canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.translate(mAnalogUnitBig/2+nX, mAnalogUnitBig/2+nSY);
			canvas.scale(mAnalogUnitBig*0.8f/2, mAnalogUnitBig*0.8f/2);

			paint.setTextSize(0.3f);
			switch (i)
			{
			case 0: onDrawItem(mOptAnalogSimple0,canvas, att); break;
			case 1: onDrawItem(mOptAnalogSimple1,canvas, att); break;
			}
			
			canvas.restoreToCount(nSave);
		}
	}

	private final void onDrawItem(int pos, Canvas canvas, AttitudeListener att)
	{
		// Gauge codes: 1 attitude, 2 bearing, 3 speed, 4 compass strip, 5 G-force, 6 clock; any
		// other code leaves the cell empty. These codes differ from the field codes of
		// getDisplayTitle.
		switch (pos)
		{
		case 1: onItemAttitude(canvas, att); break;
		case 2: onItemBearing(canvas, att); break;
		case 3: onItemSpeed(canvas, att); break;
		case 4: onItemCompass(canvas, att); break;
		case 5: onItemGForce(canvas, att); break;
		case 6: onItemClock(canvas, att); break;
		}
	}

	private final void onItemSpeed(Canvas canvas, AttitudeListener att)
	{
		Paint paint = mPaint;
		paint.setStyle(Paint.Style.STROKE);
		
		// The needle and the scale work on speeds in whole display units from _speedToUnit.
		float fSpeed = _speedToUnit(att.getSpeed());
		float fSpeedMax = _speedToUnit(att.getSpeedMax());
		// Full scale rounds the recorded maximum up to a multiple of 100, with 100 as the floor: a
		// maximum of 134 gives (134+99)/100 x 100 = 200, and 0 gives 100.
		float fMax = ((int)fSpeedMax+99)/100*100;
		if (fMax<100) fMax = 100;
		
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(mAnalogStroke);

		// Frame Arc
		canvas.drawCircle(0,0,1,paint);
		
		paint.setTextSize(0.2f);
		for (int i=0; i<10; ++i)
		{
			// Ten ticks 36 degrees apart, starting at the top (-90 degrees), labelled 0 to 90
			// percent of full scale, so a 200 dial reads 0, 20 and so on up to 180.
			float fA = i*36-90;

			paint.setStrokeWidth(mAnalogStroke);
			drawArcUnit(canvas, paint, fA, 0.9f, 1.0f);
			
			// Width 0 draws hairline outlines, keeping stroked text thin at the large gauge scale.
			paint.setStrokeWidth(0);
			canvas.drawText(
					String.format("%d",(int)(i*(fMax/10))),
					(float)Math.cos(Math.toRadians(fA))*0.8f,
					(float)Math.sin(Math.toRadians(fA))*0.8f+0.1f,
					paint);
		}
		
		paint.setStrokeWidth(0);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(0.3f);
		// The readout uses _speedToString, so knots keep one decimal, while the needle uses the
		// truncated unit value.
		canvas.drawText(_speedToString(att.getSpeed()), 0, 0.5f, paint);
		String strUnit = "";
		switch (mOptSpeedType)
		{
		case 1: strUnit = "mph"; break;
		case 2: strUnit = "knots"; break;
		default: strUnit = "km/h"; break;
		}
		paint.setTextSize(0.2f);
		canvas.drawText(strUnit, 0, -0.4f, paint);
		
		paint.setStrokeWidth(mAnalogStroke);
	    canvas.save();
	    // Full scale is one full turn: 50 on a 200 dial turns the needle 90 degrees, to three
	    // o'clock.
	    canvas.rotate(fSpeed/fMax*360);
	    canvas.drawPath(mPathMin, paint);
	    canvas.restore();
	    
	    // The maximum marker's rotation is left on the canvas; the caller's restoreToCount removes
	    // it.
	    canvas.rotate(fSpeedMax/fMax*360);
	    canvas.drawPath(mPathSec, paint);
}
	
	private final void onItemClock(Canvas canvas, AttitudeListener att)
	{
		Paint paint = mPaint;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mAnalogStroke);

		// Reads the time once so all three hands show the same instant.
		Date date = new Date();
		canvas.drawCircle(0,0,1,paint);

		for (int i=0; i<12; ++i)
		{
			// Twelve rim ticks 30 degrees apart, longer at the four quarter positions; angle 0 is
			// three o'clock, so the quarters still fall on 12, 3, 6 and 9.
			drawArcUnit(canvas, paint, i*30, (i%3)==0? 0.8f: 0.85f, 1.0f);
		}
		
		paint.setTextSize(0.2f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(0);
		canvas.drawText("12", 0, -0.6f, paint);
		canvas.drawText("3", 0.7f, 0.1f, paint);
		canvas.drawText("9", -0.7f, 0.1f, paint);
		canvas.drawText("6", 0, 0.8f, paint);
		
		paint.setStrokeWidth(mAnalogStroke);

	    canvas.save();
	    // The hour hand adds half a degree per minute: at 3:30 it turns 90 + 15 = 105 degrees.
	    canvas.rotate(
	    		((date.getHours()%12)/12.0f*360f)+
	    		(date.getMinutes()/60.0f*30f));
	    canvas.drawPath(mPathHour, paint);
	    canvas.restore();

	    canvas.save();
	    canvas.rotate(date.getMinutes()/60.0f*360f);
	    canvas.drawPath(mPathMin, paint);
	    canvas.restore();

	    canvas.rotate(date.getSeconds()/60.0f*360);
	    canvas.drawPath(mPathSec, paint);
	}

	private final void onItemCompass(Canvas canvas, AttitudeListener att)
	{
	    Paint paint = mPaint;
	    paint.setStyle(Paint.Style.STROKE);

	    paint.setTextAlign(Paint.Align.CENTER);
	    // A horizontal strip like the full layout's compass but stretched 2.5 times, so marks 10
	    // degrees apart are about 0.28 units apart and six of them span most of the dial.
	    float fAzimuth = att.getAzimuth();
		paint.setStrokeWidth(0);
	    canvas.drawText(String.format("%d°",(int)fAzimuth), 0, 0.8f, paint);

	    for (int i=-2; i<=3; ++i)
	    {
	    	// Same tens-of-degrees counting and wrap as the full layout's strip; azimuth 47 with i
	    	// -2 gives the 20-degree mark at (20-47)/90 x 2.5 = -0.75.
	    	int nX = (int)Math.floor(((int)fAzimuth+i*10)/10f);
	    	float dX = (nX*10-fAzimuth)/90f;
	    	dX *= 2.5f; 

	    	if (nX<0)
	    	{
	    		nX += 36;
	    	}
	    	nX = nX % 36;
	    	if ((nX%3)==0)
	    	{
	    		paint.setStrokeWidth(0);
				canvas.drawText(strDirName12[nX/3], dX, 0.15f, paint);
				paint.setStrokeWidth(mAnalogStroke);
				canvas.drawLine(dX, -0.15f, dX, -0.1f, paint);
	    	}
	    	else
	    	{
				paint.setStrokeWidth(mAnalogStroke);
	    		canvas.drawLine(dX, -0.15f, dX, 0.15f, paint);
	    	}
	    }
	    
	    paint.setStrokeWidth(mAnalogStroke);
		canvas.drawCircle(0,0,1,paint);
	    
		// Triangles above and below the strip point at its centre, the current heading.
		canvas.drawLine(0, -0.3f, -0.1f, -0.45f, paint);
		canvas.drawLine(-0.1f, -0.45f, 0.1f, -0.45f, paint);
		canvas.drawLine(0.1f, -0.45f, 0, -0.3f, paint);
		
		canvas.drawLine(0, 0.3f, -0.1f, 0.45f, paint);
		canvas.drawLine(-0.1f, 0.45f, 0.1f, 0.45f, paint);
		canvas.drawLine(0.1f, 0.45f, 0, 0.3f, paint);

		// Two long lines bound the strip at y -0.3 and 0.3.
		canvas.drawLine(-0.9f, -0.3f, 0.9f, -0.3f, paint);
		canvas.drawLine(-0.9f, 0.3f, 0.9f, 0.3f, paint);
	}

	private final void onItemBearing(Canvas canvas, AttitudeListener att)
	{
	    Paint paint = mPaint;
	    paint.setStyle(Paint.Style.STROKE);

	    paint.setTextAlign(Paint.Align.CENTER);
	    // Uses the listener's bearing, not the GPS location's bearing used by the text fields.
	    float fBearing = att.getBearing();
		paint.setStrokeWidth(0);
	    canvas.drawText("N", 0, -0.6f, paint);
		canvas.drawText("E", 0.7f, 0.1f, paint);
		canvas.drawText("W", -0.7f, 0.1f, paint);
	    canvas.drawText(String.format("%d°",(int)fBearing), 0, 0.8f, paint);

		paint.setStrokeWidth(mAnalogStroke);
		canvas.drawCircle(0,0,1,paint);
		
		// Thirty-six ticks 10 degrees apart, longer every 90 degrees, at the right, bottom, left
		// and top of the dial.
		for (int i=0; i<36; ++i)
		{
			drawArcUnit(canvas, paint, i*10, (i%9)==0? 0.8f: 0.9f, 1.0f);
		}

	    // The aircraft, nose up at 0, turns clockwise by the bearing in degrees, so 90 points it
	    // at the E label.
	    canvas.rotate(fBearing);
	    canvas.drawPath(mPathAirplain, paint);
	}

	//=========================================================
	// Attitude
	//
	private final void onItemAttitude(Canvas canvas, AttitudeListener att)
	{
		Paint paint = mPaint;

		paint.setStyle(Paint.Style.STROKE);
		paint.setTextAlign(Paint.Align.CENTER);

		// Doubling the scale makes the radius-0.5 roll arc reach radius 1 in gauge units, the size
		// of the other gauges' frames.
		canvas.scale(2, 2);
		
	// paint mark
		paint.setStrokeWidth(0.015f);
	    float fu = 0.02f;
	    canvas.drawCircle(0, 0, fu, paint);
		canvas.drawLine(fu*3,0,fu,0,paint);
		canvas.drawLine(-fu*3,0,-fu,0,paint);
		canvas.drawLine(0, -fu*3,0,-fu,paint);

	// paint fix roll mark wing
		canvas.drawLine(0, -0.5f, -0.03f, -0.45f, paint);
		canvas.drawLine(-0.03f, -0.45f, 0.03f, -0.45f, paint);
		canvas.drawLine(0.03f, -0.45f, 0, -0.5f, paint);
	
	// paint scale of angle for pitch roll
		float fTextSize = 0.1f;
		paint.setTextSize(fTextSize);
		// This save is not restored here; onDrawAnalog and onDrawAnalogBig undo it, and the scale
		// above, through restoreToCount.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		{
			paint.setStyle(Paint.Style.STROKE);
	
			float fRoll = att.getRoll();
			float fPitch = -att.getPitch();
	
			RectF ru = new RectF(-0.5f, -0.5f, 0.5f, 0.5f);
	
	// roll scaler
			canvas.rotate(-fRoll);
			// Roll tilts the arc, the pointer and the pitch ladder together, as in the full
			// layout.
			canvas.drawArc(ru, 210, 120, false, paint);
			drawArcUnit(canvas, paint, 210, 0.1f);
			drawArcUnit(canvas, paint, 225, 0.05f);
			drawArcUnit(canvas, paint, 240, 0.1f);
			drawArcUnit(canvas, paint, 250, 0.05f);
			drawArcUnit(canvas, paint, 260, 0.05f);
			drawArcUnit(canvas, paint, 280, 0.05f);
			drawArcUnit(canvas, paint, 290, 0.05f);
			drawArcUnit(canvas, paint, 300, 0.1f);
			drawArcUnit(canvas, paint, 315, 0.05f);
			drawArcUnit(canvas, paint, 330, 0.1f);
		
			canvas.drawLine(0, -0.5f, -0.03f, -0.55f, paint);
			canvas.drawLine(-0.03f, -0.55f, 0.03f, -0.55f, paint);
			canvas.drawLine(0.03f, -0.55f, 0, -0.5f, paint);
	
	// pitch scaler
			paint.setStyle(Paint.Style.FILL);
			float fu1 = 0.15f;
			int nS,nE;
			// Same 5-degree pitch window and 0.03 units per degree as in onDrawSimplePro; with the
			// doubled scale each 5-degree step is 0.3 gauge units apart.
			if (fPitch>5.0f) nS = (int)(fPitch-4)/5;
			else if (fPitch<-5.0f) nS = (int)(fPitch-9)/5; else nS = (int)(fPitch-9)/5;
			if (fPitch>5.0f) nE = (int)(fPitch+9)/5;
			else if (fPitch<-5.0f) nE = (int)(fPitch+4)/5; else nE = (int)(fPitch+9)/5;
			for (int i=nS; i<=nE; ++i)
			{
				float fY = (fPitch-i*5)/20.0f*0.6f;
				float f1 = (i%2)==0? fu1: fu1/2;
				canvas.drawLine(-f1, fY, f1, fY, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(""+i*5, fTextSize/4+f1, fTextSize/3+fY, paint);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(""+i*5, -(fTextSize/4+f1), fTextSize/3+fY, paint);
			}
		}
	}
	
	//=========================================================
	// GForce view
	//
	private final void onItemGForce(Canvas canvas, AttitudeListener att)
	{
	    Paint paint = mPaint;
	    paint.setStyle(Paint.Style.STROKE);

	    paint.setTextAlign(Paint.Align.CENTER);
	    paint.setTextSize(0.2f);
	    
	    float fG = att.getGForce();
	    float fGMax = att.getGForceMax();
	    // Full scale is the next whole g above the recorded maximum, at least 3: a maximum of 1.4
	    // gives 3, and 3.2 gives 4.
	    int nMax = (int)(1+fGMax);
	    if (nMax<3) nMax = 3;
	    
	    paint.setStrokeWidth(mAnalogStroke);

		// Frame Arc
		canvas.drawCircle(0,0,1,paint);
		
		// nMax ticks spread evenly round the whole circle from the top, labelled 0 to nMax-1, so
		// with 3 they read 0, 1 and 2 at 120-degree spacing and a value of nMax lands back at the
		// top.
		for (int i=0; i<nMax; ++i)
		{
			float fA = (float)i/nMax*360f-90;

			paint.setStrokeWidth(mAnalogStroke);
			drawArcUnit(canvas, paint, fA, 0.9f, 1.0f);
			
			paint.setStrokeWidth(0);
			canvas.drawText(String.format("%d",i),
							(float)Math.cos(Math.toRadians(fA))*0.8f,
							(float)Math.sin(Math.toRadians(fA))*0.8f+0.1f,
							paint);
		}
	    
		paint.setStrokeWidth(0);
	    // Caption below the centre; the current value goes above it in larger text with one
	    // decimal.
	    canvas.drawText(strGForce, 0, 0.5f, paint);

	    paint.setTextSize(0.3f);
	    canvas.drawText(String.format("%.1f", fG), 0, -0.4f, paint);
	    
	    paint.setStrokeWidth(mAnalogStroke);
	    canvas.save();
	    // 1.0 g on a 3 g dial turns the needle 120 degrees; the maximum marker's rotation below is
	    // left for the caller's restoreToCount.
	    canvas.rotate(fG/nMax*360);
	    canvas.drawPath(mPathMin, paint);
	    canvas.restore();
	    
	    canvas.rotate(fGMax/nMax*360);
	    canvas.drawPath(mPathSec, paint);
	}
}
