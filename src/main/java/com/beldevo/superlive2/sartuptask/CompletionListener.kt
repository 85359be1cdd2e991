/*
 * Routes a MediaPlayer completion by kind, and target must be the type that kind casts to: 0 hands
 * the player to FCMTask with an AudioManager, 1 calls j() on the target unless its j is LOOP and
 * then posts a c_2 through a.h, and any other value releases the player.
 */
package com.beldevo.superlive2.sartuptask

import android.media.AudioManager
import android.media.MediaPlayer
import com.zalvolio.wys_platform_tools.WysPlatformToolsPlugin
import xyz.luan.audioplayers.ReleaseMode
import xyz.luan.audioplayers.c_2
import xyz.luan.audioplayers.player.b_2

class CompletionListener(val target: Any, val kind: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        when (kind) {
            0 -> {
                FCMTask.onPlaybackCompleted(target as AudioManager, mp)
            }
            1 -> {
                val playerEventHandler = target as b_2
                if (playerEventHandler.j != ReleaseMode.LOOP) {
                    playerEventHandler.j()
                }
                val ctx = playerEventHandler.a
                ctx.h.post(c_2(playerEventHandler, 0))
            }
            else -> {
                val wysPlatformToolsPlugin = target as WysPlatformToolsPlugin
                mp.release()
                // Clearing the field after release leaves the plugin with no reference to the
                // released player.
                wysPlatformToolsPlugin.mediaPlayer = null
            }
        }
    }
}
