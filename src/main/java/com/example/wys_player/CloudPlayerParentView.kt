/*
 * Returns the parent of the cloud player's layout view, or null when there is no layout or it has
 * no parent.
 */
package com.example.wys_player

import android.view.ViewParent
import com.example.wys_player.internal.WysCloudPlayerController

/** 取云播放器视频视图的父视图。 */
object CloudPlayerParentView : (WysCloudPlayerController) -> ViewParent? {
    override fun invoke(it: WysCloudPlayerController): ViewParent? {
        return it.playerCtrl.viewManager.layout?.parent
    }
}
