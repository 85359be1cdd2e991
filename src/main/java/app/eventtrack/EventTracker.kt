/*
 * Builds an analytics event record from an event id plus device and app details, and hands it to
 * every resolver in the shared TrackerConfig. Each resolver first sees the raw id and params, then
 * the finished EventItem; params are not copied into the item.
 */
package app.eventtrack

import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import trackconfig.TrackerConfig
import com.beldevo.eventtracksdk.impl.bean.EventItem
import logging2.AppLogger

/**
 * 事件追踪协调器。
 */
class EventTracker {
    fun track(eventId: String, params: Map<String, Any?>) {
        // Without a configuration set on the companion, calls are silently dropped.
        val config = trackerConfig ?: return
        val parts = eventId.split(".")
        // The id needs at least three dot-separated parts: "x.y.z" gives module x, type y and name
        // z, and any fourth part is ignored.
        if (parts.size < 3) {
            AppLogger.logError("EventTrack", "invalid eventId: $eventId")
            return
        }
        AppLogger.logInfo("EventTrack", "track: $eventId")
        config.resolvers.forEach { listener ->
            listener.onEventInfo(eventId, params)
        }
        val eventItem = EventItem()
        eventItem.osName = "Android"
        eventItem.osVersion = Build.VERSION.RELEASE ?: ""
        eventItem.model = "${Build.MANUFACTURER} ${Build.MODEL}"
        eventItem.uuid = Settings.Secure.getString(
            config.context.contentResolver,
            Settings.Secure.ANDROID_ID,
        )
        // Stays empty if the package lookup fails, so tracking still goes on.
        var appVersion = ""
        try {
            val packageInfo = config.context.packageManager.getPackageInfo(config.context.packageName, 0)
            appVersion = packageInfo.versionName ?: ""
        } catch (_: PackageManager.NameNotFoundException) {
            AppLogger.logError("EventTrack", "getVersionName failed")
        }
        eventItem.appVersion = appVersion
        eventItem.bundleId = config.context.packageName
        eventItem.userId = config.userInfo.userId
        // Seconds since the epoch, not milliseconds.
        eventItem.createTime = System.currentTimeMillis() / 1000
        eventItem.eventModule = parts[0]
        eventItem.eventType = parts[1]
        eventItem.eventName = parts[2]
        config.resolvers.forEach { listener ->
            listener.onEventItem(eventItem)
        }
    }

    companion object {
        val instance = EventTracker()
        var trackerConfig: TrackerConfig? = null
    }
}
