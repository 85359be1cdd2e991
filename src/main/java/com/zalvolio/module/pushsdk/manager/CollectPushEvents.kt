/*
 * Feeds every push event to the shared collector; the call never returns normally, since its
 * result is Nothing.
 */
package com.zalvolio.module.pushsdk.manager

internal suspend fun PushMsgManager.collectPushEvents(): Nothing = pushEventFlow.collect(PushDataCollector.instance)
