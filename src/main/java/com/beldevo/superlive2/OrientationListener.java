package com.beldevo.superlive2;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.sdk.qrcode.CameraPreview;

import tasks.DispatchRunnable;

import camera.CameraHolder;

import rotation.OrientationHost;

/**
 * Mode 0 drives a WysBaseActivity from sensor angles; mode 1 drives an OrientationHost from the
 * display rotation.
 */
public final class OrientationListener extends OrientationEventListener {
    public final Object target;
    public final int mode;

    public OrientationListener(WysBaseActivity activity, WysBaseActivity context) {
        super(context);
        this.mode = 0;
        this.target = activity;
    }

    public OrientationListener(OrientationHost host, Context context) {
        // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
        this.mode = 1;
        this.target = host;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        switch(this.mode) {
            case 0:
                // Negative angles mean the device is flat or the angle is unknown, so nothing
                // changes.
                if(orientation >= 0) {
                    WysBaseActivity activity = (WysBaseActivity)this.target;
                    // Angles under 10, 170 to 189, or 350 and over count as portrait and fall
                    // through. For example 175 goes to portrait and 90 to landscape, while 45
                    // returns with no change.
                    if(orientation >= 10 && (170 > orientation || orientation >= 190)) {
                        if(orientation < 350) {
                            // The bBLandscape check keeps handleOrientation from firing again
                            // while the device stays in the same state.
                            if((80 <= orientation && orientation < 100 || 260 <= orientation && orientation < 280) && !activity.bBLandscape) {
                                activity.handleOrientation(orientation, true, true);
                                activity.bBLandscape = true;
                            }

                            return;
                        }
                    }

                    if(activity.bBLandscape) {
                        activity.handleOrientation(orientation, false, true);
                        activity.bBLandscape = false;
                    }
                }
                break;
            default:
                OrientationHost host = (OrientationHost)this.target;
                WindowManager windowManager = host.windowManager;
                CameraHolder cameraHolder = host.cameraHolder;
                if(windowManager != null && cameraHolder != null) {
                    int rotation = windowManager.getDefaultDisplay().getRotation();
                    // Acts only when the window rotation really changed, not on every sensor tick.
                    if(rotation != host.lastRotation) {
                        host.lastRotation = rotation;
                        CameraPreview preview = (CameraPreview)cameraHolder.preview;
                        // React to the rotation change after a short delay
                        preview.handler.postDelayed(new DispatchRunnable(preview, 16), 250L);
                    }
                }
        }

    }
}
