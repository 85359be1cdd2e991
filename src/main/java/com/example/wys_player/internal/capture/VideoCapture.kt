/*
 * Saves a captured frame to the album and then notifies Flutter. handleCapture decodes the image
 * file, tags it with device and channel details, and stores it with its time in seconds. The album
 * result then goes through CaptureCompletionCallback, which posts the notification on the main
 * thread.
 */
package com.example.wys_player.internal.capture

import album.AlbumHolder
import android.graphics.BitmapFactory

import com.sdk.mediacore.bean.CaptureBean
import com.beldevo.albumsdk.data.AlbumItem
import com.beldevo.albumsdk.data.BasicInfo
import callbacks.ResultCallback

import devicemanager.DeviceManagerHolder
import unnamed.WysPlayerFlutterApi

object VideoCapture {
    fun handleCapture(
        data: CaptureBean,
        playerId: Long,
        playerIndex: Int,
        devId: String,
        chnIndex: Int,
        wysPlayerFlutterApi: WysPlayerFlutterApi?,
    ) {
        // An unreadable or missing file decodes to null and ends the capture with no album entry
        // or notification.
        val bm = BitmapFactory.decodeFile(data.path)
        if (bm == null) return
        // Integer division truncates, so 12345 ms becomes 12 s; this value is used for both album
        // times and the Flutter message.
        val picTimeSec = data.imageTimeMillis / 1000
        val deviceInfo =
            DeviceManagerHolder.instance.findDeviceById(devId)
        val matchedChannel = deviceInfo?.channelList?.firstOrNull { it.chlIndex == chnIndex }
        AlbumHolder.getInstance().addCaptureImage(
            bm,
            BasicInfo(
                deviceInfo?.sn ?: "",
                deviceInfo?.name ?: "",
                chnIndex,
                matchedChannel?.chlName ?: "",
                devId,
            ),
            "",
            picTimeSec,
            picTimeSec,
            ResultCallback {
                CaptureCompletionCallback(
                    wysPlayerFlutterApi,
                    playerId,
                    playerIndex,
                    picTimeSec,
                )(it as AlbumItem?)
            }
        )
    }

    /**
     * Every VideoCapture equals every other, matching the single object instance; hashCode is a
     * fixed constant to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VideoCapture) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = -458622820

    override fun toString(): String = "Video"
}
