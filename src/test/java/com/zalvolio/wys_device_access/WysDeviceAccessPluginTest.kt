/*
 * Drives the device access plugin's pigeon methods through a test engine against the devices of
 * stubs/devices.xml, each reached on a local port. setUp gives the SDK initializers the
 * application context and installs a fresh DeviceAccessManager. It adds a connect info provider
 * that maps each test device id to its connect mode and login, then builds the engine. Most tests
 * call a method through call and assert on the reply list. Where the effect does not come back in
 * the reply, a test polls the device side or the captured messenger against a ten-second deadline.
 */
package com.zalvolio.wys_device_access

import access.DeviceAccessFactory
import com.beldevo.netclientprotocol.DeviceStandIn
import com.sdk.deviceaccess.initializer.DeviceAccessInitializer
import com.sdk.deviceaccessoperator.initializer.DeviceAccessOperatorInitializer
import com.sdk.deviceaccessoperator.operator.impl.DownloadInitializer
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import unnamed.DeviceAccessFlutterApi
import unnamed.DeviceAccessPluginCodec
import unnamed.PushManagerPluginCodec

/**
 * Dart's device jobs through the registered device access plugin against the devices of
 * stubs/devices.xml: "rec" is the recorder logged in as admin, "sn" the recorder by its serial number, "op" the recorder as its operator,
 * "tok" the recorder reached by its DA token, "cam" the camera, "door" the doorbell, as the device manager would name them.
 */
@RunWith(RobolectricTestRunner::class)
class WysDeviceAccessPluginTest {
    /**
     * Rebuilt in setUp for each test, after the manager and provider are in place.
     */
    private lateinit var engine: FlutterEngine

