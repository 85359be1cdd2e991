/*
 * Builds a MaterialDialog around a custom layout holding a tip text, cancel and commit buttons and
 * a divider line, and exposes chainable setters that return the same instance. The view is
 * inflated and looked up once in init, so setters act on the found views and do nothing for any id
 * missing from the layout. Either button dismisses the dialog first and then notifies the single
 * ClickCallback, if one has been set.
 */
package com.sdk.bugreport.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.sdk.bugreport.R
import com.zalvolio.sdk.language.StringResources
import app.util.TagAndTextUtils

/**
 * reusable dialog with a tip, a cancel button at the left and a commit button at the right
 */
class NormalTipDialog(context: Context) {

    private val mContext = context

    /**
     * Assigned in initView, which init runs, so it is set before any public method can be called.
     */
    private lateinit var dialog: MaterialDialog

    private var tvTip: TextView? = null

    private var btnCancel: TextView? = null
    private var btnCommit: TextView? = null

    private var line: View? = null

    private var callback: ClickCallback? = null

    init {
        initView()
    }

    private fun initView() {
        // No scrolling, no horizontal or vertical padding, and the dialog does not wrap its
        // content.
        dialog = MaterialDialog(mContext)
            .customView(
                R.layout.bugreport_dialog_no_title_tip, scrollable = false,
                horizontalPadding = false, noVerticalPadding = true, dialogWrapContent = false
            )
        // By default, touching outside does not close the dialog; cancelOnTouchOutside can change
        // this.
        dialog.cancelOnTouchOutside(false)
        val dialogView = dialog.getCustomView()

        tvTip = dialogView.findViewById(R.id.tv_dialog_tip)

        btnCancel = dialogView.findViewById(R.id.btn_dialog_cancel)
        btnCommit = dialogView.findViewById(R.id.btn_dialog_commit)
        line = dialogView.findViewById(R.id.view_line_horizontal)

        btnCancel?.apply {
            // localized text, falling back to the layout's text when empty
            val fallback = text.toString()
            val string = TagAndTextUtils.localizedOr(StringResources.SLTBugreportCommonSkip, "")
            text = if (string.isNotEmpty()) string else fallback
        }
        btnCommit?.apply {
            // localized text, falling back to the layout's text when empty
            val fallback = text.toString()
            val string = TagAndTextUtils.localizedOr(StringResources.SLTBugreportCommonSure, "")
            text = if (string.isNotEmpty()) string else fallback
        }

        btnCancel?.setOnClickListener { onCancelClick(it) }
        btnCommit?.setOnClickListener { onCommitClick(it) }
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
        // The callback stays optional; without it the button only closes the dialog.
        callback?.onCancel()
    }

    private fun onCommitClick(view: View) {
        dialog.dismiss()
        callback?.onCommit()
    }

    fun setClickCallback(callback: ClickCallback): NormalTipDialog {
        this.callback = callback
        return this
    }

    fun cancelOnTouchOutside(cancelOnTouchOutside: Boolean): NormalTipDialog {
        dialog.cancelOnTouchOutside(cancelOnTouchOutside)
        return this
    }

    fun setTip(tip: String): NormalTipDialog {
        tvTip?.setText(tip)
        return this
    }

    fun setLeftButtonText(leftButtonText: String): NormalTipDialog {
        btnCancel?.setText(leftButtonText)
        return this
    }

    fun setRightButtonText(rightButtonText: String): NormalTipDialog {
        btnCommit?.setText(rightButtonText)
        return this
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /**
     * true hides the cancel button and divider and gives commit the bottom background; false
     * restores both and gives commit the right-side background.
     */
    fun showOnlyOneButton(show: Boolean): NormalTipDialog {
        if (show) {
            btnCancel?.visibility = View.GONE
            line?.visibility = View.GONE
            btnCommit?.setBackgroundResource(R.drawable.bugreport_button_dialog_bottom_selector)
        } else {
            btnCancel?.visibility = View.VISIBLE
            line?.visibility = View.VISIBLE
            btnCommit?.setBackgroundResource(R.drawable.bugreport_button_dialog_right_selector)
        }
        return this
    }

    interface ClickCallback {
        fun onCancel()
        fun onCommit()
    }
}
