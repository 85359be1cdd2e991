/*
 * Decides whether a customer id counts as isolated, using a config fetched from
 * /user/device-acl/get. tryRefresh sends the request through DeviceAclCallback and parses the
 * reply as ResponseResultRpy<IsolateData>. updateConfig then stores the type and customer ids that
 * checkIsolated reads. lastRequestTime is shared with the callback, and non-forced refreshes
 * within 15 seconds of a success reuse the stored config.
 */
package com.beldevo.superlive2.isolate

import com.sdk.common.utils.GsonUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.superlive2.isolate.bean.IsolateData
import com.zalvolio.module.pushsdk.manager.request.NetRequester

import isolate.IsolateActor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

import logging2.AppLogger

object DeviceIsolatedActor : IsolateActor {

    private var type: Int? = null
    private var customerIds: List<String>? = null

    var lastRequestTime: Long? = null
    fun updateConfig(data: IsolateData) {
        type = data.type
        customerIds = data.customerIds
        AppLogger.logDebug("DeviceIsolate", "update ($type, $customerIds)\uff0cconfig:35")
    }

    /**
     * Forced refresh launched on the IO dispatcher; the caller does not wait for the new config.
     */
    fun updateIsolateData() {
        CoroutineScope(Dispatchers.IO).launch {
            tryRefresh(true)
        }
    }

    override suspend fun checkIsolated(customerId: String?, refresh: Boolean): Boolean {
        if (!refresh) {
            tryRefresh(false)
        }
        // The result is true only when customerId is neither "35" nor "0" and a type is known.
        // Type 1 isolates listed ids, and any other type isolates unlisted ids. Example: type 2,
        // customerIds ["7"], customerId "9" gives true; with no type it gives false.
        return 35.toString() != customerId && customerId != "0" &&
                 type?.let {
                    val customerDefined = customerIds?.contains(customerId) ?: false
                    if (it == 1) customerDefined else !customerDefined
                 } ?: false
    }

    suspend fun tryRefresh(refresh: Boolean = false) {
        if (!refresh) {
            val lastRequestLapse = lastRequestTime?.let {
                System.currentTimeMillis() - it
            } ?: Long.MAX_VALUE

            // Example: a success 10 s ago gives a lapse of 10000, which is at most 15000, so the
            // request is skipped. A null time gives Long.MAX_VALUE, so the request always runs.
            if (lastRequestLapse <= 15 * 1000) { // 15 second
                AppLogger.logDebug("netRequest", "request device-acl cache")
                return
            }
        }

        AppLogger.logDebug("netRequest", "request device-acl")

        val rpy = NetRequester.doJNITimeOutRequest(10_000) {
            suspendCancellableCoroutine { continuation ->
                FenveNiaSDK.getInstance()
                    .jsonRequestUrl("/user/device-acl/get", "", DeviceAclCallback(continuation))

            }
        }
        // If parsing this fails, the exception is caught and the previous config stays in place.
        val data = rpy.data as String? ?: ""
        try {
            // The TypeToken keeps the generic type that Gson needs and that erasure would drop.
            val type = IsolateDataTypeToken().type
            val result = GsonUtils.gson
                .fromJson<ResponseResultRpy<IsolateData>>(data, type)
            result.data?.let { updateConfig(it) }
        } catch (t: Throwable) {
            AppLogger.logException(t)
        }
    }
}
