/*
 * Configures an activity's status and navigation bars in one of two ways: it paints the status bar
 * a solid color darkened by an alpha, or it lets content draw under transparent bars. The
 * translucent entry points run setTransparentForWindow, which toggles fullscreen, sets
 * fitsSystemWindows across the decor view tree and sets system UI visibility flags, and then makes
 * both bars transparent. Afterwards addTranslucentView places a black overlay of status bar height
 * and the given alpha inside android.R.id.content. Later calls find that overlay again by its
 * resource id instead of adding another. A view tag records which header views have already been
 * pushed down, so repeated calls don't offset them twice.
 */
package com.sdk.bugreport.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sdk.bugreport.R

object StatusBarUtils {
    /**
     * Key of the view tag that records that setTranslucentForImageView has already added the
     * status bar height to a view's top margin.
     */
    private const val TAG_KEY_HAVE_SET_OFFSET = -0x7b
    /**
     * Used by the two-argument setColor: 112 of 255 keeps 1 - 112/255 ≈ 0.561 of each color
     * channel.
     */
    const val DEFAULT_STATUS_BAR_ALPHA = 112

    /**
     * With the default alpha, pure red 0xFFFF0000 becomes 255 * 0.561 + 0.5 → 143, giving
     * 0xFF8F0000.
     */
    fun setColor(activity: Activity, @ColorInt color: Int) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA)
    }

    /**
     * Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
     * Window.statusBarColor take effect; unlike setTranslucent, no views are added or removed.
     */
    fun setColor(
        activity: Activity,
        @ColorInt color: Int,
        @IntRange(from = 0, to = 255) statusBarAlpha: Int,
    ) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        val statusBarColor = calculateStatusColor(color, statusBarAlpha)

        activity.window.statusBarColor = statusBarColor
    }

    /**
     * Looks up the overlay under android.R.id.content by FAKE_TRANSLUCENT_VIEW_ID and reuses it if
     * found, so repeated calls never stack overlays. Nothing happens when the activity has no
     * content view.
     */
    private fun addTranslucentView(
        activity: Activity,
        @IntRange(from = 0, to = 255) statusBarAlpha: Int,
    ) {
        val contentView = activity.findViewById(android.R.id.content) as ViewGroup?
        var fakeTranslucentView: View? = null
        if (contentView != null) {
            fakeTranslucentView = contentView.findViewById(
                FAKE_TRANSLUCENT_VIEW_ID
            )
        }
        if (fakeTranslucentView != null) {
            if (fakeTranslucentView.visibility == View.GONE) {
                fakeTranslucentView.visibility = View.VISIBLE
            }
            // Only the alpha varies and the overlay is always black, so alpha 0 makes it invisible
            // while it still covers the status bar area.
            fakeTranslucentView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0))
        } else {
            if (contentView != null) {
                // Added as the last child of the content view, so it is drawn after, and over, the
                // earlier children.
                contentView.addView(createTranslucentStatusBarView(activity, statusBarAlpha))
            }
        }
    }


    // Darkens the color as if a black layer with the given alpha lay over it; the result is opaque.
    private fun calculateStatusColor(
        @ColorInt color: Int,
        alpha: Int,
    ): Int {
        // Alpha 0 returns the input unchanged, including its own alpha byte; every other alpha
        // makes the result opaque.
        if (alpha == 0) {
            return color
        }
        // a is the fraction of each channel kept; alpha 112 gives about 0.561.
        val a = 1 - alpha / 255f
        // The input's alpha byte is ignored from here on; the channels come from bits 16–23, 8–15
        // and 0–7.
        var red = color shr 16 and 0xff
        var green = color shr 8 and 0xff
        var blue = color and 0xff
        // Adding .5 before truncating rounds to the nearest value; for example, green 128 at alpha
        // 112 gives 128 * 0.561 + 0.5 ≈ 72.3, so 72.
        red = (red * a + .5).toInt()
        green = (green * a + .5).toInt()
        blue = (blue * a + .5).toInt()
        return (0xff shl 24) or (red shl 16) or (green shl 8) or blue
    }

    /**
     * Removes the colored status bar view found in the decor view by FAKE_STATUS_BAR_VIEW_ID and
     * zeroes the padding of the content view's first child. If no such view exists, nothing
     * changes.
     */
    private fun clearPreviousSetting(activity: Activity) {
        val decorView = activity.window.decorView as ViewGroup
        val statusBarView = decorView.findViewById<View>(FAKE_STATUS_BAR_VIEW_ID)
        if (statusBarView != null) {
            decorView.removeView(statusBarView)
            // Requires the content view to have a first child that is a ViewGroup; otherwise the
            // casts throw.
            val contentView =
                activity.findViewById<View>(android.R.id.content) as ViewGroup
            (contentView.getChildAt(0) as ViewGroup).setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Builds a full-width view of status bar height, filled with the color darkened by
     * calculateStatusColor and given FAKE_STATUS_BAR_VIEW_ID so clearPreviousSetting can find it.
     */
    private fun createStatusBarView(
        activity: Activity,
        @ColorInt color: Int,
        @IntRange(from = 0, to = 255) statusBarAlpha: Int = 0,
    ): View {
        val statusBarView = View(activity)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(calculateStatusColor(color, statusBarAlpha))
        statusBarView.id = FAKE_STATUS_BAR_VIEW_ID

        return statusBarView
    }

    /**
     * These ids mark the views this object creates so they can be found again; addTranslucentView
     * relies on FAKE_TRANSLUCENT_VIEW_ID.
     */
    private val FAKE_STATUS_BAR_VIEW_ID: Int =
        R.id.bugreport_statusbarutil_fake_status_bar_view
    private val FAKE_TRANSLUCENT_VIEW_ID: Int =
        R.id.bugreport_statusbarutil_translucent_view

    /**
     * Same shape as createStatusBarView, but filled with black at statusBarAlpha and given the id
     * that addTranslucentView looks up.
     */
    private fun createTranslucentStatusBarView(
        activity: Activity,
        @IntRange(from = 0, to = 255) statusBarAlpha: Int,
    ): View {
        val statusBarView = View(activity)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight(activity)
        )
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(Color.argb(statusBarAlpha, 0, 0, 0))
        statusBarView.id = FAKE_TRANSLUCENT_VIEW_ID

        return statusBarView
    }

    // Without dark mode the status and navigation bar icons are drawn dark.
    @Suppress("DEPRECATION")
    private fun hideSystemUI(activity: Activity, darkMode: Boolean) {
        // Assigning replaces all earlier visibility flags. The layout flags let content extend
        // under both bars, the HIDE_NAVIGATION and FULLSCREEN flags hide the bars, and IMMERSIVE
        // keeps them hidden until the user swipes from an edge.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE
                or (if (darkMode) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR))
    }

    /**
     * Immersive mode turns fitsSystemWindows off across the view tree so content runs under the
     * hidden bars; otherwise it is turned on so views get padding that keeps them clear of the
     * bars.
     */
    private fun setTransparentForWindow(
        activity: Activity,
        immersive: Boolean,
        darkMode: Boolean,
        transNavigationBar: Boolean,
    ) {
        if (immersive) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            clearConfigRootView(activity)
            hideSystemUI(activity, darkMode)
        } else {
            activity.window.clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            configRootView(activity)
            showSystemUI(activity, darkMode)
        }
        // transparentStatusBar calls transparentNavigationBar with its defaults, which adds
        // FLAG_TRANSLUCENT_NAVIGATION, so the navigation bar call after it decides the final state
        // from transNavigationBar.
        transparentStatusBar(activity)
        transparentNavigationBar(activity, transNavigationBar)
    }

    /**
     * Uses the same layout flags as hideSystemUI but leaves out the hide and immersive flags, so
     * both bars stay visible while content is laid out beneath them.
     */
    @Suppress("DEPRECATION")
    private fun showSystemUI(activity: Activity, darkMode: Boolean) {
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or (if (darkMode) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR))
    }

    /**
     * When transNavigationBar is true, the navigation bar becomes translucent and navigationColor
     * is ignored; otherwise the flag is cleared and the bar is painted navigationColor, white by
     * default.
     */
    fun transparentNavigationBar(
        activity: Activity,
        transNavigationBar: Boolean = true,
        @ColorInt navigationColor: Int = Color.WHITE
    ) {
        if (transNavigationBar) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        } else {
            activity.window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            activity.window.navigationBarColor = navigationColor
        }
    }

    /**
     * Uses the same flag setup as setColor but a fully transparent color, so content laid out
     * under the status bar shows through.
     */
    private fun transparentStatusBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        activity.window.statusBarColor = Color.TRANSPARENT
        transparentNavigationBar(activity)
    }

    /**
     * clearConfigRootView turns fitsSystemWindows and clipToPadding off across the whole tree
     * below the decor view, and configRootView turns them on.
     */
    fun clearConfigRootView(activity: Activity) {
        viewGroupFitSysUi(activity.window.decorView as ViewGroup, false)
    }

    fun configRootView(activity: Activity) {
        viewGroupFitSysUi(activity.window.decorView as ViewGroup, true)
    }

    // Applies fitsSystemWindows recursively, leaving BottomNavigationView and its children untouched.
    private fun viewGroupFitSysUi(viewGroup: ViewGroup?, fitSystemWindows: Boolean) {
        // A null viewGroup gives a count of 0, so the recursion stops without changing anything.
        val count = viewGroup?.childCount ?: 0
        for (i in 0 until count) {
            val child = viewGroup?.getChildAt(i) as View
            if (child is ViewGroup) {
                // A BottomNavigationView is skipped together with its whole subtree, so its own
                // inset handling is left as it is.
                if (child !is BottomNavigationView) {
                    val childIsViewGroup = child as? ViewGroup?
                    childIsViewGroup?.fitsSystemWindows = fitSystemWindows
                    // clipToPadding follows the same flag, so children are clipped to the padding
                    // only when fitsSystemWindows is on.
                    childIsViewGroup?.clipToPadding = fitSystemWindows
                    viewGroupFitSysUi(childIsViewGroup, fitSystemWindows)
                }
            } else {
                // Leaf views get only fitsSystemWindows, because clipToPadding exists only on
                // ViewGroup.
                child.fitsSystemWindows = fitSystemWindows
            }
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension by name, in pixels. If the lookup
     * finds nothing the id is 0, and getDimensionPixelSize throws Resources.NotFoundException.
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Runs in this order: transparent status bar, optional cutout mode, window and view tree
     * setup, then the black overlay.
     */
    fun setTranslucent(
        activity: Activity,
        @IntRange(from = 0, to = 255) statusBarAlpha: Int,
        fitLandscape: Boolean = false,
        immersive: Boolean = false,
        darkMode: Boolean = false,
        transNavigationBar: Boolean = false,
    ) {
        setTransparent(
            activity
        )
        // SHORT_EDGES lets the window extend into a display cutout on a short edge, as a notch is
        // in landscape; reassigning attributes applies the changed field.
        if (fitLandscape) {
            val lp = activity.window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.attributes = lp
        }
        setTransparentForWindow(
            activity,
            immersive,
            darkMode,
            transNavigationBar
        )
        addTranslucentView(
            activity,
            statusBarAlpha
        )
    }

    /**
     * Works like setTranslucent but defaults transNavigationBar to true and leaves the cutout mode
     * alone. It also pushes needOffsetView down by the status bar height; for example, a top
     * margin of 16 px becomes 16 plus that height.
     */
    fun setTranslucentForImageView(
        activity: Activity,
        @IntRange(from = 0, to = 255) statusBarAlpha: Int,
        needOffsetView: View?,
        immersive: Boolean = false,
        darkMode: Boolean = false,
        transNavigationBar: Boolean = true,
    ) {
        setTransparentForWindow(
            activity,
            immersive,
            darkMode,
            transNavigationBar
        )
        addTranslucentView(
            activity,
            statusBarAlpha
        )
        if (null != needOffsetView) {
            // The offset is applied only once per view.
            val haveSetOffset = needOffsetView.getTag(TAG_KEY_HAVE_SET_OFFSET)
            // A tag of true means an earlier call already added the margin; returning here stops
            // the margin from growing by one status bar height on every call.
            if (haveSetOffset != null && haveSetOffset as Boolean) {
                return
            }
            // needOffsetView must have MarginLayoutParams, otherwise this cast throws.
            val lp = needOffsetView.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(
                lp.leftMargin, lp.topMargin + getStatusBarHeight(activity),
                lp.rightMargin, lp.bottomMargin
            )
            needOffsetView.setTag(TAG_KEY_HAVE_SET_OFFSET, true)
        }
    }

    /**
     * Fixed settings: not immersive, dark icons, translucent navigation bar.
     */
    fun setTranslucentForImageViewInFragment(
        activity: Activity,
        statusBarAlpha: Int,
        needOffsetView: View?,
    ) {
        setTranslucentForImageView(
            activity,
            statusBarAlpha,
            needOffsetView,
            false,
            false,
            true
        )
    }

    /**
     * Only the bar flags and colors change here; no views are added.
     */
    fun setTransparent(activity: Activity) {
        transparentStatusBar(activity)
    }
}
