package com.fenvera.app.dashboardpro;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

/**
 * Surface view that shows the camera preview; the camera is held only while mCamera is non-null.
 */
public class viewCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private SurfaceHolder mHolder;

    private int mWidth;
    private int mHeight;
    private boolean mOptAutoStart = false;

    viewCameraPreview(Context context) {
	super(context);

	initView();
    }

    public viewCameraPreview(Context context, AttributeSet attrs) {
	super(context, attrs);

	initView();
    }

    /**
     * set flag automatic camera auto start (on surfaceChanged event)
     * @param autoStart bool value
     */
    public void setAutoStart(boolean autoStart) {
	mOptAutoStart = autoStart;
    }

    /**
     * get flag automatic camera state
     * @return bool value
     */
    public boolean getAutoStart() {
	return mOptAutoStart;
    }

    /**
     * camera is started or stopped
     * @return bool value
     */
    public boolean isStarted() {
	return mCamera != null;
    }

    private void initView() {
	mHolder = getHolder();
	mHolder.addCallback(this);
	mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * The camera is released along with the surface, so it is never kept open without a display.
     */
    @Override public void surfaceDestroyed(SurfaceHolder holder) {

	if (mCamera != null) {
	    cameraStop();
	}
    }

    /**
     * The size is stored before the optional auto start because cameraStart picks the preview size
     * nearest to it.
     */
    @Override public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	mWidth = w;
	mHeight = h;

	if (mOptAutoStart) {
	    cameraStart();
	}
    }

    /**
     * A running camera is stopped first, so that it is opened again rather than twice. On any
     * failure a partly opened camera is released, a toast is shown and false is returned, so
     * isStarted stays false.
     */
    public boolean cameraStart() {
	boolean retResult;

	cameraStop();
	try {
	    mCamera = Camera.open();
	    mCamera.setPreviewDisplay(mHolder);

	    Camera.Parameters parameters = mCamera.getParameters();
	    // The camera takes only a preview size that it lists, so the one nearest the surface is used.
	    Camera.Size size = null;
	    for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
		if (size == null || Math.abs(s.width - mWidth) + Math.abs(s.height - mHeight) < Math.abs(size.width - mWidth) + Math.abs(size.height - mHeight)) {
		    size = s;
		}
	    }
	    parameters.setPreviewSize(size.width, size.height);
	    mCamera.setParameters(parameters);
	    mCamera.startPreview();

	    retResult = true;
	} catch (Exception exError) {

	    if (mCamera != null) {
		mCamera.release();
		mCamera = null;
	    }

	    Toast.makeText(getContext(), R.string.error_camera, Toast.LENGTH_LONG).show();

	    retResult = false;
	}

	return retResult;
    }


    /**
     * Does nothing when the camera is not started, so repeated calls have no effect.
     */
    public void cameraStop() {

	if (mCamera != null) {
	    mCamera.stopPreview();
	    mCamera.release();
	    mCamera = null;
	}
    }
}
