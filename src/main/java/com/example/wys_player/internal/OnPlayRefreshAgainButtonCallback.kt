/*
 * Completion handler for live refresh-click reports; success and failure are both ignored.
 */
package com.example.wys_player.internal

object OnPlayRefreshAgainButtonCallback: (Result<Unit>) -> Unit {

    override fun invoke(result: Result<Unit>) {
    }
}
