/*
 * Exposes list fetching as a cold Flow whose body, a separate suspend lambda class, receives the
 * query parameters and this handler.
 */
package com.zalvolio.module.pushsdk.manager.handler.impl;

import com.zalvolio.module.pushsdk.manager.QueryParam;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class V2ListHandlerImpl {
   public final Flow fetchList(QueryParam queryParam) {
      return FlowKt.flow(new V2ListHandlerImpl$fetchList$1(queryParam, this, null));
   }
}
