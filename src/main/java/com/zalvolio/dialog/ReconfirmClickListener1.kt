package com.zalvolio.dialog

import android.view.View

import kotlin.collections.c0_2

class ReconfirmClickListener1(private val interval: Long, private val owner: ReconfirmDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currMillis = System.currentTimeMillis()
        // The stored time is shared with other dialog listeners, so their clicks count too.
        if (!c0_2.k(currMillis, c0_2.lastClickTime, interval)) return
        c0_2.lastClickTime = currMillis

        owner.dismiss()
        owner.onCancel.invoke()
    }
}
