package com.example.wys_player.internal

import android.content.Context
import android.util.Size
import com.example.wys_player.WysPlayerPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Makes the plugins.wys.player/wys_player_view platform views. The creation arguments name the
 * player ("playerId") and the view size ("width", "height"); the player's tiles go into the new
 * view at once.
 */
class PlayerViewFactory(val messenger: BinaryMessenger, private val plugin: WysPlayerPlugin) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    val logTag = "[WysPlayer][Plugin]"

    /** The live view of each player id; an entry leaves when Flutter disposes the view. */
    val playerViews = ConcurrentHashMap<Long, WeakReference<PlayerViewRef>>()

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        val params = args as? Map<*, *>
        val playerId = (params?.get("playerId") as? Number)?.toLong() ?: 0L
        val width = (params?.get("width") as? Number)?.toInt() ?: 0
        val height = (params?.get("height") as? Number)?.toInt() ?: 0
        val ref = PlayerViewRef(context, PlayerViewRemoveCallback(this, playerId.toInt()))
        playerViews[playerId] = WeakReference(ref)
        plugin.onPlatformViewCreated(playerId, ref.container, Size(width, height))
        return ref
    }
}
