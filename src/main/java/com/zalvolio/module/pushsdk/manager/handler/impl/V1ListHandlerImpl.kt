package com.zalvolio.module.pushsdk.manager.handler.impl

import com.zalvolio.module.pushsdk.manager.QueryParam
import com.zalvolio.module.pushsdk.manager.bean.PushData
import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class V1ListHandlerImpl(@JvmField val dao: Push1InfoDao?) {
    /**
     * Cold Flow: the DAO query runs only when the flow is collected, and again for each collector.
     */
    fun fetchList(queryParam: QueryParam): Flow<Map<Int, Pair<List<PushData>, Int>>> =
        flow { emitV1Messages(queryParam, this@V1ListHandlerImpl) }
}
