/*
 * Shows a bottom sheet of scan help. onCreate sets the content view's background from a_2.d with
 * popupInfo.a and white, fills a title, four tip lines and a hint with localized strings, and
 * dismisses the sheet when the confirm text is tapped. getImplLayoutId supplies the layout whose
 * ids these lookups expect.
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

class ScanHelpBottomPopup(context: Context) : BottomPopupView(context) {
    
    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        popupImplView.background = a_2.d(
            popupInfo.a,
            popupInfo.a,
            Color.WHITE
        )
        // If the layout lacks an id, the explicitly typed vals below fail with a null error at
        // assignment, while tipConfirm fails only when it is first used.
        val tipConfirm = findViewById<TextView>(R.id.tip_confirm)

        val title:TextView = findViewById(R.id.title)
        val tips:TextView = findViewById(R.id.tips)
        val tips1:TextView = findViewById(R.id.tips1)
        val tips2:TextView = findViewById(R.id.tips2)
        val tips2Hint:TextView = findViewById(R.id.tips2_hint)
        val tips3:TextView = findViewById(R.id.tips3)

        title.text = CommonUtils.getLocalizedString("SLT_scan_help_title")
        tips.text = CommonUtils.getLocalizedString("SLT_scan_help_title_tip")
        tips1.text = CommonUtils.getLocalizedString("SLT_scan_help_title_tip1")
        tips2.text = CommonUtils.getLocalizedString("SLT_scan_help_title_tip2")
        tips2Hint.text = CommonUtils.getLocalizedString("add_device_help_title_tip")
        tips3.text = CommonUtils.getLocalizedString("SLT_scan_help_title_tip3")

        tipConfirm.text = CommonUtils.getLocalizedString("SLT_scan_i_know")
        tipConfirm.setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.scan_help_popup_layout
    }
}
