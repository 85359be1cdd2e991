package com.zalvolio.dialog

import android.view.View

import kotlin.collections.c0_2

class ReconfirmClickListener2(private val interval: Long, private val owner: ReconfirmDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val currMillis = System.currentTimeMillis()
        // The stored time is shared with other dialog listeners, so their clicks count too.
        if (!c0_2.k(currMillis, com.bumptech.glide.c_2.a_3, interval)) return
        com.bumptech.glide.c_2.a_3 = currMillis

        owner.dismiss()
        owner._onSure?.invoke()
    }
}
