/*
 * Drives live video through a PlayerController tile under Robolectric and checks the callbacks it
 * raises. openTile opens one tile, puts its layout in an activity, pulls the surface's renderer
 * out by reflection and creates its surface with a no-op GL proxy. playFrameUntil then sends one
 * frame and keeps drawing and running the main looper until the named callback shows up in the
 * shared events queue. Each test must call openTile first, because it sets the lateinit layout and
 * renderer.
 */
package player.control

import android.app.Activity
import android.opengl.GLSurfaceView
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.mediacore.bean.CaptureBean
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.video.view.PlayerSurfaceView
import com.sdk.mediacore.video.view.PlayerVideoView
import com.sdk.mediacore.video.view.PlayerVideoViewLayout
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Live frames through the tile chain: layout, tile, surface and its presenter, decoded by the H264Decode stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayerTileChainTest {
    /**
     * Every PlayerCallback call lands here as its method name plus arguments, in call order;
     * playFrameUntil takes the first entry with a matching name, so an earlier entry of that name
     * would satisfy a later wait.
     */
    private val events = LinkedBlockingQueue<Pair<String, List<Any?>>>()
    private val controller = PlayerController()
    /**
     * Answers every GL10 method with null, so the renderer can be driven without a real GL
     * context.
     */
    private val gl = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
    private lateinit var layout: PlayerVideoViewLayout
    private lateinit var renderer: GLSurfaceView.Renderer
    /**
     * Time stamp of the last frame sent; each playFrameUntil adds 40 before sending, so a test's
     * first frame carries 4040, which the first test expects back.
     */
    private var frameTime = 4000L

    /**
     * Depth-first search that checks the view itself before its children, in index order; it
     * returns the first match, or null when none is found.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    /** Opens one tile as the app does, with its GL surface up (no GL runs under the test: its calls are made here). */
    private fun openTile(): Int {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerCallback::class.java)) { _, method, args ->
            events.add(method.name to (args?.toList() ?: emptyList()))
            // getNoDataHint must return a String, so it gets a string answer; every other method
            // gets null.
            if (method.name == "getNoDataHint") "" else null
        } as PlayerCallback
        assertEquals(0, controller.open(activity, callback, 1))
        // Reads the private activeLayout field by reflection, so renaming that field breaks this
        // test only at run time.
        layout = PlayerController::class.java.getDeclaredField("activeLayout").apply { isAccessible = true }.get(controller) as PlayerVideoViewLayout
        activity.setContentView(layout)
        val surface = find(layout, PlayerSurfaceView::class.java)!!
        // The renderer is private too; onSurfaceCreated is called once here, before any
        // onDrawFrame from playFrameUntil.
        renderer = PlayerSurfaceView::class.java.getDeclaredField("myRenderer").apply { isAccessible = true }.get(surface) as GLSurfaceView.Renderer
        renderer.onSurfaceCreated(gl, object : EGLConfig() {})
        // The id of tile index 0; tests pass it to sendAvData and compare it with callback
        // arguments.
        return controller.getPlayerViewId(0)
    }

    /** Sends a live key frame and draws until the callback named [name] comes. */
    private fun playFrameUntil(viewId: Int, name: String): List<Any?> {
        frameTime += 40
        // Each call sends exactly one pack stamped with the new frameTime, so a test that waits
        // twice sends two frames.
        controller.sendAvData(viewId, AVPack(0, 0, ByteArray(64), 64, 5_000_000_000L, true, 640, 360, frameTime, 1, 0, 0, 1, 0, emptyList()))
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass draws once, runs the main-looper work where callbacks may be posted, then
        // checks the queue; the 20 ms sleep gives other threads time, for at most 10 s.
        while (System.currentTimeMillis() < deadline) {
            renderer.onDrawFrame(gl)
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the arguments of the first matching event without removing it from the
            // queue.
            events.firstOrNull { it.first == name }?.let { return it.second }
            Thread.sleep(20)
        }
        throw AssertionError("no $name")
    }

    @Test
    fun aLiveKeyFrameIsDecodedDrawnAndReportedAsTheFirstFrame() {
        val viewId = openTile()
        // The expected first-frame arguments are the view id and 4040, the time of the only frame
        // sent.
        controller.notifyStatus(viewId, PlayerStatus.LOADING, "")
        assertEquals(listOf(viewId, 4040L), playFrameUntil(viewId, "onFirstFrameRendered"))
    }

    @Test
    fun aSnapshotOfTheSelectedTileIsTakenFromTheNextDrawnFrame() {
        val viewId = openTile()
        controller.notifyStatus(viewId, PlayerStatus.LOADING, "")
        playFrameUntil(viewId, "onFirstFrameRendered")
        // a tap selects the tile
        val tile = find(layout, PlayerVideoView::class.java)!!
        val now = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap; idling the main looper then
        // runs the posted work so the selection can be read.
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(viewId, controller.getSelectedViewId())

        controller.capture("VIDEO")
        // Sends a second frame, stamped 4080, and draws until the capture result arrives as
        // (viewId, CaptureBean).
        val (id, bean) = playFrameUntil(viewId, "onCaptureSuccess")
        assertEquals(viewId, id)
        val path = (bean as CaptureBean).path
        assertEquals("VIDEO", bean.scene)
        assertTrue(File(path).length() > 0)
    }
}
