package com.zalvolio.wys_collection_manager

/** Completion callback that does nothing. */
internal object UpdateChannelSkipCallback : () -> Unit {

    /**
     * Stands in where a completion is required but there is no work left to do.
     */
    override fun invoke() {

    }
}
