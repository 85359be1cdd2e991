/*
 * A Runnable that holds up to four untyped values and an int code that chooses one of several
 * unrelated actions when run. Each branch casts the values to the types it needs. Code 0 forwards
 * an event to an indexed listener, and 1 makes a player layout visible and logs its size. Code 2
 * prepares a transport event with its registered backend and runs it under a guarded store. Any
 * other code sends an error through a player's event sink.
 */
package app.dispatch

import android.util.Size
import android.view.View
import com.sdk.mediacore.proxy.MediaPlayerLayout
import delivery.DeliveryBackend
import guard.GuardedStore
import app.player.MultiTypeHandler
import io.flutter.plugin.common.EventChannel
import java.util.logging.Logger
import logging2.AppLogger
import scheduling.EventScheduler
import scheduling.SchedulerTask
import transport.TransportEvent
import transport.TransportTarget

class DispatchRunnable(
    private val target: Any?,
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val type: Int
) : Runnable {
    override fun run() {
        // Each branch casts its arguments directly, so values that do not match the code fail with
        // a ClassCastException when run.
        when (type) {
            0 -> (arg0 as IndexedListener).onEvent((target as IndexedSource).index, (arg1 as EventTarget), (arg2 as EventData))
            1 -> {
                val videoLayout = target as MediaPlayerLayout
                videoLayout.visibility = View.VISIBLE
                // The player id may be null and is used only in the log line.
                val playerId = arg1 as Long?
                val adjustSize = arg2 as Size
                AppLogger.logInfo(
                    "[WysPlayer][Plugin]",
                    "onPlatformViewCreated, set video view visible, playerId:${playerId}, with:${adjustSize.width}, height:${adjustSize.height},v1"
                )
            }

            2 -> {
                val connection = target as EventScheduler
                val options = arg0 as TransportTarget
                val messageHandler = arg1 as MultiTypeHandler
                val packet = arg2 as TransportEvent
                val logger: Logger = EventScheduler.LOGGER
                // Errors from the lookup, the prepare call or the guarded run are caught and
                // logged, so this branch never throws out of run.
                try {
                    val backend = connection.backendRegistry.get(options.backendName)
                    // When no backend is registered under the name, the event is not scheduled and
                    // only a warning is logged.
                    if (backend == null) {
                        val message = "Transport backend '" + options.backendName + "' is not registered"
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        val prepared = (backend as DeliveryBackend).prepare(packet)
                        // The prepared event is handed over to run under the store's guard
                        (connection.store as GuardedStore).runGuarded(SchedulerTask(connection, options, prepared, 0))
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                }
            }

            else -> {
                // This branch handles every code other than 0, 1 and 2.
                val player = target as xyz.luan.audioplayers.player.b_2
                val code = arg0 as String?
                val sink: EventChannel.EventSink? = player.b.b
                // With no sink attached, the error is dropped silently.
                sink?.error(
                    code,
                    arg1 as String?,
                    arg2 as String?
                )
            }
        }
    }
}
