/*
 * Queries the server endpoint for basic info on a list of serial numbers and reports a code plus a
 * per-serial map. The request goes through NetRequester with a timeout value of 50000, and the
 * JSON body is parsed by Gson into ResponseResultRpy. An empty body gives 100002 and an empty map.
 * A non-200 code gives that code and an empty map, or 100999 when the basic block is absent. On
 * success there is one map entry per distinct serial number, filled in snList order.
 */
package com.sdk.devicemanager.impl.deviceManagerActors

import com.google.gson.reflect.TypeToken
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils
import com.sdk.devicemanager.bean.DeviceBaseInfo
import com.sdk.devicemanager.net.NetRequester
import com.sdk.devicemanager.net.netRequestCall
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy
import com.zalvolio.module.repository.response.BaseResponse
import java.lang.reflect.Type
import logging2.AppLogger

suspend fun queryDeviceBaseInfo(snList: List<String>, outer: DeviceInfoActor,  onComplete: (Int, Map<String, DeviceBaseInfo?>) -> Unit) {
    val hashMap: HashMap<String, Any> = HashMap()
    hashMap["snList"] = snList
    hashMap["inGlobal"] = true
    val netRequester = NetRequester.instance
    val temRes = netRequestCall("/user/device/basic-list",GsonUtils.toJsonWithMapper(hashMap),netRequester)
    val responseJNIData =
        netRequester.doJNITimeOutRequest(50000, block = temRes) as BaseResponse<String>
    AppLogger.logInfo("DeviceInfoManagerActor", "requestDeviceOnLineStatus:${responseJNIData.data}")
    if (responseJNIData.data.isNullOrEmpty()){
        // 网络异常
        onComplete.invoke(100002, emptyMap<String, DeviceBaseInfo?>())
        return
    }
    // The TypeToken keeps the generic List<DeviceBaseInfo> type, so Gson builds DeviceBaseInfo
    // objects rather than plain maps.
    val mapType: Type = object : TypeToken<ResponseResultRpy<List<DeviceBaseInfo>>>() {}.type
    val responseResultRpy: ResponseResultRpy<List<DeviceBaseInfo>> = GsonUtils.gson.fromJson(responseJNIData.data!!, mapType)
    val responseBasicRpy = responseResultRpy.basic
    val temRetCode: Int = responseBasicRpy?.code ?: 100999
    if (temRetCode!=DeviceErrorCode.ERRCODE_SUCCESS_200.code){
        //返回是错误的
        onComplete.invoke(temRetCode, emptyMap<String, DeviceBaseInfo?>())
        return
    }
    val deviceBaseInfos = responseResultRpy.data
    //原本拉取了多少台就返回多少条
    val baseInfoMap: MutableMap<String, DeviceBaseInfo?> = mutableMapOf<String, DeviceBaseInfo?>()
    // Keys are serial numbers, so a repeated sn overwrites its own entry. For example, [A, A, B]
    // yields two entries.
    for (sn in snList) {
        // A success response whose data is null throws here on the first serial number.
        var findSn = deviceBaseInfos!!.find { it.sn == sn }
        if (findSn==null){
            //没找到，说明服务器没有这个Sn信息，就丢给它一个错误码99
            findSn = DeviceBaseInfo(sn, 99)
        }
        baseInfoMap[sn] = findSn
    }
    onComplete.invoke(DeviceErrorCode.ERRCODE_SUCCESS_200.code, baseInfoMap)
}
