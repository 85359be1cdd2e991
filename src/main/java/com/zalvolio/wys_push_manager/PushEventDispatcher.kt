package com.zalvolio.wys_push_manager

import com.zalvolio.module.pushsdk.manager.bean.PushData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object PushEventDispatcher {

 // 发送推送事件
    fun sendPushEvent(event: Map<String, Any?>) {
        // Each call starts a new MainScope, so dispatching runs on the main thread.
        MainScope().launch {
            dispatchPushEvent(event)
        }
    }

   //发送推送消息列表
   fun sendPushDataList(pushDataList: ArrayList<PushData>) {
       // Maps are built on the caller's thread before switching to the main thread.
       val list = pushDataList.map { PushDataConverter.toPushDataMap(it) }
       MainScope().launch {
           dispatchPushDataList(list)
       }
   }

   //发送推送通道索引
    fun sendChannelIndex(channelIndex: Int) {
        MainScope().launch {
            dispatchChannelIndex(channelIndex)
        }
    }

}
