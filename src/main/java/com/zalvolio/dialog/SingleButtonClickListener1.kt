package com.zalvolio.dialog

import android.view.View

import kotlin.collections.c0_2

class SingleButtonClickListener1(private val interval: Long, private val owner: SingleButtonDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val curr = System.currentTimeMillis()
        // The stored time is shared with other dialog listeners, including Reconfirm ones.
        if (!c0_2.k(curr, c0_2.lastClickTime, interval)) return
        c0_2.lastClickTime = curr

        owner.dismiss()
    }
}
