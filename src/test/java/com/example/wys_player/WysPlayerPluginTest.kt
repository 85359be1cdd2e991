package com.example.wys_player

import access.DeviceAccessFactory
import android.app.Activity
import album.AlbumHolder
import appcontext.AppContextHolder
import app.download.uploadCloudRecord
import cloudserver.CloudServer
import cloudserver.guestLogin
import com.beldevo.cloudnetsdk.FenveNiaSDK
import callbacks.ResultCallback
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.AlbumType
import com.beldevo.albumsdk.db.AlbumDatabase
import java.util.concurrent.CompletableFuture
import com.beldevo.albumsdk.initializer.AlbumInitializer
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.manager.DeviceAccessManager
import connect.DeviceConnectInfoProvider
import connect.DeviceHandle
import connect.IpDomainConnectInfo
import connect.SnConnectInfo
import com.beldevo.netclientprotocol.DeviceStandIn
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugins.DartSide
import io.flutter.plugin.platform.PlatformViewFactory
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicReference
import java.lang.reflect.Proxy
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import com.sdk.mediacore.video.view.PlayerSurfaceView
import com.sdk.mediacore.video.presenter.LinePresenter
import com.sdk.mediacore.video.presenter.RectPresenter
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.common.datadefine.mediautils.bean.TargetInfo
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.playerctrl.ctrl.PlayerController
import unnamed.PlayerInterface
import unnamed.WysPlayerFlutterApi

