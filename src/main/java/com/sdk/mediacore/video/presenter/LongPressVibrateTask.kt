/*
 * Runs as a long-press action on the presenter. It returns at once during multi-touch, and
 * otherwise marks the presenter as exchanging. In any mode but ONE it posts an event carrying the
 * host's view id; in ONE mode it vibrates once, reusing a shared cached Vibrator.
 */
package com.sdk.mediacore.video.presenter

import android.content.Context
import android.os.Message
import android.os.Vibrator
import app.util5.VibratorHolder
import com.sdk.mediacore.bean.PlayerMode
import player.view.ScaleViewHost

class LongPressVibrateTask(private val presenter: PlayerVideoViewPresenter) :
    Runnable {

    override fun run() {
        if (presenter.isMultiTouch) {
            return
        }
        presenter.isExchanging = true
        if (presenter.playerMode != PlayerMode.ONE) {
            val host = presenter.view as ScaleViewHost?
            if (host != null) {
                // Throws if the host reports no view id.
                val viewId = host.viewId!!
                val message = Message()
                message.what = 1048578
                message.arg1 = 1056769
                message.arg2 = viewId
                message.obj = 1
                host.sendEventMessage(message)
            }
        }
        if (presenter.playerMode == PlayerMode.ONE) {
            val context = (presenter.view!! as ScaleViewHost).viewContext
            // 首次使用时获取震动服务
            if (VibratorHolder.vibrator == null) {
                VibratorHolder.vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }
            // The pattern waits 0 ms and then vibrates 300 ms; repeat index -1 plays it only once.
            VibratorHolder.vibrator!!.vibrate(longArrayOf(0L, 300L), -1)
        }
    }
}
