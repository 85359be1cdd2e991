package com.zalvolio.wys_purchase

import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.superlive2.sartuptask.PurchaseTask
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.PurchaseChannel
import unnamed.PurchaseInterfaceHolder

/** Dart orders cloud storage through the registered purchase plugin; the order comes back unpaid. */
@RunWith(RobolectricTestRunner::class)
class WysPurchasePluginTest {

    private val channel = "dev.flutter.pigeon.wys_purchase.WysPurchaseInterface.purchaseCloudStorage"

    @Suppress("UNCHECKED_CAST")
    private fun order(channels: List<PurchaseChannel>): Map<String, Any?> {
        val reply = DartSide.send(DartSide.engine(), channel, listOf("app", "g1", channels),
            PurchaseInterfaceHolder.codec as MessageCodec<Any>) as List<Any?>
        return reply[0] as Map<String, Any?>
    }

    @Test
    fun orderIsCreatedOnlyOnceStartedAndWithChannels() {
        val server = CloudServer.start(0)
        val sdk = guestLogin(server, "buyer")
        try {
            val camera = listOf(PurchaseChannel("SN1", 1), PurchaseChannel("SN1", 2))

            PurchaseTask.onUnInit(RuntimeEnvironment.getApplication())
            assertEquals(103003, order(camera)["code"])
            PurchaseTask.init(RuntimeEnvironment.getApplication())
            assertEquals(103001, order(emptyList())["code"])

            val created = order(camera)
            assertEquals(200, created["code"])
            assertTrue((created["payUrl"] as String).endsWith("/pay/" + created["orderId"]))
        } finally {
            // The server is left running, as DeviceManagerTest leaves its own: a stopped server's
            // port taken again by a later test's server would meet this one's kept-alive connections.
            sdk.clearLoginInfo()
        }
    }
}
