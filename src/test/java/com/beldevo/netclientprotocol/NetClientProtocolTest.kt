package com.beldevo.netclientprotocol

import app.device.request.ChangePasswordRequest
import app.device.request.EditBasicConfigNameRequest
import app.devicequery.FaceGroupListRequest
import app.devicequery.FaceGroupRequest
import app.media.AVPackParser
import com.sdk.deviceaccess.bean.FaceGroupInfo
import java.util.concurrent.LinkedBlockingQueue
import natserver.NatServerListener
import unnamed.ChannelErrors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Devices of stubs/devices.xml (surefire names the file) reached through the client library. */
@RunWith(RobolectricTestRunner::class)
class NetClientProtocolTest {
    private val client = NetClientProtocol.getInstance()
    private val events = LinkedBlockingQueue<String>()

    private val connection = object : NetClientProtocol.CNetClientConnectStateObserver {
        override fun OnNetClientConnect(id: Int, connType: Int, result: Int) { events.add("connect $id $connType $result") }
        override fun OnNetClientDisconnect() {}
        override fun OnNetClientSubscribeData(errorCode: Int, id: Int, gateId: Int, data: ByteArray?, size: Int) {}
        override fun OnRenewDaToken() {}
        override fun OnSwitchConnect(id: Int) {}
    }

    private val task = object : NetClientProtocol.CNetClientTaskResultObserver {
        override fun OnNetClientTaskData(errorCode: Int, data: ByteArray, size: Int, param: Any?) { events.add(String(data, 0, size)) }
        override fun OnNetClientTaskErr(errorCode: Int, id: Int, param: Any?) { events.add("error $id") }
        override fun OnNetClientNotifyData(data: ByteArray, size: Int) {}
    }

    private fun next() = events.poll(20, TimeUnit.SECONDS)!!

    private fun login(password: String, port: Int = 6036): Int {
        val id = client.ConnectDevByIpDomain("127.0.0.1", port, "admin", password, 30, connection)
        assertTrue(id > 0)
        return id
    }

    private fun send(connId: Int, xml: String): String {
        val bytes = xml.toByteArray()
        client.RequestApiTransport(connId, bytes, bytes.size, task, null)
        return next()
    }

    @Test
    fun loginGivesTheDeviceTypeOrTheDevicesErrorCode() {
        login("123456")
        assertEquals("connect 200 2 35", next())
        login("wrong")
        assertEquals("connect 209 2 0", next())
    }

    @Test
    fun editsAndAdditionsAreReadBackAndUnknownCommandsFail() {
        val id = login("123456")
        next()
        val query = "<?xml version='1.0' encoding='utf-8'?><request><cmdContent cmdUrl=\"queryBasicCfg\"><request version='1.0' " +
            "systemType='NVMS-9000' clientType='MOBILE' url='queryBasicCfg'></request></cmdContent></request>"
        try {
            assertTrue(send(id, EditBasicConfigNameRequest("Shop & Yard").buildRequest()).contains("<status>success</status>"))
            assertTrue(send(id, query).contains("<name>Shop &amp; Yard</name>"))
        } finally {
            send(id, EditBasicConfigNameRequest("Recorder").buildRequest())
        }
        @Suppress("UNCHECKED_CAST")
        fun groups() = (FaceGroupListRequest().parseResponse(send(id, FaceGroupListRequest().buildRequest())) as List<FaceGroupInfo>).map { it.name }
        val before = groups()
        assertTrue(send(id, FaceGroupRequest("Staff").buildRequest()).contains("<status>success</status>"))
        assertEquals(before + "Staff", groups())
        assertTrue(send(id, "<?xml version='1.0'?><request url='queryNothing'/>").contains("<errorCode>401</errorCode>"))
    }

    @Test
    fun changedPasswordIsTheOneTheNextLoginNeeds() {
        val id = login("123456", 9008)
        next()
        try {
            assertTrue(send(id, ChangePasswordRequest("wrong", "654321").buildRequest()).contains("<errorCode>207</errorCode>"))
            assertTrue(send(id, ChangePasswordRequest("123456", "654321").buildRequest()).contains("<status>success</status>"))
            login("123456", 9008)
            assertEquals("connect 209 1 0", next())
            login("654321", 9008)
            assertEquals("connect 200 1 35", next())
        } finally {
            send(id, ChangePasswordRequest("654321", "123456").buildRequest())
        }
    }

    @Test
    fun doorbellRingAndNatServerDataReachTheirObservers() {
        // The NAT listener is the process's one (NetClientProtocolTask's): it is given back at the end.
        val appListener = ChannelErrors.natServerCallback
        val appConnected = ChannelErrors.connectedToNatServer
        ChannelErrors.natServerCallback = object : NatServerListener {
            override fun onConnectNatServer(bSuc: Boolean) { events.add("nat connected $bSuc") }
            override fun onDisConnectNatServer() {}
            override fun onRecvNatServerTransData(pData: ByteArray, dwDataLen: Int) { events.add(String(pData, 0, dwDataLen)) }
        }
        client.GlobalInit(null, NetClientProtocol.Nat2ClientConfig(), ChannelErrors.natObserver)
        client.Start()
        assertEquals("nat connected true", next())
        DeviceStandIn.sendNatData("{\"url\":\"/device/bind#response\"}")
        assertEquals("{\"url\":\"/device/bind#response\"}", next())

        val id = client.ConnectDevBySN(true, "D3000C0001", "admin", "123456", 30, connection)
        assertEquals("connect 200 10 35", next())
        client.RegisterClientNotifyObserver(id, object : NetClientProtocol.CNetClientTaskResultObserver {
            override fun OnNetClientTaskData(errorCode: Int, data: ByteArray, size: Int, param: Any?) {}
            override fun OnNetClientTaskErr(errorCode: Int, id: Int, param: Any?) {}
            override fun OnNetClientNotifyData(data: ByteArray, size: Int) { events.add(String(data, 0, size)) }
        })
        assertTrue(DeviceStandIn.ringDoorbell("D3000C0001", "ring") >= 1)
        assertTrue(next().contains("<videotalk><action>ring</action></videotalk>"))
        client.DisconnectEx(id)
        ChannelErrors.natServerCallback = appListener
        ChannelErrors.connectedToNatServer = appConnected
    }

    @Test
    fun liveStreamFramesParseAsThePlayerReadsThem() {
        val id = login("123456")
        next()
        val frames = LinkedBlockingQueue<ByteArray>()
        val stream = client.RequestLiveStreamTask(id, 0, 0, 0, object : NetClientProtocol.CNetClientTaskResultObserver {
            override fun OnNetClientTaskData(errorCode: Int, data: ByteArray, size: Int, param: Any?) { frames.add(data) }
            override fun OnNetClientTaskErr(errorCode: Int, id: Int, param: Any?) {}
            override fun OnNetClientNotifyData(data: ByteArray, size: Int) {}
        }, null)
        val first = AVPackParser.parseAVPack(0, frames.poll(20, TimeUnit.SECONDS)!!)!!
        assertTrue(first.isVideo() && first.mBKeyFrame)
        assertEquals(1280, first.mIVideoWidth)
        assertEquals(720, first.mIVideoHeight)
        client.CloseLiveStream(stream)
    }
}
