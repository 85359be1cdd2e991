package cloudserver

import com.beldevo.cloudnetsdk.FenveNiaSDK
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** Starts FenveNiaSDK on the given server, as FenveNiaTask does, and logs in as a guest of this phone. */
fun guestLogin(server: CloudServer, uuid: String): FenveNiaSDK {
    val sdk = FenveNiaSDK.getInstance()
    sdk.init(RuntimeEnvironment.getApplication(), server.url(), null, FenveNiaSDK.SERVICE_TYPE_SPL)
    val login = CompletableFuture<Boolean>()
    sdk.visitorLogin("{\"uuid\": \"$uuid\"}", object : FenveNiaSDK.FenveNiaVistorLoginObserver {
        override fun onVistorLoginSuccess() { login.complete(true) }
        override fun onVistorLoginFailed(code: Int) { login.complete(false) }
    })
    assertTrue(login.get(10, TimeUnit.SECONDS))
    return sdk
}
