package com.beldevo.superlive2.upgrade

import android.content.Context

class UpgradeDialog(val context: Context) {
    var title = ""
    var cancelable = false
    /**
     * Both callbacks default to no-ops, so invoking them before assignment does nothing.
     */
    var upgradeCallback: (cancelable: Boolean, downloadUrl: String) -> Unit = { _, _ -> }
    var cancelCallback: (cancelable: Boolean) -> Unit = {}

    /** The title holds the store link that the upgrade button opens. */
    fun callUpgrade() = upgradeCallback(cancelable, title)

    fun callCancel() = cancelCallback(cancelable)
}
