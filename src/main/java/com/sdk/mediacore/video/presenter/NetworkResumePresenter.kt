/*
 * Forwards network availability changes to each video view of the host presenter's view: on
 * recovery each view refreshes its channel status, and on loss each is told the network is
 * disabled.
 */
package com.sdk.mediacore.video.presenter

import logging2.AppLogger
import player.view.VideoViewHost

class NetworkResumePresenter(private val presenterHost: PlayerVideoViewLayoutPresenter) {

    fun onNetworkStateChanged(isAvaialble: Boolean) {
        if (isAvaialble) {
            AppLogger.logDebug(presenterHost.tag, "NetResumeDebug net isAvailable")
            // The non-null assertion throws when the host has no view, before any video view is
            // touched.
            for (i in 0 until presenterHost.view?.videoViewsSize!!) {
                (presenterHost.view as VideoViewHost?)?.getVideoViews(i)?.networkResumeRefreshChannelStatus()
            }
        } else {
            AppLogger.logDebug(presenterHost.tag, "NetResumeDebug net disable")
            for (i in 0 until presenterHost.view?.videoViewsSize!!) {
                (presenterHost.view as VideoViewHost?)?.getVideoViews(i)?.networkStatusDisable()
            }
        }
    }
}
