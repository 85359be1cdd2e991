/*
 * Sends Pigeon messages to the wakelock_plus channels through an engine made by DartSide. The test
 * checks that toggle answers with an error while no activity is attached. Once the activity is
 * attached to the engine's plugins, toggle sets or clears FLAG_KEEP_SCREEN_ON on its window, and
 * isEnabled reports that state back.
 */
package unnamed

import android.app.Activity
import android.view.WindowManager
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Dart keeps the screen of the activity showing the engine on, and asks whether it is. */
@RunWith(RobolectricTestRunner::class)
class WakelockMessageHandlerTest {

    @Test
    fun toggleKeepsTheScreenOnAndIsEnabledTellsIt() {
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = WakelockPlusMessageCodec as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi."
        // no activity yet: an error reply
        assertEquals(3, (DartSide.send(engine, api + "toggle", listOf(ToggleMessage(true)), codec) as List<*>).size)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        engine.plugins.attachToActivity(activity)
        // A successful void call replies with a one-element list holding null, unlike the
        // three-element error reply checked above.
        assertEquals(listOf(null), DartSide.send(engine, api + "toggle", listOf(ToggleMessage(true)), codec))
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals(listOf(IsEnabledMessage(true)), DartSide.send(engine, api + "isEnabled", null, codec))
        // Its reply goes unchecked here; the isEnabled call after it is what shows the flag was
        // cleared.
        DartSide.send(engine, api + "toggle", listOf(ToggleMessage(false)), codec)
        assertEquals(listOf(IsEnabledMessage(false)), DartSide.send(engine, api + "isEnabled", null, codec))
    }
}
