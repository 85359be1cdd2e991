/*
 * Builds the custom RemoteViews layout for a doorbell ring notification. Callers optionally
 * register up to three PendingIntents through chained setters and then call createDoorBellView. It
 * fills in the app name, the localized ring text and the device name, hides the icon on newer
 * Android versions and attaches only the click intents that were set.
 */
package com.beldevo.superlive2.doorbell.view

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import app.util.CommonUtils

import com.beldevo.superlive2.R

class NotificationViewCreator(val context: Context) {

    /**
     * These stay uninitialized unless their setter runs; createDoorBellView checks isInitialized,
     * so an unset intent leaves that view without a click handler instead of throwing.
     */
    private lateinit var contentPendingIntent: PendingIntent
    private lateinit var answerPendingIntent: PendingIntent
    private lateinit var hangupPendingIntent: PendingIntent

    /**
     * Returns this so the setters can be chained before createDoorBellView.
     */
    fun setContentPendingIntent(pIntent: PendingIntent): NotificationViewCreator {
        this.contentPendingIntent = pIntent
        return this
    }

    fun setAnswerPendingIntent(pIntent: PendingIntent): NotificationViewCreator {
        this.answerPendingIntent = pIntent
        return this
    }

    fun setHangupPendingIntent(pIntent: PendingIntent): NotificationViewCreator {
        this.hangupPendingIntent = pIntent
        return this
    }


    fun createDoorBellView(deviceName: String): RemoteViews {
        val sdkVersion = Build.VERSION.SDK_INT

        val contentView = RemoteViews(context.packageName, R.layout.push_message)
        contentView.setTextViewText(R.id.tv_app_name, "DVC.Video")
        contentView.setTextViewText(
            R.id.tv_content,
            CommonUtils.getLocalizedString("DoorBell_Ring")
        )
        contentView.setTextViewText(R.id.tv_device_name, deviceName)
        // Both branches hide the icon, so the icon is hidden on SDK 31 and newer and stays visible
        // below 31.
        if (sdkVersion >= 34) { //API 34 UpsideDownCAke
            contentView.setViewVisibility(R.id.iv_icon, View.GONE)
        } else if (sdkVersion >= 31) { //API 31 Android 12
            contentView.setViewVisibility(R.id.iv_icon, View.GONE)
        }

        if (::contentPendingIntent.isInitialized) {
            contentView.setOnClickPendingIntent(R.id.rl_push_content, contentPendingIntent)
        }
        if (::answerPendingIntent.isInitialized) {
            contentView.setOnClickPendingIntent(R.id.bt_answer, answerPendingIntent)
        }
        if (::hangupPendingIntent.isInitialized) {
            contentView.setOnClickPendingIntent(R.id.bt_hangup, hangupPendingIntent)
        }
        return contentView
    }
}
