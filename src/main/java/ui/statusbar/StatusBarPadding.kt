/*
 * Sets a top view's height to the status bar height and optionally paints it gray. A status of
 * zero or below does nothing. The height starts from the system status_bar_height dimension.
 * Vendor-specific notch checks are then tried in turn, with classes and features looked up by
 * name, and the first that reports a notch can only raise the height. Last, the height is raised
 * to at least the system dimension. Any reflection failure counts as "no notch".
 */
package ui.statusbar

import android.content.res.Resources
import android.graphics.Color
import android.view.View

@Suppress("DEPRECATION")
object StatusBarPadding {
    /**
     * status 1 sets the height only, while any other positive value also sets a gray background.
     */
    fun applyStatusBarPadding(status: Int, topView: View?) {
        var statusBarHeight = 0
        if (status > 0) {
            // A null view with a positive status throws IllegalArgumentException.
            requireNotNull(topView) { "status bar is null" }
            val mToolbarLp = topView.layoutParams
            val context = topView.context
            // If the context is null, statusBarHeight stays 0 and the view gets a height of 0.
            context?.let {
                val sysRes = Resources.getSystem()
                // The identifier comes from the android package. If it is not found it is 0, and
                // getDimensionPixelSize then throws Resources.NotFoundException.
                val statusBarHeightResourceId = sysRes.getIdentifier("status_bar_height", "dimen", "android")
                statusBarHeight = context.resources.getDimensionPixelSize(statusBarHeightResourceId)
                var hasNotch = false
                try {
                    val classLoader = context.classLoader
                    val notchClazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                    val notchMethod = notchClazz.getMethod("hasNotchInScreen")
                    // The method is invoked with the class as receiver. A result that is not a
                    // Boolean, or any exception, leaves hasNotch false.
                    hasNotch = (notchMethod.invoke(notchClazz) as? Boolean) ?: false
                } catch (e: Exception) {
                }
                if (hasNotch) {
                    val ret = try {
                        val classLoader = context.classLoader
                        val notchClazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                        val notchMethod = notchClazz.getMethod("getNotchSize")
                        notchMethod.invoke(notchClazz) as? IntArray
                    } catch (e: Exception) {
                        null
                    }
                    // The element at index 1 of the returned array is used as the notch height. A
                    // null result gives 0, so the max below keeps the status bar height.
                    val notchHeight = ret?.get(1) ?: 0
                    statusBarHeight = if (notchHeight > statusBarHeight) notchHeight else statusBarHeight
                } else {
                    val hasNotchAtOPPO = context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                    if (hasNotchAtOPPO) {
                        // A fixed 80 pixels, used when the feature flag is present, raises the
                        // height to at least 80.
                        val notchHeightOPPO = 80
                        statusBarHeight = if (notchHeightOPPO > statusBarHeight) notchHeightOPPO else statusBarHeight
                    } else {
                        //vivo
                        var hasNotchAtVivo = false
                        try {
                            val ftFeatureUtilClass = context.classLoader.loadClass("com.util.FtFeature")
                            val hasNotch = ftFeatureUtilClass.getMethod(
                                "isFeatureSupport", Int::class.java
                            )
                            // A non-Boolean result or any exception leaves this false.
                            hasNotchAtVivo = hasNotch.invoke(ftFeatureUtilClass, 0x00000020) as? Boolean ?: false
                        } catch (e: Exception) {
                        }
                        if (hasNotchAtVivo) {
                            // 32 dp is converted to pixels, rounding to nearest. Example: at a
                            // density of 3.0, 96 + 0.5 truncates to 96, and at 2.75, 88.5
                            // truncates to 88.
                            val notchHeightVivo = (32 * context.resources.displayMetrics.density + 0.5f).toInt()
                            statusBarHeight = if (notchHeightVivo > statusBarHeight) notchHeightVivo else statusBarHeight
                        }
                    }
                }
                // The result is never below the system status_bar_height value.
                statusBarHeight = if (statusBarHeight > sysRes.getDimensionPixelSize(statusBarHeightResourceId)) {
                    statusBarHeight
                } else {
                    sysRes.getDimensionPixelSize(statusBarHeightResourceId)
                }
            }
            mToolbarLp.height = statusBarHeight
            // Assigning the params back is what makes the view lay out again at the new height.
            topView.layoutParams = mToolbarLp
            if (status != 1) {
                topView.setBackgroundColor(Color.parseColor("#797979"))
            }
        }
    }
}
