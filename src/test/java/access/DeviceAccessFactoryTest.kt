/*
 * Runs device jobs end to end through DeviceAccessFactory. In each test, a connect-info provider
 * is registered, then an accessor is built or a command is sent through an accessor's
 * cmdController. Each callback's (code, data) pair is read from the shared results queue, one
 * next() per expected answer, in the order the callbacks add them. setUp gives every test a new
 * DeviceAccessManager, so no test sees another test's connections or activity times. The two
 * parsing tests call parseResponse directly and open no connection.
 */
package access

import appcontext.AppContextHolder
import com.sdk.deviceaccess.bean.ChannelInfo
import com.sdk.deviceaccess.bean.DeviceChannel
import com.sdk.deviceaccess.bean.DeviceConfigInfo
import com.sdk.deviceaccess.bean.PtzPresetInfos
import com.sdk.deviceaccess.cons.ConnectStatus
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Device jobs through the accessors, as the device-access plugin calls them, against stubs/devices.xml. */
@RunWith(RobolectricTestRunner::class)
class DeviceAccessFactoryTest {
    /**
     * Callbacks may run on other threads, so results go into a blocking queue that the test thread
     * drains with next(); each entry pairs a result code with the callback's data or with null.
     */
    private val results = LinkedBlockingQueue<Pair<Int, Any?>>()

    /** Registers the recorder (or, by its port, another device) of the stand-in under deviceId. */
    private fun recorder(deviceId: String, password: String, port: Int = 6036) {
        // Appends to the manager's provider list. The manager from setUp holds only this test's
        // provider, and each of its methods answers for whatever id it is passed.
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            // The IP-domain mode makes getIpDomainConnectInfo the lookup in use; the token and SN
            // lookups return null.
            override fun getDeviceConnectMode(deviceId: String) = DeviceConnectMode.IPDOMAIN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            // The port selects the device that answers: the default 6036 for recorders, or 9008 in
            // the camera test.
            override fun getIpDomainConnectInfo(deviceId: String) = IpDomainConnectInfo("127.0.0.1", port, "admin", password)
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
    }

    /**
     * Waits up to 10 s for the next result. poll gives null on timeout, so !! turns a missing
     * answer into a failing test.
     */
    private fun next() = results.poll(10, TimeUnit.SECONDS)!!

    /** Sends cmd to the recorder through its accessor's controller, as the plugins do. */
    private fun send(deviceId: String, cmd: connect.ApiCmd) =
        DeviceAccessFactory.createDeviceAccess(deviceId).cmdController.sendCmd(deviceId, cmd)

    /**
     * Shared by commands that report through ResultCallback2; the cast fails with
     * ClassCastException if a code arrives as anything but an Int.
     */
    private val collect = callbacks.ResultCallback2 { code, data -> results.add(code as Int to data) }