    @Before
    fun setUp() {
        // The device access startup tasks the manifest lists give the SDKs the application context.
        DeviceAccessInitializer().create(RuntimeEnvironment.getApplication())
        DeviceAccessOperatorInitializer().create(RuntimeEnvironment.getApplication())
        // Replaces the shared manager so each test starts with only the provider added below.
        DeviceAccessFactory.manager = DeviceAccessManager()
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            // tok connects by token and sn by serial number; every other id connects by address
            // and port.
            override fun getDeviceConnectMode(deviceId: String) = when (deviceId) {
                "tok" -> DeviceConnectMode.TOKEN
                "sn" -> DeviceConnectMode.SN
                else -> DeviceConnectMode.IPDOMAIN
            }
            // "tok" is the recorder bound to the account: the cloud hands out its DA token
            override fun getTokenConnectInfo(deviceId: String) = object : DeviceHandle {
                override fun getSn() = "N9000A0001"
                // Answers at once with code 200 and a token valid for an hour: now in epoch
                // seconds plus 3600.
                override fun getDeviceToken(sn: String, complete: (Int?, String?, Long?) -> Unit) =
                    complete(200, "da-token-recorder", System.currentTimeMillis() / 1000 + 3600)
                // Renewal hands out the same kind of token as the first request.
                override fun renewalDeviceToken(sn: String, complete: (Int?, String?, Long?) -> Unit) = getDeviceToken(sn, complete)
            }
            // op is the recorder's port with the operator's login, and cam and door have their own
            // ports. Any other id, rec among them, is the recorder as admin.
            override fun getIpDomainConnectInfo(deviceId: String) = when (deviceId) {
                "op" -> IpDomainConnectInfo("127.0.0.1", 6036, "operator", "111111")
                "cam" -> IpDomainConnectInfo("127.0.0.1", 9008, "admin", "123456")
                "door" -> IpDomainConnectInfo("127.0.0.1", 9010, "admin", "123456")
                else -> IpDomainConnectInfo("127.0.0.1", 6036, "admin", "123456")
            }
            // Every id gets the recorder's serial number and admin login here.
            override fun getSnConnectInfo(deviceId: String) = SnConnectInfo("N9000A0001", "admin", "123456")
        })
        engine = DartSide.engine()
    }

    /**
     * Returns the whole reply list, so assertions compare against a one-element list such as
     * listOf(200L). The element is a Long or an Int, as each method encodes it.
     */
    private fun call(method: String, vararg args: Any?) = DartSide.send(engine,
        "dev.flutter.pigeon.wys_device_access.WysDeviceAccessPluginInterface.$method", args.toList(), DeviceAccessPluginCodec.codec) as List<*>

    @Test
    fun ipDomainConnectCheckAnswersTheRecordersLoginResult() {
        // The recorder's login answers 200; a wrong password answers 209, the code later tests
        // expect from other methods given a wrong one.
        assertEquals(listOf(200L), call("ipDomainConnectCheck", "127.0.0.1", 6036L, "admin", "123456"))
        assertEquals(listOf(209L), call("ipDomainConnectCheck", "127.0.0.1", 6036L, "admin", "wrong"))
    }

    @Test
    fun aDeviceAddedByItsSerialNumberLogsInByIt() {
        // sn logs in with the serial number and admin login from getSnConnectInfo.
        assertEquals(listOf(200L), call("getDeviceConnectResult", "sn"))
    }

    /** The recorder's reply to a query the app sends it through its command controller, as its own commands go. */
    private fun recorderAnswer(url: String): String {
        // Holds the first reply or error from the command client's callbacks.
        val answer = LinkedBlockingQueue<String>()
        val access = DeviceAccessFactory.createLocalAccess("rec")
        // The request carries only the URL, and parseResponse hands back the raw XML, so callers
        // can search the reply as text.
        access.cmdController.sendCmd(access.deviceId, object : command.DeviceCommandClient() {
            override fun createObserver(deviceId: String) = requestFor(deviceId) { _, _ ->
                object : connect.XmlCommand {
                    override fun buildRequest() = "<request version=\"1.0\" systemType=\"NVMS-9000\" clientType=\"MOBILE\" url=\"$url\"></request>"
                    override fun parseResponse(xml: String) = xml
                }
            }
            override fun handleErrorCode(errorCode: Int) { answer.add("error $errorCode") }
            override fun handleResponse(response: String) { answer.add(response) }
        })
        // Runs the main looper while waiting, because the callbacks may be posted there; gives up
        // after ten seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (answer.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // An empty string after a timeout makes the caller's contains check fail instead of
        // hanging.
        return answer.poll() ?: ""
    }

    @Test
    fun p2pAndCloudUpgradeSettingsAreKeptByTheRecorder() {
        assertEquals(listOf(200), call("setDeviceP2PCfg", "rec", false))
        // Read back from the recorder itself, not through the plugin, so the check sees what the
        // device stored.
        assertTrue(recorderAnswer("queryP2PCfg").contains("<switch index=\"1\">false</switch>"))
        assertEquals(listOf(200), call("setDeviceCloudServiceCfg", "rec", false))
        assertTrue(recorderAnswer("queryCloudUpgradeCfg").contains("<upgradeType>close</upgradeType>"))
    }

    @Test
    fun theRecorderRebootsAndTheCameraIsReset() {
        // a reboot, disk format or reset with a wrong password answers as a wrong login does
        assertEquals(listOf(209), call("restartDevice", "rec", "admin", "wrong"))
        // (Dart sends the disk format's user, then its password)
        assertEquals(listOf(209L), call("formatSDCard", "rec", "admin", "wrong", listOf("{00000001-0000-0000-0000-000000000000}")))
        assertEquals(listOf(200), call("restartDevice", "rec", "admin", "123456"))
        // formatSDCard replies with a Long 209, while restartDevice and resetDevice reply with an
        // Int.
        assertEquals(listOf(209), call("resetDevice", "cam", "admin", "wrong"))
        assertEquals(listOf(200), call("resetDevice", "cam", "admin", "123456"))
    }

    @Test
    fun theCameraReadsTheRebootsPassword() {
        // The camera also checks the password given for a reboot and answers 209 for a wrong one.
        assertEquals(listOf(209), call("restartDevice", "cam", "admin", "wrong"))
    }

    @Test
    fun aChangedPasswordIsTheOneTheNextLoginNeeds() {
        // op logs in with 111111 through the provider, so the change is made with the operator's
        // own old password.
        assertEquals(listOf(200), call("modifyDevicePasswordForAdmin", "op", "111111", "222222"))
        // After the change only the new password logs in, and the old one answers 209.
        assertEquals(listOf(200L), call("ipDomainConnectCheck", "127.0.0.1", 6036L, "operator", "222222"))
        assertEquals(listOf(209L), call("ipDomainConnectCheck", "127.0.0.1", 6036L, "operator", "111111"))
    }

    @Test
    fun networkConfigOfEachCardComesFromTheRecorder() {
        // The eth0 entry holds that card's static address and MAC.
        val config = call("queryDeviceNetConfig", "rec")[0] as Map<*, *>
        assertEquals(200, config["errorCode"])
        val card = config["eth0"] as Map<*, *>
        assertEquals("192.168.1.10", card["staticIpAddress"])
        assertEquals("00:18:AE:00:00:01", card["mac"])
        // a new address set is the one read back
        assertEquals(listOf(200), call("setDeviceNetConfig", "rec", false, "10.0.0.5", "255.255.0.0", "10.0.0.1", "10.0.0.1", "1.1.1.1", 0L))
        // the app drops its connection once the change is done; the next query connects again
        Thread.sleep(300)
        val changed = (call("queryDeviceNetConfig", "rec")[0] as Map<*, *>)["eth0"] as Map<*, *>
        assertEquals(listOf("10.0.0.5", "255.255.0.0", "10.0.0.1"), listOf(changed["staticIpAddress"], changed["staticIpMask"], changed["staticIpRoute"]))
        // the camera's, in its own shape
        val camera = (call("queryDeviceNetConfig", "cam")[0] as Map<*, *>)["eth0"] as Map<*, *>
        assertEquals("192.168.1.64", camera["staticIpAddress"])
    }

    @Test
    fun audioAlarmTypesComeInEachLanguageAndOnePlays() {
        val config = call("getAudioAlarmConfig", "rec", 1L)[0] as Map<*, *>
        assertEquals(200, config["errorCode"])
        assertEquals("en-us", config["languageType"])
        // Each languageList entry names its language in its value key.
        assertEquals(listOf("English", "Español (España)"), (config["languageList"] as List<*>).map { (it as Map<*, *>)["value"] })
        // the built-in sounds name no language: each is offered in every language of the device
        assertEquals(listOf("Warning/en-us", "Warning/es", "Siren/en-us", "Siren/es"),
            (config["audioAlarmType"] as List<*>).map { (it as Map<*, *>).let { type -> "${type["value"]}/${type["language"]}" } })
        assertEquals(listOf(200), call("playAudioAlarm", "rec", 1L, 1L))
        // the camera's, in its own shape
        val camera = call("getAudioAlarmConfig", "cam", 1L)[0] as Map<*, *>
        assertEquals(listOf(200, "en-us"), listOf(camera["errorCode"], camera["languageType"]))
    }

    @Test
    fun theCamerasImageIlluminationAlarmOutputUpgradeAndSecurityCodeAreRead() {
        // The image config nests each setting as a map holding its value; brightness reads 50.
        val image = call("queryImageConfig", "cam", 1L)[0] as Map<*, *>
        assertEquals(50, ((image["data"] as Map<*, *>)["bright"] as Map<*, *>)["value"])
        val illumination = (call("queryIlluminationConfig", "cam", 1L)[0] as Map<*, *>)["data"] as Map<*, *>
        assertEquals(listOf(true, true), listOf(illumination["isSupportIr"], illumination["isSupportIll"]))
        // The camera lists one manual alarm output, named Siren.
        val alarms = call("getManualAlarmConfig", "cam")[0] as Map<*, *>
        assertEquals(listOf("Siren"), (alarms["manualAlarmConfigList"] as List<*>).map { (it as Map<*, *>)["alarmName"] })
        assertEquals(200, (call("deviceCanUpgrade", "cam")[0] as Map<*, *>)["code"])
        // The security code is read by address and login rather than by device id; 9008 is the
        // camera's port, as in the provider.
        assertEquals(mapOf("code" to "482615", "errorCode" to 200), call("getSecurityCodeByIpDomain", "127.0.0.1", 9008L, "admin", "123456")[0])
    }

    @Test
    fun theRecordersSearchOptionsNameTheAttributesOfASearch() {
        // The search kind picks which options come back; data is a list of key and value entries.
        val options = call("querySearchOptions", "rec", "byHumanBody")[0] as Map<*, *>
        assertEquals(200, options["errorCode"])
        val gender = (options["data"] as List<*>).map { it as Map<*, *> }.single { it["key"] == "gender" }
        assertEquals(listOf("male", "female"), gender["value"])
    }

    @Test
    fun theRecordersSearchOptionsGiveTheLimitsOfASearchByImage() {
        val options = call("querySearchOptions", "rec", "byImage")[0] as Map<*, *>
        // Turns the entries into a map from key to value list. A missing data list gives an empty
        // map, so the assertion fails rather than throws.
        val limits = (options["data"] as List<*>?).orEmpty().associate { (it as Map<*, *>)["key"] to it["value"] }
        assertEquals(listOf("1280"), limits["picWidthMax"])
    }

    @Test
    fun twoPlatesAddedToALibraryAreCountedInIt() {
        // The library id is written here without braces, unlike the face group id used further
        // down.
        fun count() = (((call("queryPlateGroup", "rec")[0] as Map<*, *>)["data"] as List<*>)
            .single { (it as Map<*, *>)["itemId"] == "00000001-0000-0000-0000-000000000000" } as Map<*, *>)["plateNum"] as Int
        // Counted before adding, so the test holds whatever plates the library already has.
        val before = count()
        for (plate in listOf("AB123", "CD456")) {
            assertEquals(listOf(200), call("addPlateInGroup", "rec", mapOf("plateNumber" to plate, "groupId" to "00000001-0000-0000-0000-000000000000")))
        }
        assertEquals(before + 2, count())
    }

    @Test
    fun aPlateWhoseOwnerHasAnAmpersandIsAdded() {
        // The owner holds an ampersand, a character XML requests must escape; the add must still
        // answer 200.
        assertEquals(listOf(200), call("addPlateInGroup", "rec", mapOf("plateNumber" to "EF789", "owner" to "Smith & Sons", "groupId" to "00000001-0000-0000-0000-000000000000")))
    }

    @Test
    fun thePushSwitchOfTheRecordersEventNotifyIsSetAndReadBack() {
        @Suppress("UNCHECKED_CAST")
        val codec = PushManagerPluginCodec.getCodec() as MessageCodec<Any>
        val channel = "dev.flutter.pigeon.wys_pushManager.WysPushManagerPluginInterface"
        // The push switch goes through the push manager plugin's channel and codec on the same
        // engine.
        assertEquals(listOf(200L), DartSide.send(engine, "$channel.setDevicePushV1Config", listOf("rec", "N9000A0001", false), codec))
        val read = (DartSide.send(engine, "$channel.getDevicePushV1Config",
            listOf(listOf(mapOf("devId" to "rec", "devSN" to "N9000A0001"))), codec) as List<*>)[0] as Map<*, *>
        assertEquals(200, read["errorCode"])
        // switchStatus reads back false, the value set above.
        assertEquals(false, ((read["pushDevCfgList"] as List<*>)[0] as Map<*, *>)["switchStatus"])
    }

    @Test
    fun theMainAndSubStreamOfARecorderChannelAreRead() {
        // Dart sends the channel, then the stream (1 main, 2 sub)
        val main = call("queryVideoConfig", "rec", 1L, 1L)[0] as Map<*, *>
        assertEquals(200, main["errorCode"])
        // resolutionSelections lists the resolutions the main stream offers.
        assertEquals(listOf("1920x1080", 25, 4096, listOf("1920x1080", "1280x720")),
            (main["data"] as Map<*, *>).let { listOf(it["resolution"], it["frameRate"], it["maxBitRate"], it["resolutionSelections"]) })
        val sub = (call("queryVideoConfig", "rec", 1L, 2L)[0] as Map<*, *>)["data"] as Map<*, *>
        assertEquals(listOf("640x360", 15, 512), listOf(sub["resolution"], sub["frameRate"], sub["maxBitRate"]))
        // the sub stream is set in attribute form: the set is the one read back
        assertEquals(listOf(200), call("setVideoConfig", "rec", listOf(1L), mapOf("streamType" to 2, "resolution" to "640x360",
            "bitRateType" to "VBR", "frameRate" to 10, "maxBitRate" to 256, "encodeType" to "h264")))
        // Channel 1's sub stream reads back the frame rate, bit rate and rate type just set.
        val set = (call("queryVideoConfig", "rec", 1L, 2L)[0] as Map<*, *>)["data"] as Map<*, *>
        assertEquals(listOf(10, 256, "VBR"), listOf(set["frameRate"], set["maxBitRate"], set["bitRateType"]))
    }

    @Test
    fun theCamerasMainStreamIsSetAndReadBack() {
        // the camera's own code: 0 is done
        assertEquals(listOf(0), call("setVideoConfig", "cam", listOf(1L), mapOf("streamType" to 1, "resolution" to "1280x720",
            "bitRateType" to "VBR", "frameRate" to 15, "maxBitRate" to 2048, "encodeType" to "h264")))
        // The camera is read back with channel 0, though it was set on channel 1.
        val read = (call("queryVideoConfig", "cam", 0L, 1L)[0] as Map<*, *>)["data"] as Map<*, *>
        assertEquals(listOf("1280x720", 15, 2048), listOf(read["resolution"], read["frameRate"], read["maxBitRate"]))
    }

    @Test
    fun aChannelOfTheRecorderIsRenamedAndItsIpPlanningSwitchedOn() {
        assertEquals(listOf(200), call("modifyChannelName", "rec", 2L, "Back yard"))
        // The IP planning switch is set for the recorder as a whole, with no channel argument.
        assertEquals(listOf(200), call("modifyChannelIpPlanning", "rec", true))
    }

    @Test
    fun theAuthorizationCodeOfARecorderChannelIsGiven() {
        val answer = call("getAuthCode", "rec", 1L)[0] as Map<*, *>
        assertEquals(200, answer["errorCode"])
        // The code is checked only for its form: six digits.
        assertTrue((answer["authCode"] as String).matches(Regex("\\d{6}")))
    }

    @Test
    fun theWiperOfTheCameraRunsAndStops() {
        assertEquals(listOf(200), call("openWiper", "cam", 1L))
        assertEquals(listOf(200), call("closeWiper", "cam", 1L))
    }

    @Test
    fun theDoorbellsRingIsAnsweredAndItsDoorUnlocked() {
        // the doorbell's own code: 0 is done
        assertEquals(listOf(0L), call("doorBellConnect", "door"))
        // The doors to unlock are passed as a list of strings.
        assertEquals(listOf(0L), call("doorBellOpenDoor", "door", listOf("1")))
    }

    @Test
    fun aPtzMoveReachesTheChannelOfTheRecorder() {
        // PTZ moves answer nothing to Dart; the recorder carries them out.
        call("sendPTZCommand", "rec", 1L, 3L, 5L, null)
        val moved = intArrayOf(1, 3, 5)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls the recorder side for the last PTZ command of the serial number until it matches
        // the three numbers sent, or ten seconds pass.
        while (!moved.contentEquals(DeviceStandIn.lastPtzCommand("N9000A0001")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertArrayEquals(moved, DeviceStandIn.lastPtzCommand("N9000A0001"))
    }

    /** A picture the user picked. */
    private fun picture() = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "picked.jpg").also { file ->
        file.outputStream().use {
            // Writes a 320 by 240 JPEG into the cache directory; each call rewrites the same file.
            android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
    }

    @Test
    fun aFaceIsAddedToAGroupOfTheRecorder() {
        val picture = picture()
        // The face group id is written in braces, and faceImagePath points at the picked JPEG.
        assertEquals(listOf(200L), call("addFaceInGroup", "rec", mapOf("name" to "Dana", "mobile" to "5550101",
            "groupId" to "{00000001-0000-0000-0000-000000000000}", "faceImagePath" to picture.path)))
        // the new person's id follows the list's numbers: Alex is 1
        fun mobile(id: Long) = ((call("requestPersonalInfo", "rec", id)[0] as Map<*, *>)["personalInfo"] as Map<*, *>)["mobile"]
        assertEquals("5550101", mobile(2L))
        // a face without a picture is refused and not sent
        assertEquals(listOf(201L), call("addFaceInGroup", "rec", mapOf("name" to "Eve", "mobile" to "5550202",
            "groupId" to "{00000001-0000-0000-0000-000000000000}")))
        // No person 3 exists after the refused add, so requestPersonalInfo gives an empty mobile
        // for id 3.
        assertEquals("", mobile(3L))
    }

    @Test
    fun aFaceWhosePictureIsMissingIsRefused() {
        // A path to a file that does not exist is refused with the same 201 as a missing path.
        assertEquals(listOf(201L), call("addFaceInGroup", "rec", mapOf("name" to "Fay", "mobile" to "5550303",
            "groupId" to "{00000001-0000-0000-0000-000000000000}", "faceImagePath" to "/no/such/picture.jpg")))
    }

    @Test
    fun theTargetsOfAPictureAreDetectedAndOnesFeatureExtracted() {
        val picture = picture()
        val detected = call("detectImageTarget", "rec", picture.path)[0] as Map<*, *>
        assertEquals(200, detected["errorCode"])
        val target = (detected["targetList"] as List<*>)[0] as Map<*, *>
        assertEquals("person", target["targetType"])
        // The right-bottom corner is (300, 600), though the picture is 320 by 240, so the
        // rectangle is the recorder's answer and is not computed from the file.
        assertEquals(mapOf("x" to 300, "y" to 600), (target["imageRect"] as Map<*, *>)["rightBottom"])
        // The rectangle found above is passed back to pick the target whose feature is extracted.
        assertEquals(listOf("RkVBVFVSRQ=="), call("extractTargetImageFeature", "rec", picture.path,
            mapOf("targetType" to "person", "imageRect" to target["imageRect"])))
    }

    @Test
    fun theSnapshotAndFaceImagesOfASearchResultAreSavedFromTheRecorder() {
        val origin = call("requestSmartTargetSnapOriginImage", "rec", 1L, "person", 7L, 0L)[0] as Map<*, *>
        // The snapshot is saved to a file, so only a non-empty file is checked.
        assertTrue(java.io.File(origin["imagePath"] as String).length() > 0)
        assertEquals(mapOf("x" to 10, "y" to 11), (origin["imageRect"] as Map<*, *>)["rightBottom"])
        assertEquals("person", origin["targetType"])
        val target = call("requestSmartTargetSnapTargetImage", "rec", 1L, "person", 7L, 0L)[0] as String
        // The target image is a separate file from the origin image.
        assertTrue(target != origin["imagePath"] && java.io.File(target).length() > 0)
        assertTrue(java.io.File(call("requestPersonalFaceImage", "rec", 1L)[0] as String).length() > 0)
    }

    @Test
    fun theDataOfASearchTargetComesFromTheRecorderForTheLoggedInUser() {
        // The download side is set up for a user before target data is asked for.
        DownloadInitializer.initialize("user-1")
        val answer = call("requestTargetData", "rec", "7")[0] as Map<*, *>
        assertEquals(200, answer["errorCode"])
        val data = answer["data"] as Map<*, *>
        assertEquals(listOf("7", "person"), listOf(data["targetID"], data["targetType"]))
        // objPicData is a path to the saved picture, not the picture's bytes.
        assertTrue(java.io.File(data["objPicData"] as String).length() > 0)
        // Target 12 is a vehicle, so the answer's type follows the target asked for.
        val other = (call("requestTargetData", "rec", "12")[0] as Map<*, *>)["data"] as Map<*, *>
        assertEquals(listOf("12", "vehicle"), listOf(other["targetID"], other["targetType"]))
    }

    @Test
    fun aSearchByPictureAnswersTheRecordersTargets() {
        DownloadInitializer.initialize("user-1")
        val path = picture().path
        // Asks channels 1 and 2 over a one-day span in epoch seconds: 1700086400 - 1700000000 =
        // 86400.
        val byImage = call("searchByImage", "rec", listOf(1L, 2L), 0L, 1700000000L, 1700086400L, 80L, 10L, listOf(path))[0] as Map<*, *>
        assertEquals(200, byImage["errorCode"])
        // Target 9 comes before 7 in the recorder's answer.
        assertEquals(listOf("9", "7"), (byImage["data"] as List<*>).map { (it as Map<*, *>)["targetID"] })
        // only the targets of the channels asked for: 9 is channel 2's
        val ofOne = call("searchByImage", "rec", listOf(1L), 0L, 1700000000L, 1700086400L, 80L, 10L, listOf(path))[0] as Map<*, *>
        assertEquals(listOf("7"), (ofOne["data"] as List<*>).map { (it as Map<*, *>)["targetID"] })
        // searchTargetIndexForPic takes its criteria as key and value-list entries, and the
        // similarity is sent as a string.
        val forPic = call("searchTargetIndexForPic", "rec", "byFace", mapOf("channels" to listOf(1), "values" to listOf(
            mapOf("key" to "picPaths", "value" to listOf(path)), mapOf("key" to "similarity", "value" to listOf("80")))))[0] as Map<*, *>
        assertEquals(listOf("7"), (forPic["data"] as List<*>).map { (it as Map<*, *>)["targetID"] })
        // without a similarity the search takes the default one
        val byDefault = call("searchTargetIndexForPic", "rec", "byFace", mapOf("channels" to listOf(1), "values" to listOf(
            mapOf("key" to "picPaths", "value" to listOf(path)))))[0] as Map<*, *>
        assertEquals(listOf("7"), (byDefault["data"] as List<*>).map { (it as Map<*, *>)["targetID"] })
        // two pictures and one library index: the second picture goes with an empty one
        val twoPictures = call("searchTargetIndexForPic", "rec", "byFace", mapOf("channels" to listOf(1), "values" to listOf(
            mapOf("key" to "picPaths", "value" to listOf(path, path)), mapOf("key" to "indexs", "value" to listOf("1")))))[0] as Map<*, *>
        assertEquals(listOf("7"), (twoPictures["data"] as List<*>).map { (it as Map<*, *>)["targetID"] })
    }

    @Test
    fun aTextSearchAnswersTheRecordersTargets() {
        // The same one-day span on channel 1, with the search text last.
        val answer = call("searchByText", "rec", listOf(1L), 1700000000L, 1700086400L, 0L, 50L, 75L, "red car")[0] as Map<*, *>
        assertEquals(200, answer["errorCode"])
        val target = (answer["data"] as List<*>)[0] as Map<*, *>
        // The id is turned to text before comparing, unlike the picture searches, which compare it
        // as it comes.
        assertEquals(listOf("12", "vehicle"), listOf(target["targetID"].toString(), target["targetType"]))
        // channel 2 has no such target
        assertEquals(null, (call("searchByText", "rec", listOf(2L), 1700000000L, 1700086400L, 0L, 50L, 75L, "red car")[0] as Map<*, *>)["data"])
    }

    @Test
    fun theConnectionOfADeviceDartLeavesIsClosed() {
        // tok connects with the token the provider hands out.
        assertEquals(listOf(200L), call("getDeviceConnectResult", "tok"))
        // the connection subscribes to the device's events once it is up (type 0: no event Dart registered)
        val deadline = System.currentTimeMillis() + 10_000
        var connected = 0
        while (connected == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // sendSubscribeData answers 0 until the connection has subscribed; its first non-zero
            // answer is kept to compare after the stop.
            connected = DeviceStandIn.sendSubscribeData("N9000A0001", 0, "{}")
        }
        assertEquals(listOf(null), call("stopConnect", "tok"))
        // After the stop the answer is one lower, so exactly one subscription was closed.
        assertEquals(connected - 1, DeviceStandIn.sendSubscribeData("N9000A0001", 0, "{}"))
    }

    @Test
    fun theEventsDartSubscribedToReachItFromATokenDevice() {
        val toDart = LinkedBlockingQueue<Any?>()
        // Captures only the onReceiveSubscribeInfo calls the plugin makes to Dart, decoded with
        // the Flutter API's codec.
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                if (channel.endsWith("onReceiveSubscribeInfo")) toDart.add(DeviceAccessFlutterApi.codec.decodeMessage(message))
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        try {
            // The type is registered before the device connects, so the connection subscribes to
            // it.
            call("registerSubscribeType", 2561L)
            // a device reached by its DA token subscribes to its events once it is connected
            assertEquals(listOf(200L), call("getDeviceConnectResult", "tok"))
            val deadline = System.currentTimeMillis() + 10_000
            // Repeats the send until it reaches a subscriber, since the connection subscribes only
            // some time after connect answers.
            while (DeviceStandIn.sendSubscribeData("N9000A0001", 2561, "{\"alarmId\":\"7\",\"switch\":true}") == 0 &&
                System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
            }
            // an event of a type Dart did not register stays on this side
            DeviceStandIn.sendSubscribeData("N9000A0001", 2562, "{}")
            var event: Any? = null
            // Runs the main looper while polling, until the first event arrives or the same
            // deadline passes.
            while (event == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                event = toDart.poll(20, TimeUnit.MILLISECONDS)
            }
            // The event carries the device id Dart knows, the type, and the JSON body decoded to a
            // map.
            assertEquals(listOf("tok", 2561L, mapOf("alarmId" to "7", "switch" to true)), event)
            // Waits and runs the looper once more, so the 2562 event would be in the queue if it
            // had been forwarded.
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
            assertEquals(null, toDart.poll())
        } finally {
            // Clears the captured messenger even when an assertion failed, so later tests do not
            // send into it.
            DartExecutor.setDartSide(null)
        }
    }
}
