/*
 * Feeds each pair emitted by flowQuery to an IntCallbackCollector built from 3 and result.
 */
package com.zalvolio.module.pushsdk.manager

import kotlinx.coroutines.flow.Flow

suspend fun setPushCloudMainConfigCoroutine(result: (Int) -> Unit, flowQuery: Flow<Pair<Any?, Int>>) {
    flowQuery.collect(IntCallbackCollector(3, result))
}
