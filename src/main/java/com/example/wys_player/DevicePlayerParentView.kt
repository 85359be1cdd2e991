/*
 * Returns the parent of the controller's player layout, or null when there is no layout or it has
 * no parent.
 */
package com.example.wys_player

import android.view.ViewParent
import com.example.wys_player.internal.WysPlayerController

/** 取设备播放器视频视图的父视图。 */
object DevicePlayerParentView : (WysPlayerController) -> ViewParent? {
    override fun invoke(it: WysPlayerController): ViewParent? {
        return it.controller.viewManager.layout?.parent
    }
}
