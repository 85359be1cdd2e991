/*
 * Wraps a Push1InfoDao and exposes message listing as a cold Flow. Each collection runs
 * FetchListFlowKt.emitV1Messages with the collector, the query parameters and this handler, so the
 * DAO is read only while the flow is collected.
 */
package com.zalvolio.module.pushsdk.manager.handler.impl;

import com.zalvolio.module.pushsdk.manager.db.dao.Push1InfoDao;
import com.zalvolio.module.pushsdk.manager.QueryParam;
import com.zalvolio.module.pushsdk.manager.bean.PushData;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class V1ListHandlerImpl {
   public final Push1InfoDao dao;

   public V1ListHandlerImpl(Push1InfoDao dao) {
      this.dao = dao;
   }

   public final Flow<Map<Integer, Pair<List<PushData>, Integer>>> fetchList(QueryParam queryParam) {
      return FlowKt.flow((collector, continuation) -> FetchListFlowKt.emitV1Messages((FlowCollector) collector, queryParam, this, continuation));
   }
}
