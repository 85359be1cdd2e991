package com.zalvolio.dialog

import android.view.View

import app.outlined.AppHelpers

class ReconfirmCancelClickListener(private val interval: Long, private val owner: ReconfirmDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currMillis = System.currentTimeMillis()
        // The stored time is shared with other dialog listeners, so their clicks count too.
        if (!AppHelpers.isClickAllowed(currMillis, AppHelpers.lastClickTime, interval)) return
        AppHelpers.lastClickTime = currMillis

        owner.dismiss()
        owner.onCancel.invoke()
    }
}