/** Dart drives the registered player plugin against the recorder of the device stand-in (stubs/devices.xml). */
@RunWith(RobolectricTestRunner::class)
class WysPlayerPluginTest {
    /**
     * Each record pairs the last dot-separated part of the channel with the decoded argument list.
     * awaitToDart takes records from the head of the queue and drops any that don't match, so a
     * later wait never sees them.
     */
    private val toDart = LinkedBlockingQueue<Pair<String, List<*>>>()
    private lateinit var engine: FlutterEngine
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // The album database opens for the user id given, and DeviceAccessManager is new, so
        // connect info providers added by other tests are gone.
        AppContextHolder.context = app
        AlbumInitializer().create(app)
        AlbumHolder.albumInterface.setUserId(app, "user-player")
        DeviceAccessFactory.manager = DeviceAccessManager()
        DeviceAccessFactory.manager.connectInfoProviders.add(object : DeviceConnectInfoProvider {
            override fun getDeviceConnectMode(deviceId: String) = DeviceConnectMode.IPDOMAIN
            override fun getTokenConnectInfo(deviceId: String): DeviceHandle? = null
            override fun getIpDomainConnectInfo(deviceId: String) = IpDomainConnectInfo("127.0.0.1", 6036, "admin", "123456")
            override fun getSnConnectInfo(deviceId: String): SnConnectInfo? = null
        })
        // send with no callback goes to the three-argument form. Each callback is answered null so
        // the plugin's Flutter API calls complete, and registered handlers are ignored.
        DartExecutor.setDartSide(object : BinaryMessenger {
            override fun send(channel: String, message: ByteBuffer?) = send(channel, message, null)
            override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
                // Only wys_player channels with a body are kept. For example, a channel ending in
                // ".onRenderedFirstFrame" is stored under "onRenderedFirstFrame".
                if (channel.contains("wys_player") && message != null) {
                    toDart.add(channel.substringAfterLast('.') to WysPlayerFlutterApi.codec.decodeMessage(message) as List<*>)
                }
                callback?.reply(null)
            }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        })
        engine = DartSide.engine()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The registered plugins get a set-up activity, which createPlayer uses as the context and
        // container of platform views.
        engine.plugins.attachToActivity(activity)
    }

    /** Dart leaves the page: its players are destroyed (the player's views and streams are shared by all). */
    @After
    fun tearDown() {
        // Ids 0, 1 and 2 are destroyed whichever ones the test made, and call still asserts that
        // each destroy is answered with a one-element reply.
        for (playerId in 0L..2L) call("destroyPlayer", playerId)
        // The database is closed and its singleton and name cleared, so the next test's
        // AlbumInitializer opens a new one.
        AlbumDatabase.instance?.close()
        AlbumDatabase.instance = null
        AlbumDatabase.databaseName = ""
        DartExecutor.setDartSide(null)
    }

    /** A Pigeon call to the player interface; the reply's value (its first element). */
    private fun call(method: String, vararg args: Any?): Any? {
        // The call is synchronous: the reply comes back already decoded with the interface codec.
        val reply = DartSide.send(engine, "dev.flutter.pigeon.wys_player.WysPlayerInterface.$method", listOf(*args), PlayerInterface.getCodec())
        // A Pigeon success reply is a one-element list, and an error reply is longer, so an error
        // fails here with the reply in the message.
        assertTrue("$method answered $reply", reply is List<*> && reply.size == 1)
        return (reply as List<*>)[0]
    }

    /** A call whose answer waits for a drawn frame: the tiles draw until it comes. */
    private fun callDrawing(method: String, vararg args: Any?): Any? {
        // The reply to this call arrives only after a frame is drawn, so it is sent straight to
        // the executor with answer::set as the reply callback. until() keeps drawing until that
        // callback fires, and the reply is decoded the same way as in call().
        val codec = PlayerInterface.getCodec()
        val answer = AtomicReference<ByteBuffer>()
        engine.dartExecutor.handleMessageFromDart("dev.flutter.pigeon.wys_player.WysPlayerInterface.$method", codec.encodeMessage(listOf(*args)), answer::set)
        until(method) { answer.get() != null }
        return (codec.decodeMessage(answer.get()) as List<*>)[0]
    }

    /**
     * Every GL10 call does nothing and returns null; the renderers get an object to call without
     * any real GL context.
     */
    private val gl = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
    /**
     * Renderers already given onSurfaceCreated: set.add is true only the first time, so each
     * surface is created once before its first frame.
     */
    private val surfacesUp = mutableSetOf<GLSurfaceView.Renderer>()

    /**
     * The view tree is walked depth first, and the private myRenderer of each PlayerSurfaceView is
     * read by reflection.
     */
    private fun renderers(view: View): List<GLSurfaceView.Renderer> = when (view) {
        is PlayerSurfaceView -> listOf(PlayerSurfaceView::class.java.getDeclaredField("myRenderer").apply { isAccessible = true }.get(view) as GLSurfaceView.Renderer)
        is ViewGroup -> (0 until view.childCount).flatMap { renderers(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Acts as the GL thread, which does not run under Robolectric: each tile's renderer draws a frame. */
    private fun draw() {
        // Only the tiles of the active layout are drawn, and nothing is drawn while no layout is
        // active.
        players.viewManager.activeLayout?.let { layout ->
            renderers(layout).forEach { if (surfacesUp.add(it)) it.onSurfaceCreated(gl, object : EGLConfig() {}); it.onDrawFrame(gl) }
        }
        // Main-looper work posted by the frames, such as callbacks to Dart, runs here.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Each round checks the condition, then draws a frame and sleeps 20 ms. After 15 s it fails
     * with "no " and the name of what it waited for.
     */
    private fun until(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("no $what")
            draw()
            Thread.sleep(20)
        }
    }

    /** The first message of that Flutter API method that matches, within 15 s. */
    private fun awaitToDart(method: String, match: (List<*>) -> Boolean = { true }): List<*> {
        var found: List<*>? = null
        until(method) {
            // An empty queue returns false for this round, so until() draws and tries again.
            val (name, args) = toDart.poll() ?: return@until false
            // A polled record is consumed even when it doesn't match. found stays null until a
            // record has the right method name and passes match.
            found = args.takeIf { name == method && match(args) }
            found != null
        }
        return found!!
    }

    /** A player and its platform view, made as Flutter makes it when the page shows the view, in the activity. */
    private fun createPlayer(type: Long): Long {
        // The type picks the kind of player; the tests pass 0 for live view, 1 for device playback
        // and 2 for cloud playback.
        val playerId = call("createPlayer", type) as Long
        @Suppress("UNCHECKED_CAST")
        val factories = FlutterEngine::class.java.getDeclaredField("platformViewFactories").apply { isAccessible = true }.get(engine) as Map<String, PlatformViewFactory>
        // The view is built with view id 1 and creation params naming the player and a 400×300
        // size.
        val view = factories.getValue("plugins.wys.player/wys_player_view").create(activity, 1, mapOf("playerId" to playerId, "width" to 400, "height" to 300))
        // Set as the content view, so the tiles are in the activity and activeLayout can be
        // walked.
        activity.setContentView(view.view)
        return playerId
    }

    /**
     * A live player is opened on "liveRec", with the stream type as the fourth argument (1 selects
     * the sub stream), and the wait lasts until that player reports its first rendered frame.
     */
    private fun livePlaying(streamType: Long = 0L): Long {
        val playerId = createPlayer(0L)
        assertEquals(0L, call("openLiveStream", playerId, "liveRec", 0L, streamType, 0L, false, false))
        awaitToDart("onRenderedFirstFrame") { it[0] == playerId }
        return playerId
    }

    /** The texts that the view shows. */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString()).filter { view.isShown }
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The controller singleton whose tiles, tasks and view manager the tests inspect.
     */
    private val players get() = PlayerController.instance

    /**
     * The player data of the tile at that layout index; !! fails when the tile has no data.
     */
    private fun tile(index: Int) = players.playerDataMap[players.viewManager.getPlayerViewId(index)]!!

    @Test
    fun liveViewChangesResolutionPausesAndCloses() {
        val playerId = livePlaying()
        // 3 is the status while playing. The steps below see 4 after a pause and 0 after a close.
        assertEquals(3L, call("getPlayerStatus", playerId, 0L))
        call("changeResolution", playerId, 0L, "1280x720")
        // "1280x720" is stored as pending stream info on the tile's task, with width 1280, and
        // read before any new stream arrives.
        assertEquals(1280, players.taskMap[tile(0).taskId]!!.waitChangeLiveStreamInfo!!.videoWidth)
        assertEquals(0L, (call("pauseLiveStream", playerId, 0L) as Number).toLong())
        awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 4L }
        assertEquals(0L, call("openLiveStream", playerId, "liveRec", 0L, 0L, 0L, false, false))
        awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 3L }
        assertEquals(0L, call("closeLiveStream", playerId, 0L))
        awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 0L }
        assertEquals(0L, call("getPlayerStatus", playerId, 0L))
    }

    /** The sub stream's frames say so in their stream header; the controller keeps those of its task's stream. */
    @Test
    fun theSubStreamLiveViewPlays() {
        val playerId = livePlaying(1L)
        assertEquals(0L, call("closeLiveStream", playerId, 0L))
    }

    @Test
    fun devicePlaybackPausesResumesAndChangesSpeed() {
        val playerId = createPlayer(1L)
        // an hour of a past day: what plays is of that hour
        val start = 1767225600L
        // The range's times are seconds with timeFormat 0, from start to start + 3600.
        val range = mapOf("startTime" to mapOf("time" to start, "timeFormat" to 0L), "endTime" to mapOf("time" to start + 3600, "timeFormat" to 0L))
        assertEquals(0L, call("playback", playerId, 0L, "pbRec", 0L, 0L, 0L, range))
        awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 3L }
        // The third argument of onPlaybackDidPlay is the time being played, checked against the
        // requested hour.
        val played = awaitToDart("onPlaybackDidPlay") { it[0] == playerId }[2] as Long
        assertTrue("played at $played", played in start..start + 3600)
        assertEquals(0L, call("pausePlayback", playerId, 0L))
        assertTrue(tile(0).isPaused)
        assertEquals(0L, call("resumePlayBack", playerId, 0L))
        assertTrue(!tile(0).isPaused)
        // The speed change also seeks to the middle of the hour, start + 1800, and the tile keeps
        // 2.0 as the float 2f.
        call("changeSpeed", playerId, 0L, start + 1800, 2.0)
        assertEquals(2f, tile(0).playbackSpeed)
        assertEquals(0L, call("closePlayback", playerId, 0L))
    }

    @Test
    fun audioOpensAndCloses() {
        val playerId = livePlaying()
        call("openAudio", playerId, 0L, false)
        assertTrue(tile(0).isAudioOpen)
        call("closeAudio", playerId, 0L, false)
        assertTrue(!tile(0).isAudioOpen)
    }

    @Test
    fun talkSendsTheMicrophoneToTheDevice() {
        val playerId = livePlaying()
        call("openTalk", playerId, 0L, false, false)
        call("startSpeakCaptureAudio", playerId, 0L, 0L, false)
        val before = DeviceStandIn.talkReceived()
        val deadline = System.currentTimeMillis() + 10_000
        while (DeviceStandIn.talkReceived() == before && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertTrue("no speech reached the device", DeviceStandIn.talkReceived() > before)
        call("stopSpeakCaptureAudio", playerId, 0L, 0L, false)
    }

    @Test
    fun recordsToMp4AndStops() {
        // the phone's storage has free space (16 GB of 32 GB): the recorder does not stop itself for want of it
        ShadowStatFs.registerStats("/", 8_388_608, 4_194_304, 4_194_304)
        val playerId = livePlaying()
        // The folder is passed with a trailing "/" and a file name; the recordings are later read
        // back from the album.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "rec").apply { mkdirs() }
        // Tile 0 is selected before recording starts.
        call("setSelectPlayer", playerId, 0L)
        call("startRecorder", playerId, dir.path + "/", "clip")
        awaitToDart("onStartRecorder")
        // One second of recording gives the file some frames.
        Thread.sleep(1000)
        call("stopRecorder", playerId)
        awaitToDart("onStopRecorder")
        // Dart stops the recording of the tiles it names (Dart's codec sends a small index as an Int)
        call("startRecorder", playerId, dir.path + "/", "clip2")
        awaitToDart("onStartRecorder")
        Thread.sleep(1000)
        call("stopRecorderByPlayerIndexes", playerId, listOf(0))
        awaitToDart("onStopRecorder")
        val saved = CompletableFuture<Any?>()
        // The album list comes back through a callback, and the future waits up to 10 s for it.
        AlbumHolder.albumInterface.getAlbumItemList(ResultCallback { saved.complete(it) })
        @Suppress("UNCHECKED_CAST")
        val videos = (saved.get(10, TimeUnit.SECONDS) as List<AlbumItem>).filter { it.albumType == AlbumType.VIDEO }
        // Exactly one video per recording, with other album item types filtered out first.
        assertEquals(2, videos.size)
        assertTrue(videos.all { it.videoInfo!!.localPath.endsWith(".mp4") && File(it.videoInfo!!.localPath).length() > 0 })
    }

    /** The tiles' state and add views set for a player that has no session (none made, or destroyed): each call answered. */
    @Test
    fun viewVisibilityOfAPlayerWithoutASessionIsAnswered() {
        // No player 7 was ever created. Each call still gets a one-element reply, and its value is
        // null.
        assertEquals(null, call("setStateViewVisibility", 7L, listOf(0L), true))
        assertEquals(null, call("setAddViewVisibility", 7L, listOf(0L), true))
    }

    @Test
    fun snapshotWritesAJpeg() {
        val playerId = livePlaying()
        call("setSelectPlayer", playerId, 0L)
        // The snapshot's reply, the path of the written JPEG, comes only after a frame is drawn,
        // so callDrawing is used.
        val path = callDrawing("playershot", "", playerId, 0L, 0L, 0L) as String
        assertTrue(path, File(path).length() > 0)
    }

    @Test
    fun multiViewLayoutSelectionZoomAndLabels() {
        val playerId = createPlayer(0L)
        // Mode 4 sets the four-tile layout.
        call("changeMode", playerId, 4L)
        assertEquals(PlayerMode.FOUR, players.playerMode)
        // The fifth argument is 2, so the stream opens in tile 2, the tile that is selected,
        // scaled and labelled next.
        assertEquals(0L, call("openLiveStream", playerId, "liveRec", 0L, 0L, 2L, false, false))
        call("setSelectPlayer", playerId, 2L)
        assertEquals(players.viewManager.getPlayerViewId(2), players.viewManager.getSelectedViewId())
        awaitToDart("onRenderedFirstFrame")
        call("scalePlayer", playerId, 2L, 2.0)
        assertEquals(2.0, call("getPlayerScale", playerId, 2L))
        call("setLeftBottomLabel", playerId, 2L, "Front door")
        // The label is applied through the main looper, so pending work runs before the shown
        // texts are read.
        ShadowLooper.idleMainLooper()
        assertTrue(texts(players.viewManager.activeLayout!!).contains("Front door"))
        // setMiddleLabel on tile 1 shows the text when its last argument is true and hides it when
        // false. texts() counts only shown views, so a hidden label drops out.
        call("setMiddleLabel", playerId, 1L, "No permission", true)
        ShadowLooper.idleMainLooper()
        assertTrue(texts(players.viewManager.activeLayout!!).contains("No permission"))
        call("setMiddleLabel", playerId, 1L, "No permission", false)
        ShadowLooper.idleMainLooper()
        assertTrue(!texts(players.viewManager.activeLayout!!).contains("No permission"))
    }

    /** The presenter of tile 0's overlay view of that class. */
    private fun overlayOfFirstTile(viewClass: String): Any {
        // The overlay is found by simple class name and by getParentViewId matching tile 0's view
        // id, both read by reflection. Its private mPresenter is returned, and !! fails when there
        // is no such view.
        val viewId = players.viewManager.getPlayerViewId(0)
        fun find(view: View): View? = when {
            view.javaClass.simpleName == viewClass && view.javaClass.getMethod("getParentViewId").invoke(view) == viewId -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val view = find(players.viewManager.activeLayout!!)!!
        return view.javaClass.getDeclaredField("mPresenter").apply { isAccessible = true }.get(view)
    }

    /** Dart's rule lines show over the playing video; of a frame's targets, the boxes of those Dart chose. */
    @Test
    fun ruleLinesAndTargetBoxesShowOverTheTile() {
        val playerId = livePlaying()
        // One line in a 100×100 scale, with a colour and two points. Its start and end times are
        // passed as given.
        val line = mapOf("startTime" to 0L, "endTime" to 4_000_000_000L, "scaleWidth" to 100L, "scaleHeight" to 100L,
            "argb" to "#FF00FF00", "points" to listOf(mapOf("x" to 0.0, "y" to 0.0), mapOf("x" to 50.0, "y" to 50.0)))
        call("setRuleLine", playerId, 0L, listOf(line))
        val lines = overlayOfFirstTile("PlayerBorderView") as LinePresenter
        // The presenter is filled through the drawing path, so frames are drawn until its points
        // appear.
        until("rule line") { lines.points.isNotEmpty() }
        assertEquals("#FF00FF00", lines.points.single().argb)

        // Dart has chosen target 7 only.
        call("setTargetIdList", playerId, 0L, listOf("7"))
        val targets = arrayListOf(TargetInfo().apply { targetId = 7 }, TargetInfo().apply { targetId = 8 })
        // A frame for tile 0 carries targets 7 and 8. The rect presenter keeps the boxes of chosen
        // ids only, so [7] remains.
        players.viewManager.sendAvData(players.viewManager.getPlayerViewId(0),
            AVPack(0, 0, byteArrayOf(), 0, 0, false, 1280, 720, 0, 0, 0, 0, 0, 8, ArrayList(), 8000, targets))
        assertEquals(listOf(7), (overlayOfFirstTile("PlayerRectView") as RectPresenter).points!!.map { it.targetId })
    }

    @Test
    fun cloudPlaybackPlaysTheCloudRecordAndItsEventsAreListed() {
        // This test's own cloud server, on a free port (0), and a guest login to it.
        val server = CloudServer.start(0)
        val sdk = guestLogin(server, "cloud-viewer")
        try {
            val done = CompletableFuture<String>()
            val answer = object : FenveNiaSDK.FenveNiaJsonReqCallBack {
                override fun onSuccess(body: String, name: String?, code: Int) { done.complete(body) }
                override fun onFailed(code: Int, msg: String?) { done.complete("failed $code") }
            }
            // SN010 is bound to the guest first. The test waits for either answer and does not
            // check it.
            sdk.jsonRequestUrl("/device/bind", "{\"sn\":\"SN010\",\"devName\":\"Porch\"}", answer)
            done.get(10, TimeUnit.SECONDS)
            // The uploaded record's start time, in seconds, is used for the event list and for the
            // play ranges.
            val start = uploadCloudRecord(sdk, "SN010")

            val events = DartSide.send(engine, "dev.flutter.pigeon.wys_player.WysPlayerInterface.getCloudRecEvent",
                listOf("SN010", 0L, mapOf("year" to 2024L, "month" to 5L, "day" to 1L), mapOf<String, Any>()), PlayerInterface.getCodec())
            // The reply's value is one map for the day: errorCode 200, and a list whose one event
            // starts at the uploaded record's start.
            val day = (events as List<*>)[0] as Map<*, *>
            assertEquals(200L, (day["errorCode"] as Number).toLong())
            assertEquals(listOf(start.timeSecond), (day["list"] as List<*>).map { (((it as Map<*, *>)["timeRange"] as Map<*, *>)["startTime"] as Map<*, *>)["time"] })

            val playerId = createPlayer(2L)
            // A 4-second range from the record's start, with timeFormat 1.
            val range = mapOf("startTime" to mapOf("time" to start.timeSecond, "timeFormat" to 1L), "endTime" to mapOf("time" to start.timeSecond + 4, "timeFormat" to 1L))
            callDrawing("cloudPlayback", playerId, 0L, "cloudStorage", mapOf("deviceId" to "SN010", "devSN" to "SN010", "chlIndex" to 0L), range)
            awaitToDart("onPlayStatusChanged") { it[0] == playerId && it[2] == 3L }
            assertEquals(3L, call("getPlayerStatus", playerId, 0L))

            // a range of that day without records (an hour later) is not played, and Dart is answered -1
            call("closePlayback", playerId, 0L)
            val empty = mapOf("startTime" to mapOf("time" to start.timeSecond + 3600, "timeFormat" to 1L), "endTime" to mapOf("time" to start.timeSecond + 3604, "timeFormat" to 1L))
            // The same call for an hour later, where the day has no record, is answered -1.
            assertEquals(-1L, (callDrawing("cloudPlayback", playerId, 0L, "cloudStorage", mapOf("deviceId" to "SN010", "devSN" to "SN010", "chlIndex" to 0L), empty) as Number).toLong())
            // Frames are drawn for 3 s so that any playback that did start would reach status 3
            // before the check.
            val deadline = System.currentTimeMillis() + 3000
            while (System.currentTimeMillis() < deadline) { draw(); Thread.sleep(20) }
            assertTrue(call("getPlayerStatus", playerId, 0L) != 3L)
        } finally {
            // Logout and server stop run even when an assertion fails.
            sdk.clearLoginInfo()
            server.stop()
        }
    }
}
