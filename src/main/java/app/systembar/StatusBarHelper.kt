/*
 * Makes an activity's status bar transparent, with the layout extended under it, by changing
 * window flags and the decor view's system UI visibility.
 */
package app.systembar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarHelper {
    /**
     * Lets the content draw under a transparent status bar; lightBar asks for dark status icons.
     */
    @JvmStatic
    fun setTranslucent(activity: Activity, translucent: Boolean, lightBar: Boolean) {
        if (!translucent) return
        val window = activity.window
        // The translucent flag is cleared so that the transparent statusBarColor takes effect, and
        // the window must draw system bar backgrounds to paint that color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (lightBar) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Assigning replaces every earlier visibility flag on the decor view rather than adding to
        // them.
        window.decorView.systemUiVisibility = flags
    }
}
