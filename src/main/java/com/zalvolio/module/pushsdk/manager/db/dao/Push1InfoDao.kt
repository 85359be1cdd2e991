/*
 * Declares the storage contract for Push1Info records, covering insertion of one or many, update,
 * deletion by pdId, deletion of given records, time-based deletion and queries. Implementers
 * supply only the Inner methods, while callers use the default wrappers. The wrappers' fallbacks
 * are -1 for update, an empty list for list queries and null for a single lookup.
 */
package com.zalvolio.module.pushsdk.manager.db.dao

import com.zalvolio.module.pushsdk.manager.bean.Push1Info

// Each *Inner method does the database work; its counterpart runs it and swallows any failure,
// returning a fallback value where one is needed.
interface Push1InfoDao {

    fun insertInner(info: Push1Info): Long

    fun insert(info: Push1Info) {
        // The row id returned by insertInner is dropped, so callers cannot tell success from
        // failure.
        runCatching { insertInner(info) }
    }

    fun insertInner(infos: List<Push1Info>)

    fun insert(infos: List<Push1Info>) {
        runCatching { insertInner(infos) }
    }

    fun updatePush1InfoInner(vararg push1Infos: Push1Info): Int

    /**
     * Returning -1 keeps a failed update distinguishable from 0, which means nothing matched.
     */
    fun updatePush1Info(vararg push1Infos: Push1Info): Int =
        runCatching { updatePush1InfoInner(*push1Infos) }.getOrElse { -1 }

    fun deleteInner(pdId: String)

    fun delete(pdId: String) {
        runCatching { deleteInner(pdId) }
    }

    fun deleteAll(vararg push1Infos: Push1Info) {
        runCatching { deleteAllInner(*push1Infos) }
    }

    fun deleteAllInner(vararg push1Infos: Push1Info)

    fun deleteOverTimeInner(overTime: Long)

    fun deleteOverTime(overTime: Long) {
        runCatching { deleteOverTimeInner(overTime) }
    }

    fun queryAllInner(): List<Push1Info>

    /**
     * A failed query yields an empty list, which callers cannot tell apart from an empty table.
     */
    fun queryAll(): List<Push1Info> =
        runCatching { queryAllInner() }.getOrElse { arrayListOf() }

    fun queryAllByParamInner(
        startTime: Long,
        endTime: Long,
        startDevTime: Long,
        endDevTime: Long
    ): List<Push1Info>

    fun queryAllByParam(
        startTime: Long,
        endTime: Long,
        startDevTime: Long,
        endDevTime: Long
    ): List<Push1Info> =
        runCatching { queryAllByParamInner(startTime, endTime, startDevTime, endDevTime) }
            .getOrElse { arrayListOf() }

    /**
     * A null result covers both an absent pdId and a failed query.
     */
    fun queryInfoInner(pdId: String): Push1Info?

    fun queryInfo(pdId: String): Push1Info? =
        runCatching { queryInfoInner(pdId) }.getOrElse { null }
}
