/*
 * Drives one multi-tile video view by sending it command messages. open creates a
 * PlayerVideoViewLayout and makes it active. Every later command builds an android Message with
 * the same what value, a per-command arg1 code, an optional arg2 such as a zone index or view id,
 * and an optional obj payload, then hands it to onInterceptEventMessage. While no layout is open,
 * each command does nothing and the id getters return -1. release sends a closing message,
 * detaches the callback, destroys the layout and clears both references, after which open may be
 * called again.
 */
package player.control

import android.app.Activity
import android.os.Message
import com.sdk.common.datadefine.mediautils.bean.AVPack
import com.sdk.mediacore.bean.CaptureRequestBean
import com.sdk.mediacore.bean.PlayerMode
import com.sdk.mediacore.bean.PlayerStatus
import com.sdk.mediacore.bean.PlayerType
import com.sdk.mediacore.bean.RecorderFileBean
import com.sdk.mediacore.bean.SpeedBean
import com.sdk.mediacore.video.view.PlayerVideoViewLayout
import app.util5.PlayerMessageBuilderHolder

class PlayerController {

    /**
     * Every command is sent to this layout; it is set and cleared together with layout.
     */
    var activeLayout: PlayerVideoViewLayout? = null
        private set

    /**
     * Non-null exactly between a successful open and release, and open uses it to refuse a second
     * layout.
     */
    var layout: PlayerVideoViewLayout? = null
        private set

    /**
     * Returns -1 when nothing is open, so callers need to check for it before using the id as
     * arg2.
     */
    fun getPlayerViewId(index: Int): Int {
        return activeLayout?.getPlayerViewIdByIndex(index) ?: -1
    }

    fun getSelectedViewId(): Int {
        return activeLayout?.getSelectedPlayerViewId() ?: -1
    }

    /**
     * A second call while a layout exists returns 1 and keeps the existing layout and callback.
     * Otherwise it builds the layout with displayNum, sends two setup messages and returns 0.
     */
    fun open(context: Activity, callback: PlayerCallback?,displayNum: Int): Int {
        if (layout != null) {
            return 1
        }
        layout = PlayerVideoViewLayout(context,displayNum).apply {
            setPlayerCallbackInterface(callback)
        }
        activeLayout = layout

        // The first setup message carries only arg1; the second, sent after it, sets
        // PlayerMode.ONE as obj.
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1048833

            }
            this.onInterceptEventMessage(msg)
        }

        activeLayout?.apply {
           val msg = Message.obtain().apply {
               what = 1048577
               arg1 = 1052679
               obj = PlayerMode.ONE
           }
            this.onInterceptEventMessage(msg)
        }

        return 0
    }

    /**
     * This is the only command that recycles its Message, returning it to the pool after dispatch;
     * a failure there is printed and otherwise ignored.
     */
    fun sendAvData(zoneIndex: Int, msg: AVPack?) {
        val msg2 = Message.obtain().apply {
            what = 1048577
            arg1 = 1052677
            arg2 = zoneIndex
            obj = msg
        }
        activeLayout?.onInterceptEventMessage(msg2)
        try {
            msg2.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun startRecord(path: String, name: String) {
        activeLayout?.apply {
            // Recording, like capture, targets the currently selected tile instead of taking an
            // index from the caller.
            val id = getSelectedViewId()
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052675
                arg2 = id
                obj = RecorderFileBean(path, name)
            }

            this.onInterceptEventMessage(msg)
        }
    }

    fun stopAudio() {
        activeLayout?.apply {
            // No arg2 is set, so Message.obtain leaves it at 0.
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052710
                obj = false
            }
            this.onInterceptEventMessage(msg)
        }
    }

    fun setPlayerType(playerType: PlayerType) {
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052678
                obj = playerType
            }

            this.onInterceptEventMessage(msg)
        }
    }

    fun setStreamIndex(streamIndex: Int) {
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052680
                arg2 = streamIndex
            }

            this.onInterceptEventMessage(msg)
        }
    }

    fun setPlayQuality(quality: Int) {
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052681
                arg2 = quality
            }

            this.onInterceptEventMessage(msg)
        }
    }

    fun setPlaySpeed(zoneIndex: Int, speed: Float, needRequestSpeedRecord: Boolean) {
        activeLayout?.apply {
            // SpeedBean bundles the speed with the flag so the layout can read both from obj.
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052713
                arg2 = zoneIndex
                obj = SpeedBean(speed, needRequestSpeedRecord)
            }
            this.onInterceptEventMessage(msg)
        }
    }

    fun setZoomScale(scale: Float, zoneIndex: Int) {
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052720
                arg2 = zoneIndex
                // The Float is boxed into obj, and zoneIndex travels in arg2.
                obj = scale
            }

            this.onInterceptEventMessage(msg)
        }
    }

    fun capture(imageFormat: String) {
        activeLayout?.apply {
            val id = getSelectedViewId()
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052674
                arg2 = id
                // imageFormat is passed through unchanged inside CaptureRequestBean.
                obj = CaptureRequestBean(imageFormat, 1)
            }
            this.onInterceptEventMessage(msg)
        }
    }

    fun setAudioEnabled(zoneIndex: Int, b: Boolean) {
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052704
                arg2 = zoneIndex
                obj = b
            }
            this.onInterceptEventMessage(msg)
        }
    }

    fun setAudioChannel(audioChannelIndex: Int) {
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052686
                arg2 = audioChannelIndex
            }
            this.onInterceptEventMessage(msg)
        }
    }

    /**
     * The value travels in arg2 with no obj, the same shape as setAudioChannel but under a
     * different arg1 code.
     */
    fun setRenderMode(audioChannelIndex: Int) {
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052687
                arg2 = audioChannelIndex
            }
            this.onInterceptEventMessage(msg)
        }
    }

    fun setSmoothEnabled(zoneIndex: Int, b: Boolean) {
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052728
                arg2 = zoneIndex
                obj = b
            }
            this.onInterceptEventMessage(msg)
        }
    }

    fun release() {
        // The closing message is sent while the callback is still attached, before the callback is
        // cleared and the layout destroyed.
        activeLayout?.let {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1048837
            }
            it.onInterceptEventMessage(msg)

        }
        activeLayout?.apply {
            setPlayerCallbackInterface(null)
            onDestroy()
        }



        // Clearing both fields lets open create a fresh layout and turns later commands into
        // no-ops.
        activeLayout = null
        layout = null
    }

    /**
     * Hides (true) or shows (false) the refresh button of one tile.
     */
    fun setRefreshHidden(playerViewId: Int, isHidden: Boolean) {
        // playerViewId goes in arg2, so it should come from getPlayerViewId or getSelectedViewId.
        activeLayout?.apply {
            val msg = Message.obtain().apply {
                what = 1048577
                arg1 = 1052728
                arg2 = playerViewId
                obj = isHidden
            }
            this.onInterceptEventMessage(msg)
        }
    }

    fun notifyStatus(index: Int, status: PlayerStatus, desc: String?) {
        activeLayout?.apply {
            // The Message comes from the shared builder instead of being assembled here.
            val msg = PlayerMessageBuilderHolder.builder.notifyStatus(index,status,desc,true)
            this.onInterceptEventMessage(msg)
        }
    }

    companion object
}
