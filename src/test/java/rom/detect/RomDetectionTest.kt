/*
 * Checks how RomDetector classifies the phone when a BaseActivity subclass opens. Each test fakes
 * Build's manufacturer, and in one case a system property, then reads the static cachedRom. Page
 * is a minimal such activity: a platform list-item layout, no data, and an AppCompat theme set
 * before super.onCreate. tearDown clears cachedRom after every test, so a ROM detected in one test
 * cannot leak into the next.
 */
package rom.detect

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.sdk.lib.bridge.base.BaseActivity
import com.sdk.lib.bridge.utils.rom.ROM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class RomDetectionTest {
    class Page : BaseActivity() {
        override fun getLayoutResId() = android.R.layout.simple_list_item_1
        override fun initData() {}
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @After
    fun tearDown() {
        RomDetector.cachedRom = null
    }

    private fun open(): Page {
        // ARouter is initialised with the application each time, before the activity is built and
        // set up.
        ARouter.init(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(Page::class.java).setup().get()
    }

    @Test
    fun aMeizuWithFlymesPropertyIsFlymeAndGetsDarkStatusBarIcons() {
        ShadowBuild.setManufacturer("Meizu")
        // A Meizu manufacturer plus a display id containing Flyme; the test expects the Flyme
        // result, the light-status-bar flag and a status bar view.
        ShadowSystemProperties.override("ro.build.display.id", "Flyme 9.2")
        val page = open()
        assertEquals(ROM.Flyme, RomDetector.cachedRom)
        assertTrue(page.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        assertNotNull(page.statusBar)
    }

    @Test
    fun aBrandWithoutItsPropertyOrAnUnknownBrandIsOther() {
        // No property override here, so this manufacturer is expected to fall through to Other.
        ShadowBuild.setManufacturer("vivo")
        open()
        assertEquals(ROM.Other, RomDetector.cachedRom)
    }
}
