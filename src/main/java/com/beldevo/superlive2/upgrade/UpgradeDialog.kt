package com.beldevo.superlive2.upgrade

import android.content.Context

class UpgradeDialog(private val context: Context) {
    var title = ""
    var cancelable = false
    /**
     * Both callbacks default to no-ops, so invoking them before assignment does nothing.
     */
    var upgradeCallback: (cancelable: Boolean, downloadUrl: String) -> Unit = { _, _ -> }
    var cancelCallback: (cancelable: Boolean) -> Unit = {}
}
