package com.sdk.qrcode.compose

import android.app.Activity
import android.view.View

/**
 * The scan view's close button: closes the page showing it, as Back does.
 */
class CloseClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        (v?.context as? Activity)?.onBackPressed()
    }
}
