/*
 * Completion handler for live start-recorder reports; the result is discarded unchecked.
 */
package com.example.wys_player.internal

object OnStartRecorderCallback: (Result<Unit>) -> Unit {

    override fun invoke(result: Result<Unit>) {
    }
}
