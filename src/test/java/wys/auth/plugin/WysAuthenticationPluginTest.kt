package wys.auth.plugin

import android.provider.Settings
import cloudserver.CloudServer
import com.beldevo.cloudnetsdk.FenveNiaSDK
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AuthenticationPluginHolder

/** Dart logs in as a guest through the registered authentication plugin, against the cloud stand-in. */
@RunWith(RobolectricTestRunner::class)
class WysAuthenticationPluginTest {

    @Test
    fun loginAsGuestLogsThisPhoneInAsAGuest() {
        val app = RuntimeEnvironment.getApplication()
        // The guest is keyed by the phone's Android ID, which AppUtils reads through Settings.System: a
        // phone answers that with the secure setting, Robolectric keeps the two tables apart.
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "phone-1")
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
}
