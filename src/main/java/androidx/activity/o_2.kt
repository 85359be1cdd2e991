/*
 * Runs one deferred action chosen by `a`, with `b` as the target, `c` as an integer argument and
 * `d` as the payload. Code 0 delivers a launch result: it finds the key registered for request
 * code `c` and either calls that key's callback or stores the value in `f` when no callback is
 * present. Code 1 wraps a SendIntentException in an Intent and passes it to the registry with
 * result code 0. Code 3 notifies each enabled picture slot. Every other code, including the 4 set
 * by the secondary constructor, sends the payload through the holder's channel.
 */
package androidx.activity

import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.a_2
import callbacks.ResultCallback
import channels.Channel
import channels.ChannelHolder
import com.beldevo.superlive2.sartuptask.StartupUtils
import launching.LaunchOptions
import pictures.PictureOperator
import pictures.PictureSlot
import results.CallbackEntry
import results.ResultCallbackHolder
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

class o_2(@JvmField val b: Any?, @JvmField val c: Int, @JvmField val a: Int, @JvmField val d: Any?) : Runnable {

    /**
     * Fixes the action code to 4, which has no branch of its own, so run() takes the channel-send
     * branch.
     */
    constructor(channelHolder: ChannelHolder, result: Int, serializable: Serializable) : this(channelHolder, result, 4, serializable)

    override fun run() {
        when (a) {
            0 -> {
                val registry: a_2 = b as p_2
                val value = (d as LaunchOptions).value
                // If no key is registered for request code `c`, the value is dropped.
                val key = registry.a[c] as String?
                if (key != null) {
                    val entry = registry.e[key] as CallbackEntry?
                    if (entry?.callback == null) {
                        // With no callback the value is stored in `f` under its key instead of
                        // being delivered, and the key is removed from `g`.
                        registry.g.remove(key)
                        registry.f.put(key, value)
                    } else {
                        val callback = entry.callback as ResultCallbackHolder<Any?>
                        // The callback runs only if the key was still in `d`, and removing it
                        // there prevents a second delivery for that key.
                        if (registry.d.remove(key)) {
                            callback.onResult(value)
                        }
                    }
                }
            }
            1 -> {
                val registry: a_2 = b as p_2
                val exception = d as IntentSender.SendIntentException
                val intent: Intent = Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                // Result code 0 is Activity.RESULT_CANCELED, so the request is reported as
                // canceled, with the exception carried in the extra.
                registry.a(c, 0, intent)
            }
            3 -> {
                // CopyOnWriteArraySet iterates over a snapshot, so slots added or removed during
                // this loop do not affect it.
                for (slot in b as CopyOnWriteArraySet<PictureSlot>) {
                    if (!slot.disabled) {
                        // A value of -1 skips the observer, but the slot is still marked done and
                        // passed to the operator; disabled slots are skipped entirely.
                        if (c != -1) {
                            slot.observer.accept(c)
                        }
                        slot.done = true
                        (d as PictureOperator).invoke(slot.target)
                    }
                }
            }
            else -> {
                val channel = (b as ChannelHolder).channel as Channel
                val value = d as Serializable
                channel.send(c, value)
            }
        }
    }
}
