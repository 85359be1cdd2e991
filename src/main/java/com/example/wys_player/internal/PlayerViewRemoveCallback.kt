/*
 * Removes the factory's playerViews entry for playerId, using it as a Long key, then logs how many
 * remain. An absent id leaves the map unchanged.
 */
package com.example.wys_player.internal

import logging2.AppLogger

class PlayerViewRemoveCallback(
    private val owner: PlayerViewFactory,
    private val playerId: Int
): () -> Unit {

    override fun invoke() {
        owner.playerViews.remove(playerId.toLong())
        AppLogger.logInfo(owner.logTag, "removed playerView reference for playerId: $playerId, remaining count: ${owner.playerViews.size}")
    }
}
