/*
 * Startup task that only flips the shared purchase manager's initialized flag: onInit logs and
 * sets it true, and onUnInit logs and clears it.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context
import purchaseholder.PurchaseManagerHolder
import logging2.AppLogger

object PurchaseTask : BaseStartupTask() {
    override fun onInit(context: Context) {
        val purchaseManager = PurchaseManagerHolder.instance
        AppLogger.logInfo("PurchaseManager", "init")
        purchaseManager.initialized = true
    }

    override fun onUnInit(context: Context) {
        val purchaseManager = PurchaseManagerHolder.instance
        AppLogger.logInfo("PurchaseManager", "quit")
        purchaseManager.initialized = false
    }
}
