/*
 * Checks PurchaseOrderCallback in two ways: it posts an order-create request through the SDK to a
 * CloudServer on a free port after a guest login, then it feeds the callback an unparsable body
 * directly. reply adapts a lambda to AddDeviceIpCallback, so the three arguments of each invoke
 * arrive as one list. The finally block clears the SDK login and stops the server even when an
 * assertion fails.
 */
package purchase

import callbacks.AddDeviceIpCallback
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** A cloud-storage order as WysPurchasePlugin creates it: the server makes an unpaid order. */
@RunWith(RobolectricTestRunner::class)
class PurchaseOrderCallbackTest {

    /**
     * Packs code, orderId and payUrl into one list for the lambda and returns null.
     */
    private fun reply(onReply: (List<Any?>) -> Unit) = object : AddDeviceIpCallback {
        override fun invoke(code: Any?, orderId: Any?, payUrl: Any?): Any? {
            onReply(listOf(code, orderId, payUrl))
            return null
        }
    }

    @Test
    fun orderReplyAndBadReply() {
        val server = CloudServer.start(0)
        val sdk = FenveNiaSDK.getInstance()
        try {
            guestLogin(server, "buyer")

            val order = CompletableFuture<List<Any?>>()
            sdk.jsonRequestUrl("/user/cloud-storage/order/create", "{\"goodsId\":\"g1\"}",
                PurchaseOrderCallback(reply { order.complete(it) }))
            // Throws TimeoutException after 10 s without a reply, so the test fails instead of
            // hanging.
            val (code, orderId, payUrl) = order.get(10, TimeUnit.SECONDS)
            assertEquals(200, code)
            assertTrue((orderId as String).isNotEmpty())
            assertTrue((payUrl as String).endsWith("/pay/$orderId"))

            var badReply: List<Any?>? = null
            // onSuccess is called directly with a body that is not JSON; the expected reply is
            // 103002 with an empty order id and pay url.
            PurchaseOrderCallback(reply { badReply = it }).onSuccess("not json", "", 0)
            assertEquals(listOf<Any?>(103002, "", ""), badReply)
        } finally {
            sdk.clearLoginInfo()
            server.stop()
        }
    }
}
