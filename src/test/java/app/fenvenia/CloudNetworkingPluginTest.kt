package app.fenvenia

import cloudserver.CloudServer
import cloudserver.guestLogin
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CloudNetworkingInterface

/** Dart sends a cloud JSON request, an upload and a download through the registered cloud networking plugin. */
@RunWith(RobolectricTestRunner::class)
class CloudNetworkingPluginTest {

    @Test
    @Suppress("UNCHECKED_CAST")
    fun jsonRequestAnswersWithTheServersData() {
        val server = CloudServer.start(0)
        val sdk = guestLogin(server, "dart")
        try {
            val engine = DartSide.engine()
            val codec = CloudNetworkingInterface.codec as MessageCodec<Any>
            val api = "dev.flutter.pigeon.wys_cloud_networking.WysCloudNetworkingInterface."

            val reply = DartSide.send(engine, api + "requestWithJson",
                listOf("/user/app-info/get", mapOf("appId" to "a1", "curVer" to "2.0")), codec) as List<Any?>
            val answer = reply[0] as Map<String, Any?>
            assertEquals(0, answer["errorCode"])
            // The whole server body reaches Dart: its data and its basic header.
            val body = answer["data"] as Map<String, Any?>
            assertEquals("2.0", (body["data"] as Map<String, Any?>)["latestVer"])

            // a file uploaded, then fetched back as Dart reads it (Base64)
            val file = java.io.File.createTempFile("upload", ".bin").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
            val uploaded = (DartSide.send(engine, api + "uploadFile", listOf("/user/file/upload", file.path, mapOf<String, Any>()), codec) as List<Any?>)[0] as Map<String, Any?>
            val fileId = ((uploaded["data"] as Map<String, Any?>)["data"] as Map<String, Any?>)["fileId"]
            val downloaded = (DartSide.send(engine, api + "downloadMiniFile", listOf("/storage/$fileId", mapOf<String, Any>()), codec) as List<Any?>)[0] as Map<String, Any?>
            assertEquals(listOf<Byte>(1, 2, 3, 4), android.util.Base64.decode(downloaded["data"] as String, android.util.Base64.DEFAULT).toList())
        } finally {
            // The server is left running, as DeviceManagerTest leaves its own: a stopped server's
            // port taken again by a later test's server would meet this one's kept-alive connections.
            sdk.clearLoginInfo()
        }
    }
}
