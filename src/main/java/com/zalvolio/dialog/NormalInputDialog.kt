package com.zalvolio.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.zalvolio.dialog.databinding.DialogNormalInputWrapperBinding
import app.outlined.AppHelpers

/**
 * desc   :通用输入对话框，如果后续有修改，往下面添加属性就可以
 */
class NormalInputDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    Dialog(
        context, themeResId
    ) {
    private lateinit var binding: DialogNormalInputWrapperBinding

    init {
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_input_wrapper, null)
        // Binding before setContentView is fine here because binding only wraps the already
        // inflated layout.
        binding = DialogNormalInputWrapperBinding.bind(layout)
        setContentView(layout)
        binding.include.apply {
            btnDialogCancel.setOnClickListener {
                // ignore clicks within 200 ms of the previous one
                val currMillis = System.currentTimeMillis()
                // The throttle state is global, so a recent click in any dialog using
                // AppHelpers.lastClickTime can swallow this one.
                if (!AppHelpers.isClickAllowed(currMillis, AppHelpers.lastClickTime, 200L)) return@setOnClickListener
                AppHelpers.lastClickTime = currMillis
                // The field is cleared before dismissing, so the next time the dialog is shown its
                // input starts empty.
                etDialogInput.setText("")
                dismiss() // 点击隐藏 不调用确定事件了
            }
            btnDialogCommit.setOnClickListener {
                // ignore clicks within 200 ms of the previous one
                val currMillis = System.currentTimeMillis()
                if (!AppHelpers.isClickAllowed(currMillis, AppHelpers.lastClickTime, 200L)) return@setOnClickListener
                AppHelpers.lastClickTime = currMillis
                etDialogInput.text.toString()
            }
        }
        // Only outside taps are blocked. Cancelable is left unchanged, so the back key can still
        // cancel the dialog.
        setCanceledOnTouchOutside(false)

        window!!.setBackgroundDrawable(null)
        // The width matches the parent window and the height wraps the content.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) // 宽度基于父屏幕或窗口容器。
    }


}