    @Before
    fun setUp() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        // A new manager per test, so a device connected or registered in one test is not seen by
        // the next.
        DeviceAccessFactory.manager = DeviceAccessManager()
    }

    @Test
    fun deviceInfoAndChannelsComeFromTheConnectedRecorder() {
        recorder("rec1", "123456")
        val access = DeviceAccessFactory.createDeviceAccess("rec1")
        // The first next() belongs to this query; the channel query below is only sent after it
        // has been read.
        access.queryDeviceInfo { code, info -> results.add(code to info) }
        val (code, info) = next()
        assertEquals(200, code)
        assertEquals("Recorder", (info as DeviceConfigInfo).deviceName)
        assertEquals("N9000A0001", info.plainSn)

        // The same accessor and connection answer again; the channel names are compared in the
        // device's order.
        access.queryChannelList { code2, channels -> results.add(code2 to channels) }
        val (listCode, list) = next()
        assertEquals(200, listCode)
        assertEquals(listOf("Gate", "Yard", "Garage", "Hall"), (list as DeviceChannel).channelList.map(ChannelInfo::chlName))
    }

    @Test
    fun ptzPresetsOfAChannelComeFromTheRecorder() {
        recorder("rec3", "123456")
        DeviceAccessFactory.createConfigAccess("rec3").getPTZPresetList(1) { code, presets -> results.add(code to presets) }
        val (code, presets) = next()
        assertEquals(200, code)
        assertEquals(listOf("Entrance", "Parking"), (presets as PtzPresetInfos).itemList.map { it.name })
        // channel 3 has no PTZ: none of channel 1's presets
        DeviceAccessFactory.createConfigAccess("rec3").getPTZPresetList(3) { code3, presets3 -> results.add(code3 to presets3?.itemList) }
        // The channel without PTZ answers 401 with an empty item list, not a null one; a null list
        // would make this pair unequal.
        assertEquals(401 to emptyList<Any>(), next())
    }

    @Test
    fun diskStatusIsReadAndTheDiskFormatted() {
        recorder("rec4", "123456")
        // The callback gives the code and a list of SdCardInfo, and only each disk's status is
        // compared.
        send("rec4", app.device.task.GetDiskStatusTask { code, list -> results.add(code to list) })
        val (code, disks) = next()
        assertEquals(200, code)
        assertEquals(listOf("read_write"), (disks as List<*>).map { (it as com.sdk.deviceaccess.bean.SdCardInfo).status })
        // Formatting takes a user name, a password and a list of disk ids, and its callback
        // reports only a code.
        send("rec4", app.device.task.FormatSdCardTask("admin", "123456", listOf("{00000001-0000-0000-0000-000000000000}")) { results.add(it to null) })
        assertEquals(200, next().first)
    }

    @Test
    fun upgradeVersionIsReadAndTheUpgradeStarted() {
        recorder("rec5", "123456")
        send("rec5", app.device.GetUpgradeVersionCmd(collect))
        val (code, info) = next()
        assertEquals(200, code)
        assertEquals("5.2.0", (info as com.sdk.deviceaccess.bean.DeviceUpgradeVersionInfo).currentVersion)
        assertEquals(com.sdk.deviceaccess.bean.UpgradeStatus.Latest, info.upgradeStatus)
        // The upgrade takes the device id, a target id and the credentials, and its callback gives
        // only a code.
        send("rec5", app.device.CloudUpgradeCmd("rec5", "{00000009-0000-0000-0000-000000000000}", "admin", "123456") { results.add(it as Int to null) })
        assertEquals(200, next().first)
    }

    @Test
    fun securityCodeIsDecoded() {
        recorder("rec6", "123456")
        send("rec6", app.device.GetSecurityCodeCmd(collect))
        // The whole pair is compared: code 200 and the text exactly as the callback hands it.
        assertEquals(200 to "731902", next())
    }

    @Test
    fun faceGroupsAndPlateLibrariesAreAddedAndListed() {
        recorder("rec7", "123456")
        // Each add answers with a code alone.
        send("rec7", devicecommand2.GroupNameCommand("Friends") { results.add(it to null) })
        assertEquals(200, next().first)
        send("rec7", devicecommand2.PersonListCommand { code, groups -> results.add(code to groups?.map { it.name }) })
        // The list also holds the entry that was already on the device, in the device's order, and
        // the new one.
        assertEquals(200 to listOf("Family", "Friends"), next())
        send("rec7", devicecommand2.GroupMembersCommand("Visitors") { results.add(it to null) })
        assertEquals(200, next().first)
        send("rec7", devicecommand2.GroupListCommand { code, libraries -> results.add(code to libraries?.map { it.name }) })
        assertEquals(200 to listOf("Residents", "Visitors"), next())
    }

    @Test
    fun whiteLightAlarmAndSensorsComeFromTheRecorder() {
        recorder("rec8", "123456")
        // This callback's code is nullable, hence code!!; only channel 1's durationTime is
        // compared.
        send("rec8", app.alarm.callback.QueryLightAlarmCmd(1) { code, config -> results.add(code!! to config?.durationTime) })
        assertEquals(200 to 30, next())
        send("rec8", app.device.GetSensorListCmd(collect))
        val (code, sensors) = next()
        assertEquals(200, code)
        // Exactly one sensor is expected, and its fields are not checked.
        assertEquals(1, (sensors as List<*>).size)
    }

    @Test
    fun smartSearchGivesOptionsAndTargetsMostSimilarFirst() {
        recorder("rec9", "123456")
        send("rec9", deviceaccess.callbacks.TargetListCallback(collect))
        val (code, options) = next()
        assertEquals(200, code)
        // The search types the device supports are compared by name and in order.
        assertEquals(listOf("byHumanBody", "byHumanFacePic", "byImage", "byVehicle", "byPlate", "byEvent"), (options as List<*>).map { (it as com.sdk.deviceaccess.devapi.result.DevSupportSearch).searchTypeName })
        send("rec9", deviceaccess.callbacks.SearchTargetIndexCallback(com.sdk.deviceaccess.devapi.request.SearchTargetIndexReq(), collect))
        val (code2, targets) = next()
        assertEquals(200, code2)
        // An empty request gives the targets in the device's order, here target 9 before target 7.
        assertEquals(listOf(9, 7), (targets as List<*>).map { (it as com.sdk.deviceaccess.devapi.result.SearchTargetIndexResult).targetID })
    }

    @Test
    fun cameraIsAskedInItsOwnDialectOrAnsweredAtOnce() {
        // Same provider on another port: under 9008 the test expects camera replies, so the
        // SD-card query goes in the camera's request form.
        recorder("cam1", "123456", 9008)
        send("cam1", app.device.task.QuerySdCardInfoTask { code, list -> results.add(code to list) })
        val (code, cards) = next()
        assertEquals(200, code)
        assertEquals(listOf("normal"), (cards as List<*>).map { (it as com.sdk.deviceaccess.bean.SdCardInfo).status })
        // Cameras have no sensors and no access control: both are answered without a request.
        send("cam1", app.device.GetSensorListCmd(collect))
        assertEquals(200 to emptyList<Any>(), next())
        send("cam1", app.device.QuerySecurityAccessCmd(collect))
        assertEquals(200 to null, next())
    }

    @Test
    fun sdCardParsingSkipsAMissingCard() {
        val reply = "<?xml version=\"1.0\"?><config><sdCardInfo><status>no card</status></sdCardInfo></config>"
        // No device is registered, because the reply is parsed directly; a card whose status is no
        // card yields an empty list rather than an entry.
        assertEquals(emptyList<Any>(), calmelin.GetSdCardStatusXml("cam1").parseResponse(reply))
    }

    @Test
    fun anAudioAlarmReplyWithoutALanguageIsRead() {
        val reply = "<response><status>success</status><content><chl id=\"{00000001-0000-0000-0000-000000000000}\"><param>" +
            "<audioType>2</audioType><languageType></languageType></param></chl></content></response>"
        // An empty languageType element must not stop the parse, and audioType still reads as 2.
        assertEquals(2, calmelin.QueryAudioAlarmOutRequest("rec", 1).parseResponse(reply)?.audioType)
    }

    @Test
    fun imageConfigIsReadAndWritten() {
        recorder("rec10", "123456")
        // Reads channel 1's image config and returns the code with the brightness value; it is
        // called again after the write to read the change back.
        val bright = { send("rec10", app.devconfig.ConfigFileTask(1, observer = collect)); next().let { it.first to (it.second as com.sdk.deviceaccess.cmd.pridemex.img.bean.ImageConfig).bright.nodeValue } }
        assertEquals(200 to 50, bright())
        // A config from the Factory with bright set to 70, sent below as channel 1's change.
        val change = com.sdk.deviceaccess.cmd.pridemex.img.bean.ImageConfig.Factory().apply { this.bright.nodeValue(70) }
        send("rec10", app.devconfig.ChannelImageTask(1, change) { results.add(it as Int to null) })
        assertEquals(200, next().first)
        // The second read shows 70 where the first showed 50, so the write reached the device.
        assertEquals(200 to 70, bright())
    }

    @Test
    fun osdChannelNameIsReadAndWritten() {
        recorder("rec11", "123456")
        // The name, its X and the time's X: each item reads its own element of the channel.
        val name = { send("rec11", osdcmd.OsdQueryTask(1) { code, osd ->
            results.add(code to osd?.let { listOf(it.osdConfigChlNameItem?.name?.nodeValue, it.osdConfigChlNameItem?.X?.nodeValue, it.osdConfigTimeItem?.X?.nodeValue) })
        }); next() }
        // The first read gives channel name Gate at X 10, with the time item at X 0.
        assertEquals(200 to listOf("Gate", 10, 0), name())
        val change = com.sdk.deviceaccess.cmd.pridemex.osd.bean.OSDConfig.Factory().apply {
            osdConfigChlNameItem = com.sdk.deviceaccess.cmd.pridemex.osd.bean.OSDConfigChlNameItem().apply { this.name.nodeValue("Porch"); X.nodeValue(20) }
        }
        // Only the name item is set on the change, and its callback gives a code alone.
        send("rec11", osdcmd.OsdConfigTask(1, change) { results.add(it to null) })
        assertEquals(200, next().first)
        // The name and its X change while the time item's X stays 0, so the write touched only the
        // name item.
        assertEquals(200 to listOf("Porch", 20, 0), name())
    }

    @Test
    fun playbackSearchGivesTheRecordedDays() {
        recorder("rec12", "123456")
        // The callback gives raw record-date bytes and a count, which deserializeList turns into
        // one entry per recorded day; three are expected.
        DeviceAccessFactory.createDeviceHandle("rec12").searchRecDate(1, 0, listOf(0)) { code, data, size ->
            results.add(code to com.sdk.common.datadefine.mediautils.bean.RecordDateInfo.deserializeList(data, size).size)
        }
        assertEquals(200 to 3, next())
    }

    @Test
    fun manualAlarmOutputsAreListed() {
        recorder("rec13", "123456")
        // The outputs come as an untyped list, and each ManualAlarmConfig's name is compared.
        DeviceAccessFactory.createSessionAccess("rec13").queryManualAlarmConfig { code, outputs ->
            results.add(code to (outputs as List<*>?)?.map { (it as com.sdk.deviceaccess.devapi.result.ManualAlarmConfig).name })
        }
        assertEquals(200 to listOf("Siren"), next())
    }

    /** The manager's 1 s check closes the connection of a device idle for more than 60 s (its last activity set a minute back). */
    @Test
    fun aDeviceIdleForAMinuteIsDisconnected() {
        recorder("rec15", "123456")
        // A first query opens the connection, which must be CONNECTED before the activity time is
        // moved.
        DeviceAccessFactory.createDeviceAccess("rec15").queryDeviceInfo { code, _ -> results.add(code to null) }
        assertEquals(200, next().first)
        val manager = DeviceAccessFactory.manager
        assertEquals(ConnectStatus.CONNECTED, manager.connectManager.getConnectInfo("rec15").status)
        // 61 s in the past is one second over the 60 s limit, so the next periodic check should
        // close the connection.
        manager.lastActiveTimes["rec15"] = System.currentTimeMillis() - 61_000
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 100 ms for up to 5 s, enough for several 1 s checks; the assert after the
        // loop reports the status if the deadline passed.
        while (manager.connectManager.getConnectInfo("rec15").status != ConnectStatus.UNCONNECT && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
        }
        assertEquals(ConnectStatus.UNCONNECT, manager.connectManager.getConnectInfo("rec15").status)
    }

    /** A talk as the player opens one: a talk task on the talk-back manager, the device's speech frames to its observer. */
    @Test
    fun aTalkReceivesTheDevicesSpeech() {
        recorder("rec14", "123456")
        val manager = DeviceAccessFactory.manager
        // The task names the device and channel 1, and its observer turns each speech frame into
        // an AVPack.
        val task = com.sdk.deviceaccess.bean.task.TalkTask().apply {
            devId = "rec14"
            chIndex = 1
            deviceStreamTaskObserver = object : observer.DeviceStreamTaskObserver {
                override fun onStreamTaskSuccess(taskId: Int, data: ByteArray?, dataLen: Int) {
                    results.add(200 to data?.let { app.media.AVPackParser.parseAVPack(1, it) })
                }
                // the talk's opening is told as a result of 200
                override fun onStreamTaskError(taskId: Int, errorCode: Int) { if (errorCode != 200) results.add(errorCode to null) }
                override fun onConnectQualityChanged(devId: String, taskId: Int, quality: Int) {}
                override fun onDevDisConnect(devId: String) {}
            }
        }
        manager.removeTask(manager.talkBackTaskManager.addTask(task))
        val (code, pack) = next()
        assertEquals(200, code)
        val speech = pack as com.sdk.common.datadefine.mediautils.bean.AVPack
        // The expected values of the device's speech frame: stream type 6, an audio pack, a source
        // length of 320 and a sample rate of 8000.
        assertEquals(listOf(6, true, 320, 8000), listOf(speech.mStreamType, speech.isAudio(), speech.mISourceLength, speech.sampleRate))
    }
}
