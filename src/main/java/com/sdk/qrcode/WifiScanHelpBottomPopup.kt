/*
 * A one-tip variant of the scan help bottom sheet: it styles the content view as
 * ScanHelpBottomPopup does, fills the title, a single tip and the confirm text with localized
 * strings, and dismisses on confirm.
 */
package com.sdk.qrcode

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import app.util.CommonUtils
import com.google.zxing.client.android.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.a_2

class WifiScanHelpBottomPopup(context: Context) : BottomPopupView(context) {

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        popupImplView.background = a_2.d(
            popupInfo.a,
            popupInfo.a,
            Color.WHITE
        )

        val title:TextView = findViewById(R.id.title)
        val tipConfirm = findViewById<TextView>(R.id.tip_confirm)
        val tips:TextView = findViewById(R.id.tips)

        title.text = CommonUtils.getLocalizedString("SLT_scan_help_title")
        tips.text = CommonUtils.getLocalizedString("scan_help_title_tip")
        tipConfirm.text = CommonUtils.getLocalizedString("SLT_scan_i_know")

        tipConfirm.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The returned layout must contain title, tips and tip_confirm, which onCreate looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.wifi_scan_help_popup_layout
    }


}
