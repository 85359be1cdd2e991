package com.sdk.mediacore.video.view

import callbacks.Callback

// mode 0 hands the action to PlayerStateView, any other mode invokes it directly
internal class DispatchRunnable(private val action: Callback, private val mode: Int) : Runnable{
    override fun run() {
        // Only a mode of exactly 0 goes through PlayerStateView; every other value, negative
        // included, runs the action here.
        when(mode){
            0->{
                PlayerStateView.runPostedBlock(action)
            }
            else->{
                action.invoke()
            }
        }
    }

}
