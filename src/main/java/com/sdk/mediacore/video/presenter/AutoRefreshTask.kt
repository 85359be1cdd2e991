/*
 * Grows the presenter's refresh delay by one step, then sends the view the view model's
 * auto-refresh message; exceptions are logged, not thrown.
 */
package com.sdk.mediacore.video.presenter

import logging2.AppLogger

/**
 * 定时情况任务
 */
internal class AutoRefreshTask(val presenter: PlayerVideoViewPresenter) : Runnable {
    override fun run() {
        try {
            // The limit is checked before adding, so the delay can pass maxRefreshDelay, e.g. 9 +
            // 5 = 14 with a max of 10.
            if (presenter.refreshDelay < presenter.maxRefreshDelay) presenter.refreshDelay +=
                presenter.stopRefreshDelay
            presenter.view?.let {
                it.sendEventMessage(
                    presenter.viewModel?.getAutoRefreshEventMessage(it.getViewId())
                )
            }
            AppLogger.logDebug(presenter.TAG, "NetResumeDebug 下一次执行间隔：${presenter.refreshDelay/1000}秒")
        } catch (e: Exception) {
            AppLogger.logError(presenter.TAG, "NetResumeDebug 任务执行异常：${e.message}", e)
        }
    }
}
