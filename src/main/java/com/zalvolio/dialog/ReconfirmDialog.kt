/*
 * Builds a two-button confirm dialog whose layout is inflated and bound during construction,
 * because the init block calls create(), which runs onCreate once. onCreate inflates the wrapper
 * layout and finds the include view. It then finds each required child inside it and throws on the
 * first one missing. Next it assembles the nested binding objects and gives the cancel and commit
 * buttons their click listeners. Last, it sets the window to full width and content height with no
 * background. onConfirm and onCancel hold nothing until a caller assigns them.
 */
package com.zalvolio.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.zalvolio.dialog.databinding.DialogReconfirmBinding
import com.zalvolio.dialog.databinding.DialogReconfirmWrapperBinding

class ReconfirmDialog @JvmOverloads constructor(context: Context, themeResId: Int = DEFAULT_THEME) :
    Dialog(context, themeResId) {

    lateinit var binding: DialogReconfirmWrapperBinding

    /**
     * Reading this or onCancel before a caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onConfirm: () -> Unit

    lateinit var onCancel: () -> Unit

    companion object {
        const val DEFAULT_THEME = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with a null parent, so the root's layout width and height attributes are not
        // applied; the window size is set at the end of onCreate instead.
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_reconfirm_wrapper, null)
        val include = ViewBindings.findChildViewById<View>(root, R.id.include)

        // Each required view is checked in turn, and a missing one stops construction with a
        // NullPointerException carrying that view's full resource name.
        if (include == null) {
            throw NullPointerException("Missing required view with ID: ".plus(
                    root.resources.getResourceName(R.id.include)))
        } else {
            val btnDialogCancel = ViewBindings.findChildViewById<TextView>(include, R.id.btn_dialog_cancel)

            if (btnDialogCancel == null) {
                throw NullPointerException("Missing required view with ID: ".plus(
                        include.resources.getResourceName(R.id.btn_dialog_cancel)))
            } else {
                val btnDialogCommit = ViewBindings.findChildViewById<TextView>(include, R.id.btn_dialog_commit)

                if (btnDialogCommit == null) {
                    throw NullPointerException("Missing required view with ID: ".plus(
                            include.resources.getResourceName(R.id.btn_dialog_commit)))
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

                            val viewLineHorizontal = ViewBindings.findChildViewById<View>(include, R.id.view_line_horizontal)

                            if (viewLineHorizontal == null) {
                                throw NullPointerException("Missing required view with ID: ".plus(
                                        include.resources.getResourceName(R.id.view_line_horizontal)))
                            } else {
                                // Throws ClassCastException if the included layout's root is not a
                                // ConstraintLayout; root must likewise be a RelativeLayout on the
                                // next line.
                                val layout = include as ConstraintLayout
                                binding = DialogReconfirmWrapperBinding(root as RelativeLayout, DialogReconfirmBinding(layout, btnDialogCancel, btnDialogCommit, tvDialogTitle, viewLine, viewLineHorizontal))
                                setContentView(root)

                                binding.include.btnDialogCancel.setOnClickListener(
                                    ReconfirmCancelClickListener(200L,this)
                               )

                                binding.include.btnDialogCommit.setOnClickListener(
                                    ReconfirmCommitClickListener(200L,this)
                                )

                                // Touches outside the window do not dismiss the dialog, but the
                                // back key still can, since cancelable stays at its default.
                                setCanceledOnTouchOutside(false)
                                // With the window background removed, everything visible behind
                                // the content comes from the inflated layout.
                                window!!.setBackgroundDrawable(null as Drawable?)
                                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog spans
                                // the screen width and its height fits the content.
                                window!!.setLayout(-1, -2)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the superclass constructor, so onCreate has already run and binding is set when
     * the constructor returns; a later show() does not inflate again because the dialog is already
     * created.
     */
    init {
        create()
    }
}
