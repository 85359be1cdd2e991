/*
 * Completion handler for a Flutter call; any returned result is discarded.
 */
package com.example.wys_player.internal

object OnPlayStatusChangedCallback: (Result<Unit>) -> Unit {

    override fun invoke(result: Result<Unit>) {
    }
}
