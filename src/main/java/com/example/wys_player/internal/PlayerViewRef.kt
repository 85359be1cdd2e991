package com.example.wys_player.internal

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.flutter.plugin.platform.PlatformView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The platform view of one player: a FrameLayout that the plugin fills with the player's tiles.
 * Disposing it marks it released and drops it from the factory.
 */
class PlayerViewRef(val context: Context?, private val onRemoved: () -> Unit) : PlatformView {
    val container = FrameLayout(context!!)
    val released = AtomicBoolean(false)

    override fun getView(): View = container

    override fun dispose() {
        released.set(true)
        onRemoved()
    }
}
