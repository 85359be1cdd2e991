/*
 * Forwards each config-and-code pair from the flow to the callback, swapping the order so the code
 * comes first.
 */
package com.zalvolio.module.pushsdk.manager

import com.zalvolio.module.pushsdk.manager.bean.PushCloudMainConfig
import kotlinx.coroutines.flow.Flow

internal suspend fun collectPushCloudMainConfig(flowQuery: Flow<Pair<PushCloudMainConfig?, Int?>>, result: (Int?, PushCloudMainConfig?) -> Unit) {
  flowQuery.collect {
    result.invoke(it.second, it.first)
  }
}
