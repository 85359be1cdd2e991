/*
 * Shows a hint dialog whose hint text view is handed to a countdown holder, together with a
 * callback that dismisses the dialog if it is still showing. The init block calls create(), so the
 * layout is inflated and bound before show() needs it. Each show() cancels the previous timer,
 * builds a new holder and starts it after the window appears. dismiss() cancels the timer.
 */
package com.zalvolio.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.zalvolio.dialog.databinding.DialogHintWrapperBinding
import ui.countdown.CountdownTextHolder
import app.outlined.AppHelpers

class CountDownTimeDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {

    // 格式
    val countDownPrefix: String = ""

    // 循环间隔
    val intervalMillis: Long = 1000L

    private lateinit var binding: DialogHintWrapperBinding

    // 时间格式化 倒计时计算
    private lateinit var timeFormatCountDown: CountdownTextHolder


    init {
        // This runs onCreate right away, so binding is ready before show() is first called.
        create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LayoutInflater.from(context).inflate(R.layout.dialog_hint_wrapper, null)
        setContentView(layout)
        binding = DialogHintWrapperBinding.bind(layout)
        binding.include.apply {
            tvHintSure.setOnClickListener {
                // ignore clicks within 200 ms of the previous one
                val currMillis = System.currentTimeMillis()
                // lastClickTime lives in AppHelpers and is shared, so a tap in another dialog
                // within 200 ms also blocks this one.
                if (!AppHelpers.isClickAllowed(currMillis, AppHelpers.lastClickTime, 200L)) return@setOnClickListener
                AppHelpers.lastClickTime = currMillis
                dismiss() // 点击隐藏 不调用确定事件了
            }
        }
        setCanceledOnTouchOutside(false)

        window!!.setBackgroundDrawable(null)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) // 宽度基于父屏幕或窗口容器。
    }

    override fun show() {
        // Cancelling first stops an earlier timer from also updating the text or dismissing a
        // later showing.
        if (this::timeFormatCountDown.isInitialized)
            timeFormatCountDown.countDownTimer.cancel()

        timeFormatCountDown = CountdownTextHolder(
            binding.include.tvDialogHint,
            0,
            countDownPrefix,
            0L,
            intervalMillis
        ) {
            if (isShowing) dismiss()
        }

        super.show()
        // The timer starts only after super.show() has shown the window.
        timeFormatCountDown.countDownTimer.start()
    }


    override fun dismiss() {
        super.dismiss()
        timeFormatCountDown.countDownTimer.cancel()
    }


}
