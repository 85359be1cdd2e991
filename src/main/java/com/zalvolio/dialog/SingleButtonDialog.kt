/*
 * Builds a single-button notice dialog whose layout is inflated and bound during construction,
 * since the init block calls create(), which runs onCreate once. onCreate requires the include
 * view and, inside it, the commit button, tip scroll view, tip text, title and divider, throwing
 * on the first one missing. It binds the button, title and divider and gives the button a click
 * listener. It then hides the title and sizes the window to full width with no background.
 */
package com.zalvolio.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.zalvolio.dialog.databinding.DialogSingleBtnBinding
import com.zalvolio.dialog.databinding.DialogSingleBtnWrapperBinding

class SingleButtonDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = DEFAULT_THEME,
) : Dialog(context, themeResId) {

    /**
     * Assigned inside onCreate, which the init block triggers, so it is ready once the constructor
     * returns; its include field exposes the commit button, title and divider.
     */
    lateinit var binding: DialogSingleBtnWrapperBinding

    companion object {
        const val DEFAULT_THEME = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = LayoutInflater.from(context).inflate(R.layout.dialog_single_btn_wrapper, null)
        // Resolved first because every later lookup searches inside this view rather than the
        // root.
        val include = ViewBindings.findChildViewById<View>(root, R.id.include)

        if (include == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(R.id.include)))
        } else {

            val btnDialogCommit = ViewBindings.findChildViewById<TextView>(include, R.id.btn_dialog_commit)

            if (btnDialogCommit == null) {
                throw NullPointerException("Missing required view with ID: ".plus(
                    include.resources.getResourceName(R.id.btn_dialog_commit)))
            } else {

                // The scroll view and the tip text are both required; if either is absent the
                // dialog cannot be constructed.
                val sv_dialog_tip = ViewBindings.findChildViewById<ScrollView>(include, R.id.sv_dialog_tip)

                if (sv_dialog_tip == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(
                        include.resources.getResourceName(R.id.sv_dialog_tip)))
                } else {

                    val tv_dialog_tip = ViewBindings.findChildViewById<TextView>(include, R.id.tv_dialog_tip)

                    if (tv_dialog_tip == null) {
                        throw NullPointerException("Missing required view with ID: ".plus(
                            include.resources.getResourceName(R.id.tv_dialog_tip)))
                    } else {

                        val tvDialogTitle = ViewBindings.findChildViewById<TextView>(include, R.id.tv_dialog_title)

                        if (tvDialogTitle == null) {
                            throw NullPointerException("Missing required view with ID: ".plus(
                                include.resources.getResourceName(R.id.tv_dialog_title)))
                        } else {

                            val viewLine = ViewBindings.findChildViewById<View>(include, R.id.view_line)

                            if (viewLine == null) {
                                throw NullPointerException("Missing required view with ID: ".plus(
                                    include.resources.getResourceName(R.id.view_line)))
                            } else {

                                // Throws ClassCastException unless the included layout's root is a
                                // ConstraintLayout and the wrapper's root is a RelativeLayout.
                                val layout = include as ConstraintLayout
                                binding = DialogSingleBtnWrapperBinding(root as RelativeLayout, DialogSingleBtnBinding(layout, btnDialogCommit, tvDialogTitle, viewLine))
                                setContentView(root)

                                binding.include.btnDialogCommit.setOnClickListener(
                                    SingleButtonClickListener(200L,this)
                                )

                                // The title starts GONE and takes no space, so a caller has to set
                                // it VISIBLE after construction for a title to appear.
                                binding.include.tvDialogTitle.visibility = View.GONE

                                // Outside touches are ignored; the back key can still cancel
                                // because cancelable keeps its default.
                                setCanceledOnTouchOutside(false)
                                window!!.setBackgroundDrawable(null as Drawable?)
                                // Full screen width (MATCH_PARENT) with the height fitted to the
                                // content (WRAP_CONTENT).
                                window!!.setLayout(-1, -2)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * onCreate runs here, inside the constructor, so show() only displays the already-built
     * content.
     */
    init {
        create()
    }

}
