package com.zalvolio.dialog

import android.view.View

import app.outlined.AppHelpers

class SingleButtonClickListener(private val interval: Long, private val owner: SingleButtonDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val curr = System.currentTimeMillis()
        // The stored time is shared with other dialog listeners, including Reconfirm ones.
        if (!AppHelpers.isClickAllowed(curr, AppHelpers.lastClickTime, interval)) return
        AppHelpers.lastClickTime = curr

        owner.dismiss()
    }
}
