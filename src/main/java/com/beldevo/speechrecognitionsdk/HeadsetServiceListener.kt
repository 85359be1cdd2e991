/*
 * Tracks the Bluetooth headset proxy on the speech service: it is set on connect and cleared on
 * disconnect, and other profiles are ignored.
 */
package com.beldevo.speechrecognitionsdk

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile

class HeadsetServiceListener(val service: SpeechRecognitionService) : BluetoothProfile.ServiceListener {
    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
        if (profile == BluetoothProfile.HEADSET) {
            // HEADSET proxies are BluetoothHeadset instances, so the cast matches the profile
            // check.
            service.headset = proxy as BluetoothHeadset
            service.log("Found a headset: " + service.headset)
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        if (profile == BluetoothProfile.HEADSET) {
            service.log("Clearing headset: ")
            service.headset = null
        }
    }
}
