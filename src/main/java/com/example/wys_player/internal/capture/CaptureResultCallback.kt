package com.example.wys_player.internal.capture

/**
 * A stateless singleton shared by all captures. The reply, including errors, is ignored.
 */
internal object CaptureResultCallback : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        // The reply of the Flutter side is not used
    }
}
