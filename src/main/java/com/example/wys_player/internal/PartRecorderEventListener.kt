package com.example.wys_player.internal

import android.graphics.Bitmap

/** A finished recording, of one part or of the whole, stored in the album and told to Flutter. */
interface PartRecorderEventListener {
    fun onStopPartRecorder(playerIndex: Int, devId: String, chnIndex: Int, fileName: String, filePath: String, bmp: Bitmap?, captureTime: Long, startTimeSec: Long, endTimeSec: Long)

    fun onStopRecorder(playerIndex: Int, devId: String, chnIndex: Int, fileName: String, filePath: String, bmp: Bitmap?, captureTime: Long, startTimeSec: Long, endTimeSec: Long)
}
