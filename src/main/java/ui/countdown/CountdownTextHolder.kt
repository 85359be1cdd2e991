package ui.countdown

import android.widget.TextView
import callbacks.Callback
import java.lang.ref.WeakReference

/**
 * A text view that counts down: on each tick its text is the string formatResId filled with the time left in
 * timePattern (CountdownTextUpdater); onFinished runs at the end.
 */
class CountdownTextHolder(
    textView: TextView,
    @JvmField val formatResId: Int,
    @JvmField val timePattern: String,
    millisInFuture: Long,
    countDownInterval: Long,
    onFinished: Callback,
) {
    @JvmField
    val textViewRef = WeakReference(textView)

    val countDownTimer = CountdownTextUpdater(this, onFinished, millisInFuture, countDownInterval)
}
