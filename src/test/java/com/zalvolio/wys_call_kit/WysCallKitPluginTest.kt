/*
 * Sends endCall and muteCall over the call kit plugin's pigeon channel. It checks that endCall
 * passes the device id to the plugin's onEndCallHandler and that both methods reply as void.
 */
package com.zalvolio.wys_call_kit

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CallKitApiHolder

/** Dart ends and mutes a doorbell call through the registered call kit plugin. */
@RunWith(RobolectricTestRunner::class)
class WysCallKitPluginTest {

    @Test
    fun endCallReachesTheEndCallHandlerAndMuteCallAnswers() {
        val ended = ArrayList<String>()
        // The handler is set on the plugin class itself, so this replacement stays in place for
        // later tests in the same process.
        WysCallKitPlugin.onEndCallHandler = { ended.add(it) }
        val engine = DartSide.engine()
        @Suppress("UNCHECKED_CAST")
        val codec = CallKitApiHolder.codec as MessageCodec<Any>
        val api = "dev.flutter.pigeon.wys_call_kit.WysCallKitPluginInterface."

        assertEquals(listOf(null), DartSide.send(engine, api + "endCall", listOf("dev1"), codec))
        assertEquals(listOf("dev1"), ended)
        assertEquals(listOf(null), DartSide.send(engine, api + "muteCall", listOf("dev1", true), codec))
    }
}
