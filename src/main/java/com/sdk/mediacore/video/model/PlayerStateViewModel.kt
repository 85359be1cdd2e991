/*
 * Builds Messages for refresh, add and pause icon clicks. Each uses the same what code and puts
 * the view id in arg2, and arg1 tells the three apart.
 */
package com.sdk.mediacore.video.model

import android.os.Message

import player.view.AudioBase

class PlayerStateViewModel : AudioBase() {
    fun getRefreshIconClickEventMessage(viewId: Int): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1064966
        msg.arg2 = viewId
        return msg
    }

    fun getAddIconClickEventMessage(viewId: Int): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1064965
        msg.arg2 = viewId
        return msg
    }

    fun getPauseIconClickEventMessage(viewId: Int): Message {
        val msg = Message.obtain()
        msg.what = 1048578
        msg.arg1 = 1064964
        msg.arg2 = viewId
        return msg
    }
}
