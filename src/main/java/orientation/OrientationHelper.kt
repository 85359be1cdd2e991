package orientation

import android.app.Activity
import android.content.pm.ActivityInfo

object OrientationHelper {
    /**
     * Re-applies a Flutter container's orientation after a change: a page that may not turn
     * (allowed false) or that is not in landscape is locked portrait; otherwise the orientation the
     * activity asked for stays. reverse and source are what the callers hand on with the request.
     */
    @JvmStatic
    fun applyOrientation(activity: Activity, allowed: Boolean, landscape: Boolean, reverse: Boolean, source: Int) {
        if (!allowed || !landscape) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
}
