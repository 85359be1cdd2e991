/*
 * Uses reflection once, at object init, to look up three things: a boolean setStatusBarDarkIcon
 * method on Activity, the statusBarColor field of WindowManager.LayoutParams, and the value of
 * View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Each lookup falls back to null or 0 when it is absent.
 * setDarkStatusBar calls the method when it was found. Otherwise it ORs the light flag into the
 * decor view's visibility and zeroes a nonzero statusBarColor.
 */
package ui.statusbar

import android.app.Activity
import android.view.View
import android.view.WindowManager
import com.sdk.lib.bridge.base.BaseActivity
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object StatusBarIcons {

    /**
     * This is null when Activity has no boolean overload, and it alone picks which path
     * setDarkStatusBar takes.
     */
    val statusBarDarkIconMethod: Method?

    /**
     * 状态栏的颜色
     */
    val statusBarColorField: Field?

    /** 黑色的状态栏图标 */
    val lightStatusBarFlag: Int

    init {
        // 检查是否存在 int 参数的 setStatusBarDarkIcon，结果未使用
        try {
            val layoutParams: Class<*> = Activity::class.java
            layoutParams.getMethod("setStatusBarDarkIcon", Int::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        // boolean 参数的 setStatusBarDarkIcon
        statusBarDarkIconMethod = try {
            val layoutParams: Class<*> = Activity::class.java
            layoutParams.getMethod("setStatusBarDarkIcon", Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            null
        }

        // 状态栏颜色字段
        statusBarColorField = try {
            WindowManager.LayoutParams::class.java.getField("statusBarColor")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            null
        }

        // 浅色状态栏（黑色图标）标志
        lightStatusBarFlag = try {
            // The field is static, so getInt(null) reads it. A fallback of 0 makes the later OR
            // change nothing.
            View::class.java.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            0
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            0
        }
    }

    fun setDarkStatusBar(activity: BaseActivity) {
        if (statusBarDarkIconMethod != null) {
            try {
                // Failures are only printed, and there is no fallback to the flag path.
                statusBarDarkIconMethod.invoke(activity, true)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        } else {
            val window = activity.window
            val decorView = window.decorView
            var vis = decorView.systemUiVisibility
            val newVis = vis or lightStatusBarFlag
            // If the flag is already set, or is 0, the visibility is not written again.
            if (newVis != vis) {
                decorView.systemUiVisibility = newVis
            }

            val layoutParams = window.attributes

            statusBarColorField?.let {
                try {
                    // The change is applied only when the color is nonzero. Reassigning
                    // window.attributes is needed for the edited copy to take effect.
                    if (it.getInt(layoutParams) != 0) {
                        it.set(layoutParams, 0)
                        window.attributes = layoutParams
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
