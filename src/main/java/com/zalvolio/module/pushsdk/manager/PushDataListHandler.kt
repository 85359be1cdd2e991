/*
 * Handles a batch of push records by first syncing manager state. It then keeps the records whose
 * event time, passed through c_2.y, lies between the range start and end passed through c_2.G,
 * with both ends included. The params are dispatched only if at least one record remains and a
 * receiver is registered.
 */
package com.zalvolio.module.pushsdk.manager

import com.bumptech.glide.c_2
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.wys_push_manager.PushEventDispatcher

    object PushDataListHandler : (List<PushData>, Map<String, Any?>) -> Unit {
        override fun invoke(datas: List<PushData>, params: Map<String, Any?>) {
            PushMsgManager.syncState()

            val filteredList = datas.filter { item ->
                c_2.y(item.pushEventTime).let { time ->
                    time >= c_2.G(PushMsgManager.timeRange.startTime) && time <= c_2.G(PushMsgManager.timeRange.endTime)
                }
            }

            // Sends only for a non-empty filtered list with a registered pushReceiver.
            if (filteredList.isNotEmpty() && PushMsgManager.pushReceiver != null) {
                // Only params are sent; the filtered records themselves do not go out.
                PushEventDispatcher.sendPushEvent(params)
            }
        }

    }
