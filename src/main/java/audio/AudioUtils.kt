package audio

import android.media.AudioDeviceInfo
import android.media.AudioManager

object AudioUtils {
    /**
     * True when a wired or Bluetooth headset is among the output devices. Without an AudioManager
     * there is none.
     */
    @JvmStatic
    fun isHeadsetConnected(audioManager: AudioManager?): Boolean {
        val devices = audioManager?.getDevices(AudioManager.GET_DEVICES_OUTPUTS) ?: return false
        return devices.any {
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET || it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        }
    }
}
