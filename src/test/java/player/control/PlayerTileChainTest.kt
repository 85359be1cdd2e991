package player.control

import android.app.Activity
import android.opengl.GLSurfaceView
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.video.view.PlayerSurfaceView
import com.sdk.mediacore.video.view.PlayerVideoViewLayout
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Live frames through the tile chain: layout, tile, surface and its presenter, decoded by the H264Decode stand-in. */
@RunWith(RobolectricTestRunner::class)
class PlayerTileChainTest {

    private fun surfaceOf(view: View): PlayerSurfaceView? = when (view) {
        is PlayerSurfaceView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { surfaceOf(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun aLiveKeyFrameIsDecodedDrawnAndReportedAsTheFirstFrame() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val firstFrames = LinkedBlockingQueue<Pair<Int, Long>>()
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerCallback::class.java)) { _, method, args ->
            if (method.name == "onFirstFrameRendered") firstFrames.add(args[0] as Int to args[1] as Long)
            if (method.name == "getNoDataHint") "" else null
        } as PlayerCallback

        val controller = PlayerController()
        assertEquals(0, controller.open(activity, callback, 1))
        val viewId = controller.getPlayerViewId(0)
        val layout = PlayerController::class.java.getDeclaredField("activeLayout")
            .apply { isAccessible = true }.get(controller) as PlayerVideoViewLayout
        activity.setContentView(layout)
        val surface = surfaceOf(layout)!!
        // the GL thread's calls, made here: no GL runs under the test
        val renderer = PlayerSurfaceView::class.java.getDeclaredField("myRenderer")
            .apply { isAccessible = true }.get(surface) as GLSurfaceView.Renderer
        val gl = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GL10::class.java)) { _, _, _ -> null } as GL10
        renderer.onSurfaceCreated(gl, object : EGLConfig() {})

        controller.notifyStatus(viewId, PlayerStatus.LOADING, "")
        controller.sendAvData(viewId, AVPack(0, 0, ByteArray(64), 64, 5_000_000_000L, true, 640, 360, 4000L, 1, 0, 0, 1, 0, emptyList()))

        val deadline = System.currentTimeMillis() + 10_000
        while (firstFrames.isEmpty() && System.currentTimeMillis() < deadline) {
            renderer.onDrawFrame(gl)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(viewId to 4000L, firstFrames.poll())
    }
}
