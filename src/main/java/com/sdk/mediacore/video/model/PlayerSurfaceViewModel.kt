/*
 * Builds the capture-success Message and the full .bmp path for a new screenshot. The name is the
 * local date and 24-hour time, then a "@@@" marker, then the given timestamp in brackets. The file
 * goes under PlayerCache/AutoScreenShot or PlayerCache/ScreenShot, inside the directory
 * CommonUtils returns for the auto or manual case, and that folder is created if it is absent.
 */
package com.sdk.mediacore.video.model

import app.util.CommonUtils

import android.content.Context
import android.os.Message

import com.sdk.mediacore.bean.CaptureBean

import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import player.view.RecorderBase

class PlayerSurfaceViewModel : RecorderBase() {

    /**
     * Pooled Message that carries the CaptureBean in obj and the view id in arg2.
     */
    fun createCaptureSuccessEventMessage(viewId: Int, data: CaptureBean): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1064962
        msg.arg2 = viewId
        msg.obj = data
        return msg
    }

    fun getRandomCaptureFileName(context: Context, isAuto: Boolean,timeTs:String): String {
        val defaultCalendar = Calendar.getInstance(TimeZone.getDefault())
        defaultCalendar.time = Date()

        val year = defaultCalendar[Calendar.YEAR]
        // Calendar.MONTH counts from 0, so 1 is added.
        val month = defaultCalendar[Calendar.MONTH] + 1
        val day = defaultCalendar[Calendar.DAY_OF_MONTH]

        val dateSb = StringBuffer().apply {
            append(year).append("-")
            append(if (month < 10) "0" else "").append(month).append("-")
            append(if (day < 10) "0" else "").append(day)
        }
        val defaultCalendarTime = Calendar.getInstance(TimeZone.getDefault())
        defaultCalendarTime.time = defaultCalendar.time
        // HOUR is on a 12-hour clock (0–11), and 12 is added in the afternoon; e.g. 2:05:09 PM
        // gives "14-05-09".
        var hour = defaultCalendarTime[Calendar.HOUR]
        val minute = defaultCalendarTime[Calendar.MINUTE]
        val second = defaultCalendarTime[Calendar.SECOND]
        val isAm = defaultCalendarTime[Calendar.AM_PM] == Calendar.PM
        if (isAm) {
            hour = 12 + hour
        }
        val timeSb = StringBuffer().apply {
            append(if (hour < 10) "0" else "").append(hour).append("-")
            append(if (minute < 10) "0" else "").append(minute).append("-")
            append(if (second < 10) "0" else "").append(second)
        }
        val fileName = dateSb.toString() + "-" + timeSb.toString()
        // The timestamp gets a leading space and brackets, e.g. timeTs "123" ends the path with
        // "@@@ (123).bmp".
        val fileNameTs = " ("+timeTs+")"
        //自动抓拍
        if (isAuto) {
            val filePath = CommonUtils.getCgPlayerDir(context, "auto_screen_shot")
            var fileDirPath = "$filePath/"
            fileDirPath += "PlayerCache" + "/"
            fileDirPath += "AutoScreenShot"
            val file = File(fileDirPath)
            // Only the folder is created here; the image file itself is not written.
            if (!file.exists()) {
                file.mkdirs()
            }
            fileDirPath = "$fileDirPath/$fileName"
            //文件名增加时间戳
            fileDirPath = fileDirPath + "@@@" + fileNameTs
            fileDirPath += ".bmp"
            return fileDirPath
        } else {
            //点击抓拍
            val filePath = CommonUtils.getCgPlayerDir(context, "screen_shot")
            var fileDirPath = "$filePath/"
            fileDirPath += "PlayerCache" + "/"
            fileDirPath += "ScreenShot"
            val file = File(fileDirPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            fileDirPath = "$fileDirPath/$fileName"
            //文件名增加时间戳
            fileDirPath = fileDirPath + "@@@" + fileNameTs
            fileDirPath += ".bmp"
            return fileDirPath
        }
    }
}
