package com.zalvolio.module.pushsdk.manager.utils

import com.zalvolio.module.pushsdk.manager.bean.Push1Info
import com.zalvolio.module.pushsdk.manager.bean.Push2Info
import com.zalvolio.module.pushsdk.manager.bean.PushData
import org.junit.Assert.assertEquals
import org.junit.Test

/** The merge of a page of local push-v1 alarms and cloud messages: newest first across both. */
class MergeMessagesTest {
    private fun local(id: String, minute: Int) = PushData.transFromPush1Data(Push1Info().apply {
        pdId = id
        pushMsgTime = "2026-12-16 10:%02d:00".format(minute)
    })

    // 2026-12-16 10:00:00 UTC
    private fun cloud(id: String, minute: Int) = PushData.transFromPush2Info(Push2Info().apply {
        this.id = id
        eventTime = 1_797_415_200L + minute * 60
    })

    @Test
    fun newestFirstAcrossTheLocalAndTheCloudList() {
        // fewer than a page in a list: all of both, sorted together
        val (all, last1, last2) = MessageUtilKt.mergeMessages(listOf(local("v1-a", 2)), listOf(cloud("c1", 1), cloud("c2", 3)), 10)
        assertEquals(listOf("c2", "v1-a", "c1"), all.map { it.pushMsgId })
        assertEquals(listOf("v1-a", "c2"), listOf(last1, last2))

        // a full page in both: taken in turn until one list runs out; the rest is the next page's
        val (page, next1, next2) = MessageUtilKt.mergeMessages(listOf(local("v1-a", 1), local("v1-b", 4)), listOf(cloud("c1", 2), cloud("c2", 3)), 2)
        assertEquals(listOf("v1-b", "c2", "c1"), page.map { it.pushMsgId })
        assertEquals(listOf("v1-b", "c1"), listOf(next1, next2))
    }
}
