package wys.auth.plugin

import authstate.AuthStateNotifier
import cloudserver.CloudServer
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.wys_authentication.LogoutNotifyTask
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugins.DartSide
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.AuthenticationFlutterApi
import unnamed.AuthenticationPluginHolder

/** Dart and the registered authentication plugin, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class WysAuthenticationPluginTest {

    @After
    fun tearDown() = DartExecutor.setDartSide(null)

    @Test
    fun loginAsGuestLogsThisPhoneInAsAGuest() {
        val app = RuntimeEnvironment.getApplication()
        val server = CloudServer.start(0)
        val sdk = FenveNiaSDK.getInstance()
        // The cloud client as FenveNiaTask starts it, on the server URL the app is set to.
        sdk.init(app, server.url(), null, FenveNiaSDK.SERVICE_TYPE_SPL)
        try {
            val engine = DartSide.engine()
            val api = "dev.flutter.pigeon.wys_authentication.WysAuthenticationPluginInterface."
            val codec = AuthenticationPluginHolder.codec
            assertEquals(listOf(200L), DartSide.send(engine, api + "loginAsGuest", null, codec))
            assertEquals(listOf(true), DartSide.send(engine, api + "isGuest", null, codec))
        } finally {
            // The server is left running, as CloudNetworkingPluginTest leaves its own.
            sdk.clearLoginInfo()
        }
    }

    @Test
    fun aLogoutBeforeAnyEngineReachesDartWhenThePluginAttaches() {
        val toDart = mutableListOf<Pair<String, Any?>>()
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                toDart += channel.substringAfterLast('.') to AuthenticationFlutterApi.codec.decodeMessage(message)
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        // No engine yet (an earlier test's engine may still be attached in this process).
        WysAuthenticationPlugin.messengerApi = null
        // The cloud's logout, as FenveNiaInfoObserver posts it.
        AuthStateNotifier.mainHandler.post(LogoutNotifyTask(1, 401))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Pair<String, Any?>>(), toDart)

        DartSide.engine()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("onUserLogout" to listOf(1L, 401L)), toDart)
    }
}
