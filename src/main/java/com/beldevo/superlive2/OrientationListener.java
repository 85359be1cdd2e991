/*
 * Turns raw sensor angles into portrait and landscape switches on a WysBaseActivity. It calls
 * handleOrientation only when the activity's bBLandscape flag actually changes, and then flips
 * that flag.
 */
package com.beldevo.superlive2;

import android.view.OrientationEventListener;

/**
 * Mode 0 drives a WysBaseActivity from sensor angles. (Mode 1 drove a camera preview's host, a
 * class that is not in this tree, from the display rotation: left out.)
 */
public final class OrientationListener extends OrientationEventListener {
    public final Object target;
    public final int mode;

    /**
     * The first argument is the target to drive and the second is the context passed to the
     * superclass; mode is always 0.
     */
    public OrientationListener(WysBaseActivity activity, WysBaseActivity context) {
        super(context);
        this.mode = 0;
        this.target = activity;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        switch(this.mode) {
            case 0:
                // Negative angles, such as the unknown reading the platform reports when the
                // device lies flat, are ignored.
                if(orientation >= 0) {
                    WysBaseActivity activity = (WysBaseActivity)this.target;
                    // Angles in [80,100) or [260,280) switch to landscape, and angles in [0,10),
                    // [170,190) or [350,360) switch back; everything in between keeps the current
                    // state. For example, 95 switches to landscape, 120 changes nothing, and 5
                    // switches back.
                    if(orientation >= 10 && (170 > orientation || orientation >= 190)) {
                        if(orientation < 350) {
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
        }

    }
}
