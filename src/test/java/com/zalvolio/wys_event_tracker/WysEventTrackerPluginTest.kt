/*
 * Installs a tracker config whose one report listener records each event info and event item it
 * gets, then sends a Pigeon track call from a fresh engine. It checks the reply, the page name
 * with its info map, and the single item built from the dotted event name. At the end it resets
 * the shared config.
 */
package com.zalvolio.wys_event_tracker

import app.eventtrack.EventTracker
import com.beldevo.eventtracksdk.impl.bean.EventItem
import com.beldevo.eventtracksdk.impl.dataresolver.EventReportListener
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugins.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import trackconfig.TrackerConfig
import unnamed.EventTrackerPluginInterface

/** Dart tracks an event through the registered event tracker plugin; the tracker's resolvers get it. */
@RunWith(RobolectricTestRunner::class)
class WysEventTrackerPluginTest {

    @Test
    @Suppress("UNCHECKED_CAST")
    fun trackReachesTheResolversWithoutNullParams() {
        // Filled by onEventInfo; the assertion below expects the "from" key, sent as null, to be
        // absent from the stored map.
        val infos = ArrayList<Pair<String?, Map<String, Any?>>>()
        val items = ArrayList<EventItem>()
        // The lambda gives the user id that each item is expected to carry.
        EventTracker.trackerConfig = TrackerConfig(RuntimeEnvironment.getApplication(), { "user-1" },
            listOf(object : EventReportListener {
                override fun onStart() {}
                override fun onEventItem(point: EventItem) { items += point }
                override fun onEventInfo(pageName: String?, eventInfo: Map<String, Any?>) { infos += pageName to eventInfo }
            }))
        val engine = DartSide.engine()

        val reply = DartSide.send(engine, "dev.flutter.pigeon.wys_event_tracker.WysEventTrackerPluginInterface.track",
            listOf("device.page.open", mapOf("page" to "live", "from" to null)),
            EventTrackerPluginInterface.codec.value as MessageCodec<Any>)

        // The track method has no answer, so its reply is a list holding only null.
        assertEquals(listOf(null), reply)
        assertEquals(listOf("device.page.open" to mapOf("page" to "live")), infos)
        // The dotted name is expected to split into module, type and name: "device", "page",
        // "open".
        assertEquals(listOf("device", "page", "open", "user-1"),
            items.single().let { listOf(it.eventModule, it.eventType, it.eventName, it.userId) })
        // trackerConfig is static, so it is cleared to keep this listener out of later tests.
        EventTracker.trackerConfig = null
    }
}
