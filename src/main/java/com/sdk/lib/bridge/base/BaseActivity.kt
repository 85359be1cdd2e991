/*
 * Base activity that builds every page as a vertical skeleton: an optional status-bar spacer view
 * above a frame that holds the subclass layout. onCreate runs route injection, then initPageConfig
 * so subclasses adjust pageConfig before it is read, hides the action bar, locks portrait, and
 * makes the status bar transparent so content draws under it. ROM detection runs while
 * RomDetector.cachedRom is null, and later activities reuse the cached result. The layout is then
 * inflated and wrapped, and initData runs last, after setContentView, so views can be looked up.
 * BaseFragment reads statusBarMode to decide whether to add its own spacer.
 */
package com.sdk.lib.bridge.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import page.PageConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.sdk.lib.bridge.utils.rom.ROM
import rom.detect.RomChecker
import rom.detect.RomDetector
import ui.statusbar.StatusBarIcons
import ui.statusbar.StatusBarPadding

/**
 * 基类 Activity，封装页面骨架与状态栏等通用配置。
 */
abstract class BaseActivity : AppCompatActivity() {

    val pageConfig = PageConfig()

    var statusBar: View? = null

    /**
     * Becomes 0 when the activity is already finishing at creation and 1 otherwise; a spacer is
     * added only when it is above 0.
     */
    var statusBarMode: Int = 1

    @LayoutRes
    abstract fun getLayoutResId(): Int

    open fun initPageConfig(pageConfig: PageConfig) {
    }

    abstract fun initData()

    @SuppressLint("DiscouragedPrivateApi")
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        initPageConfig(pageConfig)
        supportActionBar?.hide()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // A finishing activity skips all window set-up and gets mode 0, so no spacer is built.
        val statusBarMode = if (isFinishing) {
            0
        } else {
            val window = window
            val decorView = window.decorView
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Lays content out behind the status bar with dark icons; the spacer view below keeps
            // content from sitting under the bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)

            if (RomDetector.cachedRom == null) {
                val brand = Build.MANUFACTURER
                var romType = ROM.Other
                // The manufacturer is compared case-insensitively with each entry's brand; the
                // first matching entry whose version property reads non-empty sets the ROM,
                // otherwise it stays Other.
                for (info in RomDetector.roms) {
                    if (brand.equals(info.getBrand(), ignoreCase = true)) {
                        RomChecker()

                        try {
                            var prop = RomChecker.reader.getProperty(info.getVersionName())
                            if (TextUtils.isEmpty(prop)) {
                                prop = RomChecker.reader.getProperty(info.getVersionName())
                            }

                            if (!TextUtils.isEmpty(prop)) {
                                romType = info.getRom()
                                break
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                RomDetector.cachedRom = romType
            }

            // Flyme also gets a dedicated dark-icon call, and any error from it is ignored.
            if (RomDetector.cachedRom == ROM.Flyme) {
                try {
                    StatusBarIcons.setDarkStatusBar(this)
                } catch (e: Exception) {
                }
            }

            // Sets the hidden DecorView field mSemiTransparentStatusBarColor to transparent by
            // reflection; any failure, such as a missing class or field, is ignored.
            try {
                val decorViewClazz =
                    Class.forName("com.android.internal.policy.DecorView")
                val field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor")
                field.setAccessible(true)
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT)
            } catch (e: Exception) {
            }

            1
        }
        // The local value shadows the field, so it is copied here for use below and by fragments.
        this.statusBarMode = statusBarMode
        val res = getLayoutResId()
        // Zero or negative ids are rejected before inflation.
        if (res <= 0) {
            throw IllegalArgumentException("You must set a layout resource id!!!")
        }

        // Inflated without a parent, so the root's XML layout params are dropped; FrameLayout then
        // gives it default params that fill the frame.
        val contentView = LayoutInflater.from(this).inflate(res, null as ViewGroup?)
        // 构造页面骨架：顶部状态栏 + 内容容器
        val rootLayout = LinearLayout(this)
        rootLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootLayout.orientation = LinearLayout.VERTICAL

        if (pageConfig.showStatusBar && this.statusBarMode > 0) {
            val statusBarView = View(this)
            statusBar = statusBarView

            val statusBarColor = pageConfig.statusBarColor
            // A color of 0 leaves the spacer without a background.
            if (statusBarColor != 0) {
                statusBarView.setBackgroundColor(statusBarColor)
            }

            val statusBarParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            statusBarView.layoutParams = statusBarParams
            rootLayout.addView(statusBarView)
            StatusBarPadding.applyStatusBarPadding(this.statusBarMode, statusBarView)
        }

        val bodyLayout = FrameLayout(this)
        // MATCH_PARENT inside the vertical LinearLayout gives the body the space left below the
        // spacer.
        bodyLayout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        bodyLayout.addView(contentView)
        rootLayout.setBackgroundColor(Color.WHITE)

        rootLayout.addView(bodyLayout)
        setContentView(rootLayout)
        initData()
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the spacer view.
        statusBar = null
    }
}
