package com.beldevo.cloudnetsdk

import cloudserver.CloudServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The cloud client as FenveNiaTask starts it (init with the server URL the app is set to), against
 * the cloud server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class FenveNiaSDKCloudTest {
    private lateinit var server: CloudServer
    private val logins = mutableListOf<String?>()
    private val sdk = FenveNiaSDK.getInstance()

    private val observer = object : FenveNiaSDK.FenveNiaInfoChangeObserver {
        override fun OnRenewTokenFailed(appKey: String?, serviceType: Int) {}
        override fun OnServiceRedirect(appKey: String?, serviceType: Int) {}
        override fun OnUserLogin(accountId: String?, thirdId: String?) { logins += accountId }
        override fun OnUserRecover(accountId: String?, thirdId: String?) {}
        override fun OnUserLogout(accountId: String?, reasonType: Int, reasonCode: Int) {}
        override fun OnTokenChanged(nType: Int) {}
    }

    @Before
    fun setUp() {
        server = CloudServer.start(0)
        server.addUser("alice", "secret")
        sdk.init(RuntimeEnvironment.getApplication(), server.url(), observer, FenveNiaSDK.SERVICE_TYPE_SPL)
        sdk.start()
    }

    @After
    fun tearDown() {
        sdk.clearLoginInfo()
        server.stop()
    }

    private fun request(path: String, json: String): JSONObject {
        val reply = CompletableFuture<String>()
        sdk.jsonRequestUrl(path, json, object : FenveNiaSDK.FenveNiaJsonReqCallBack {
            override fun onSuccess(body: String, name: String?, code: Int) { reply.complete(body) }
            override fun onFailed(code: Int, msg: String?) { reply.completeExceptionally(AssertionError("failed $code")) }
        })
        return JSONObject(reply.get(10, TimeUnit.SECONDS))
    }

    private fun code(reply: JSONObject) = reply.getJSONObject("basic").getInt("code")

    @Test
    fun guestLoginDeviceListAndFavourites() {
        val login = CompletableFuture<Boolean>()
        sdk.visitorLogin("{\"appType\": 2, \"uuid\": \"phone-1\"}", object : FenveNiaSDK.FenveNiaVistorLoginObserver {
            override fun onVistorLoginSuccess() { login.complete(true) }
            override fun onVistorLoginFailed(code: Int) { login.complete(false) }
        })
        assertTrue(login.get(10, TimeUnit.SECONDS))
        assertTrue(sdk.isLogin)
        assertEquals(FenveNiaSDK.USER_LOGIN_TYPE_VISTOR, sdk.LoginUserType())
        assertEquals(listOf<String?>("visitor-phone-1"), logins)

        assertEquals(200, code(request("/device/bind", "{\"sn\":\"SN001\",\"devName\":\"Door\"}")))
        val devices = request("/user/device/list", "{}").getJSONArray("data")
        assertEquals("SN001", devices.getJSONObject(0).getString("sn"))

        val put = request("/user/user-configs/put", "[{\"configType\":\"channel-group\",\"configName\":\"Home\",\"configValue\":\"{}\"}]")
        val id = put.getJSONArray("data").getJSONObject(0).getString("id")
        val list = request("/user/user-configs/list", "{\"configType\":\"channel-group\",\"returnValue\":true}").getJSONArray("data")
        assertEquals(id, list.getJSONObject(0).getString("id"))
        assertEquals("Home", list.getJSONObject(0).getString("configName"))
    }

    @Test
    fun userLoginNeedsThePassword() {
        assertEquals(401, code(request("/user/device/list", "{}")))
        assertEquals(403, code(request("/user/login", "{\"account\":\"alice\",\"password\":\"wrong\"}")))
        assertTrue(!sdk.isLogin)
        assertEquals(200, code(request("/user/login", "{\"account\":\"alice\",\"password\":\"secret\"}")))
        assertTrue(sdk.isLogin)
        assertEquals(listOf<String?>("alice"), logins)
        assertTrue(sdk.VerifyPassword("secret"))
        assertEquals(404, code(request("/user/no-such-path", "{}")))
        assertEquals(JSONArray().length(), request("/user/device/list", "{}").getJSONArray("data").length())
    }
}
