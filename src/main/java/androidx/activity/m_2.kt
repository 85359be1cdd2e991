/*
 * Runs one deferred action chosen by the integer code `a` against the target object held in `b`.
 * Each branch casts `b` to the type it needs, so an instance only works when its code and target
 * match; a mismatch fails with a ClassCastException only when run() executes. The instance can be
 * posted to a handler or view and runs on whichever thread executes it. Code 0 works with n_2: it
 * runs that listener's pending runnable once and then clears it. Code 3 loads emoji metadata and
 * reports success or failure under the loader's lock. Any code without its own branch reaches the
 * final reference-count branch.
 */
package androidx.activity

import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Trace
import android.view.View
import android.widget.EditText
import androidx.compose.material.ripple.RippleHostView
import androidx.core.view.y_2
import androidx.emoji2.text.p_2
import com.example.wys_player.internal.PlayerViewRef
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.e_2
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textfield.d_2
import com.google.android.material.textfield.j_2
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import com.sdk.bugreport.UserLogActivity
import com.sdk.deviceaccess.manager.DeviceAccessManager
import com.sdk.lib.bridge.webview.BridgeWebView
import com.sdk.mediacore.bean.RenderModel
import com.sdk.mediacore.video.presenter.PlayerSurfaceViewPresenter
import com.sdk.mediacore.video.view.PlayerStateView
import com.sdk.mediacore.video.view.PlayerSurfaceView
import com.sdk.mediacore.video.view.PlayerVideoView
import com.sdk.mediacore.video.view.PlayerVideoViewLayout
import com.sdk.recognize.FacePickManager
import com.beldevo.superlive2.LaunchActivity
import com.zalvolio.sdk.pushv1sdk.push.PushMessageSocket
import com.zalvolio.searchdevice.internal.PartnerSearchDevice
import emojidata.EmojiMetadata
import expand.ExpandHost
import io.flutter.embedding.android.FlutterView
import io.reactivex.rxjava3.core.Observable
import loading.LoadTask
import logging2.AppLogger
import metadata.MetadataReader
import permissions.PermissionTransformer
import permissions.RxPermissionsHolder
import player.view.PlayerWindowHost
import refcount.RefCounter
import typeface.TypefaceBuilder

/**
 * `b` is the target and `a` selects the branch; both are fixed at construction and read only in
 * run().
 */
class m_2(@JvmField val b: Any?, @JvmField val a: Int) : Runnable {

    override fun run() {
        val i = 0
        when (a) {
            4 -> (b as LoadTask).load()
            5 -> {
                val ref = b as PlayerViewRef
                // Once the reference reports released, nothing is logged; a missing context or
                // DisplayManager makes run() return before the loop.
                if (!ref.released.get()) {
                    val dm = ref.context?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager ?: return
                    for (display in dm.displays) {
                        AppLogger.logInfo("[WysPlayer][Plugin]", "display id " + display.displayId + " name " + display)
                    }
                }
            }
            6 -> MaterialButton.a(b as MaterialButton)
            7 -> {
                val editText = b as EditText
                editText.requestFocus()
                // The follow-up is posted rather than run inline, so it runs on a later pass of
                // the view's message queue, after the focus request.
                editText.post(y_2(editText, 2))
            }
            8 -> (b as ExpandHost).setExpanded(true)
            9 -> {
                val e = b as e_2
                e.setActiveThumbIndex(-1)
                e.invalidate()
            }
            10 -> (b as d_2).t(true)
            11 -> {
                val j = b as j_2
                // The same popup state goes to t() and is stored in m, so the two stay in
                // agreement.
                val showing = j.h.isPopupShowing()
                j.t(showing)
                j.m = showing
            }
            12 -> (b as TextInputLayout).e.requestLayout()
            13 -> FlutterBoostActivity.a(b as FlutterBoostActivity)
            14 -> FlutterBoostFragment.k(b as FlutterBoostFragment)
            15 -> {
                // A null target is allowed here and does nothing.
                val r = b as Runnable?
                if (r != null) {
                    r.run()
                }
            }
            16 -> (b as DeviceAccessManager).checkIdleDevices()
            17 -> (b as BridgeWebView).flushMessageQueue()
            18 -> (b as PlayerSurfaceViewPresenter).fishEyeStep()
            0 -> {
                // Clearing `b` after running means a later draw callback in n_2 will not run the
                // same runnable a second time.
                val listener = b as n_2
                val r = listener.b
                if (r != null) {
                    r.run()
                    listener.b = null
                }
            }
            1 -> s_2.a(b as s_2)
            2 -> RippleHostView.a(b as RippleHostView)
            3 -> {
                // Loads the emoji metadata from the fetched font and reports the result
                val loader = b as p_2
                // If `h` is already null under lock `d`, run() returns before any font is fetched,
                // because no result would be delivered.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.c()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.d) {}
                    }
                    // Any non-zero result code is thrown so that the catch block below reports it
                    // through the same path as other failures.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // The outer trace section covers the typeface build and the inner one covers
                    // metadata creation; each finally block closes its own section even when an
                    // exception is thrown.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceBuilder.createTypeface(loader.a, arrayOf(fontInfo), 0)
                        val buffer = time.DeviceTimeMaps.E(loader.a, fontInfo.uri)
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // `h` is read again under the lock because it may have been cleared while the
                    // font was loading; if it was, the safe call skips delivery.
                    synchronized(loader.d) {
                        loader.h?.I(metadata)
                    }
                    loader.b()
                } catch (e: Throwable) {
                    synchronized(loader.d) {
                        loader.h?.H(e)
                    }
                    loader.b()
                }
            }
            19 -> PlayerStateView.runIvAddViewShow(b as PlayerStateView)
            20 -> PlayerSurfaceView.pauseRenderer(b as PlayerSurfaceView)
            21 -> PlayerVideoView.autoHideScaleView(b as PlayerVideoView)
            22 -> PlayerVideoViewLayout.notifyLayoutMeasured(b as PlayerVideoViewLayout)
            23 -> {
                val fm = b as com.sdk.recognize.FacePickManager
                // The warning and error callback fire only while a preview is started, not paused
                // and not in album mode.
                if (fm.previewStarted && !fm.previewPaused && !fm.albumMode) {
                    AppLogger.logWarning("FacePickManager", "unexpectedStopListener triggered")
                    val cb = fm.onErrorCallback
                    cb?.invoke()
                }
            }
            24 -> LaunchActivity.launchMainActivity(b as LaunchActivity)
            25 -> {
                val fv = b as io.flutter.embedding.android.FlutterView?
                if (fv != null) fv.setVisibility(View.VISIBLE)
            }
            27 -> {
                val psms = b as PushMessageSocket
                // Sets the stop flag and clears disconnectSelf before logging, so the log line
                // reflects the state that was just set.
                psms.stopRunning = true
                psms.disconnectSelf = false
                psms.log("Stop socket running bDisconnectSelf = false")
            }
            28 -> PartnerSearchDevice.runBackgroundWrapper(b as PartnerSearchDevice)
            else -> {
                // The count is decremented first and then checked: for example, 1 becomes 0 and
                // the releaser runs, while 0 becomes -1 and the exception carries "-1" with the
                // count left at -1.
                val rc = b as RefCounter
                val count = rc.count - 1
                rc.count = count
                if (count <= 0) {
                    if (count < 0) {
                        throw java.lang.IllegalStateException(rc.count.toString())
                    }
                    rc.releaser.release()
                }
            }
        }
    }
}
