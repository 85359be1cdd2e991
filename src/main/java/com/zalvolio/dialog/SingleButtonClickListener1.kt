package com.zalvolio.dialog

import android.view.View

import kotlin.collections.c0_2

class SingleButtonClickListener1(private val interval: Long, private val owner: SingleButtonDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        val curr = System.currentTimeMillis()
        // The stored time is shared with other dialog listeners, including Reconfirm ones.
        if (!c0_2.k(curr, com.bumptech.glide.c_2.a_3, interval)) return
        com.bumptech.glide.c_2.a_3 = curr

        owner.dismiss()
    }
}
