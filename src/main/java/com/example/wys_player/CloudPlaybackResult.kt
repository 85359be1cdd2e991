/*
 * Hands the reported stream index to the callback at once as a successful Result, widened to Long.
 */
package com.example.wys_player

import com.beldevo.superlive2.sartuptask.StartupUtils

/** 云端回放结果回调。 */
class CloudPlaybackResult(
    private val callback: (Result<Long>) -> Unit
) : (Int) -> Unit {
    override fun invoke(streamIndex: Int) {
        StartupUtils.resumeWithMap(streamIndex.toLong(), callback)
    }
}
