package app.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvolio.sdk.immersive.R

object StatusBarUtil {
    /**
     * The ID of the translucent status bar view.
     */
    val translucentViewId: Int = R.id.statusbarutil_translucent_view

    /**
     * Makes the navigation bar of the specified activity translucent, or clears that flag and paints it white.
     *
     * @param activity The activity whose navigation bar is changed.
     * @param translucent whether the navigation bar is made translucent
     */
    fun setNavigationBarTranslucent(activity: Activity, translucent: Boolean = true) {
        if (translucent) activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            activity.window.navigationBarColor = Color.WHITE
        }
    }

    /**
     * Recursively sets fitsSystemWindows (and clipToPadding for groups) on the children of the given group,
     * skipping BottomNavigationView. Only applied below Android R.
     *
     * @param viewGroup the ViewGroup to which the policy will be applied
     * @param fitsSystemWindows whether to apply the system window policy
     */
    fun setFitsSystemWindowsRecursive(viewGroup: ViewGroup?, fitsSystemWindows: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            for (i in 0 until (viewGroup?.childCount ?: 0)) {
                val childView = viewGroup!!.getChildAt(i)
                if (childView is ViewGroup) {
                    if (childView !is BottomNavigationView) {
                        childView.setFitsSystemWindows(fitsSystemWindows)
                        childView.clipToPadding = fitsSystemWindows
                        setFitsSystemWindowsRecursive(childView, fitsSystemWindows)
                    }
                } else {
                    childView.setFitsSystemWindows(fitsSystemWindows)
                }
            }
        }
    }

    /**
     * Draws a transparent status bar and makes the navigation bar translucent.
     */
    fun setStatusBarTranslucent(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.statusBarColor = Color.TRANSPARENT
        setNavigationBarTranslucent(activity)
    }
}
