/*
 * Sets up event tracking at startup. It builds a TrackerConfig from a data provider and one
 * MainThreadDataResolver, installs the config on EventTracker, then starts each of its resolvers.
 * The provider reads the user id from FenveNiaSDK each time it is asked. Single event data is
 * turned into JSON with Gson and posted to K_ADD_EVENT_API, and the outcome is only logged.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context
import trackdata.DataProvider
import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.eventtracksdk.impl.dataresolver.BatchDataReporter
import com.beldevo.eventtracksdk.impl.dataresolver.EventTrackBatchDataResolver
import com.beldevo.eventtracksdk.impl.dataresolver.MainThreadDataResolver
import com.beldevo.eventtracksdk.impl.dataresolver.SingleEventReporter
import logging2.AppLogger
import app.eventtrack.EventTracker
import trackconfig.TrackerConfig

private const val TAG = "EventTrack"

private const val K_ADD_EVENT_API = "/user/usage-event/add"

object EventTrackStartupTask: BaseStartupTask() {
    override fun onInit(context: Context) {
        val resolver = getSingleDataResolver()
        // The list passed to the config holds just one resolver.
        val dataResolver = listOf(resolver)

        //无需定时任务的时候，初始化数据接口调用的注册器
        val config = TrackerConfig(context, getDataProvider(), dataResolver)
        EventTracker.trackerConfig = config
        // Resolvers are started only after the config is assigned. The loop reads config.resolvers
        // rather than the local list, so it starts whatever resolvers the config holds.
        for (registeredResolver in config.resolvers) {
            registeredResolver.onStart()
        }
    }


    override fun onUnInit(context: Context) {

    }

    /**
     * 批量上报数据分析器
     */
    private fun getBatchDataResolver(context: Context): EventTrackBatchDataResolver {
        return EventTrackBatchDataResolver(context, object : BatchDataReporter {
            override fun batchDataReport(dataList: List<Map<String, Any>>) { //TODO 发起网络请求，实现批量事件的上报
            }
        })
    }

    /**
     * 获取APP业务数据实现类
     */
    private fun getDataProvider(): DataProvider {
        return object : DataProvider {
            override fun getUserId(): String {
                // The id is read on each call, so it follows the current login state.
                return FenveNiaSDK.getInstance().getGetUserId(); // APP 获取用户id
            }
        }
    }

    /**
     * 获取单次数据上报器
     */
    private fun getSingleDataResolver(): MainThreadDataResolver {
        return MainThreadDataResolver(object : SingleEventReporter {
            // This reporter does nothing with event info; only data reports reach the server.
            override fun singleEventInfoReport(
                eventId: String,
                params: Map<String, Any>?
            ) { // APP 需要的上报信息
            }

            override fun singleEventDataReport(data: Map<String, Any>) { // 上报业务使用
                // The request is made once; a failed report is only logged and is not retried or
                // kept here.
                FenveNiaSDK.getInstance()
                    .jsonRequestUrl(K_ADD_EVENT_API, GsonUtils.gson.toJson(data), object: FenveNiaSDK.FenveNiaJsonReqCallBack {
                        override fun onSuccess(rpy: String, url: String, msgCode: Int) {
                            AppLogger.logInfo(TAG, "single data report success")
                        }

                        override fun onFailed(errCode: Int, errMsg: String?) {
                            AppLogger.logError(TAG, "single data report error, code:$errCode, msg:$errMsg")
                        }

                    })
            }
        })
    }
}
