/*
 * Wraps the device cloud endpoints in suspend functions that each send one request (two for
 * renameBindDevice) through netRequest on the shared NetRequester.instance and turn the reply into
 * a result code or parsed object. Request bodies come from buildJsonParams, from a Gson-serialized
 * bean, or from a literal string. Replies are parsed from response.data with Gson type tokens into
 * ResponseResultRpy, or with the mapper into a plain map in bindDevice. Most methods that return
 * Int report basic.code and fall back to 100999 when there is no data or no code. The class keeps
 * no state of its own, so calls are independent, apart from renameBindDevice ordering its two
 * requests and doorBellSubscribe handing default device types to defDeviceSubscribe.
 */
package com.sdk.devicemanager.impl

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.utils.GsonUtils
import com.sdk.devicemanager.dao.DeviceInfo
import com.sdk.devicemanager.net.NetRequester
import com.sdk.devicemanager.net.netRequest
import com.sdk.devicemanager.net.reqBean.DeviceGuideReq
import com.sdk.devicemanager.bean.ChannelShareBean
import com.sdk.devicemanager.net.rpyBean.ChannelShareListRpy
import com.sdk.devicemanager.net.rpyBean.DefenseStates
import com.sdk.devicemanager.net.rpyBean.DeviceDetailInfoRpy
import com.sdk.devicemanager.net.rpyBean.Data
import com.sdk.devicemanager.net.rpyBean.DevBeanRpy
import com.sdk.devicemanager.net.rpyBean.DevInfo
import com.sdk.devicemanager.net.rpyBean.DeviceBindCheckRpy
import com.sdk.devicemanager.net.rpyBean.DeviceGuideRpy
import com.sdk.devicemanager.net.rpyBean.IPConsumerDevSwitch
import com.sdk.devicemanager.net.rpyBean.Push2ConfigBean
import com.sdk.devicemanager.net.rpyBean.ResponseResultRpy
import com.sdk.devicemanager.net.rpyBean.toDeviceInfo
import com.sdk.devicemanager.utils.DeviceUtils
import logging2.AppLogger.logInfo

/**
 * 设备操作逻辑,带网络流量(上下行)的操作逻辑，封装设备网络请求
 */
class CloudOperater {
    /**
     * Holds the shared log tag, the zero default for counts, and the two helpers every request
     * method uses for building bodies and for logging.
     */
    companion object {
        const val TAG = "CloudOperater"

        const val INIT_VALUE = 0

        /**
         * Collects the pairs into a HashMap before serializing, so key order in the JSON is not
         * kept, and a repeated key keeps only its last value; for example ("sn" to "A", "sn" to
         * "B") sends only "B".
         */
        fun buildJsonParams(vararg pairs: Pair<String, Any?>): String {
            val map = HashMap<String, Any?>()
            pairs.forEach { (key, value) -> map[key] = value }
            return GsonUtils.toJsonWithMapper(map)
        }

        // 日志输出前去掉密码字段
        fun String?.maskPassword(): String {
            // Removes the whole "password":"..." pair, key included, not just the value, so
            // {"name":"x","password":"p"} logs as {"name":"x",}; a null receiver, such as a
            // missing response body, yields an empty string, which lets callers log response.data
            // directly.
            val regex = Regex("\"password\":\"[^\"]*\"")
            return this?.replace(regex, "") ?: ""
        }
    }

    /**
     * 订阅指定设备的消息推送服务
     * @param sn 设备序列号，用于唯一标识要订阅的设备
     * @param isDefaultDeviceType 是否为默认设备类型，true表示使用默认设备类型订阅逻辑
     * @return Int 推送配置操作的结果码，无法解析响应时返回100999
     */
    suspend fun doorBellSubscribe(
        sn: String,
        isDefaultDeviceType: Boolean,
    ): Int {
        // Stays 100999 unless the reply has data that parses to an object with a basic.code.
        var retCode = 100999
        if (isDefaultDeviceType) {
            // Default device types use a different endpoint and body, so the doorbell push-config
            // path below is skipped entirely for them.
            return defDeviceSubscribe(sn)
        }
        val doorBellData = DeviceUtils.createDoorbellData(sn)
        val jsonData = GsonUtils.gson.toJson(doorBellData)
        logInfo(TAG, "request start doorbellData push-config:$jsonData")
        val response = netRequest("/user/device/push-config/edit", jsonData, NetRequester.instance)
        logInfo(TAG, "doorbellData push-config:$response")
        response.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, DoorBellSubscribeReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        return retCode
    }

    /**
     * 订阅IPC消费设备的推送事件到默认的配置
     * @param sn 设备的唯一标识码
     * @return Int 返回操作结果码，无法解析响应时为100999
     */
    suspend fun ipcConsumerSubscribe(sn: String): Int {
        var retCode = 100999
        // Builds the nested request Push2ConfigBean -> Data -> DevInfo -> IPConsumerDevSwitch by
        // hand, with the main switch and each listed notification switch set to 1, then serializes
        // the whole tree at once.
        val request = Push2ConfigBean<IPConsumerDevSwitch>()
        val data = Data<IPConsumerDevSwitch>()
        data.sn = sn
        val devInfo = DevInfo<IPConsumerDevSwitch>()
        devInfo.mainSwitch = 1
        val devSwitch = IPConsumerDevSwitch()
        devSwitch.offline = 1 // 设备不在线通知
        devSwitch.motion = 1 // 移动侦测通知
        devSwitch.personDetect = 1 // 人体侦测通知
        devSwitch.pir = 1 // pir通知
        devSwitch.sceneChange = 1 // 场景改变通知
        devSwitch.clarityAbnormal = 1 // 图像偏糊通知
        devSwitch.colorAbnormal = 1 // 图像偏色通知
        devInfo.devSwitch = devSwitch
        data.devInfo = devInfo
        request.data = data

        val jsonData = GsonUtils.gson.toJson(request)
        val response = netRequest("/user/device/push-config/edit", jsonData, NetRequester.instance)
        logInfo(TAG, "ipcConsumer push-config:$response")
        response.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, IpcConsumerSubscribeReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        return retCode
    }

    /**
     * 添加未绑定设备到服务器
     * @param deviceInfo 未绑定设备信息
     * @return Int 返回添加操作的结果码，无法解析响应时返回100999
     */
    suspend fun addNoBindDevice(deviceInfo: DeviceInfo): Int {
        var retCode = 100999
        val jsonData =
            buildJsonParams(
                "deviceId" to deviceInfo.deviceId,
                "addMethod" to deviceInfo.addType.method,
                "deviceType" to deviceInfo.type,
                "createTime" to deviceInfo.createTime,
                "name" to deviceInfo.name,
                "plainSn" to deviceInfo.plainSn,
                "address" to deviceInfo.address,
                "port" to deviceInfo.port,
                "mode" to deviceInfo.mode,
                "userName" to deviceInfo.userName,
                "password" to deviceInfo.password,
            )
        // Both the request and the reply pass through maskPassword here, because this body carries
        // the device password in plain text.
        logInfo(TAG, "addNoBindDevice json:${jsonData.maskPassword()}")
        val response = netRequest("/user/nonbind/device/add", jsonData, NetRequester.instance)
        logInfo(TAG, "addNoBindDevice ${deviceInfo.deviceId} response: ${response.data.maskPassword()}")
        response.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, AddNoBindDeviceReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        return retCode
    }

    /**
     * 绑定操作
     * 此方法通过发送请求到/device/bind接口，将设备与用户账户进行绑定
     *
     * @param plainSn 原始序列号，用于设备绑定的明文标识
     * @param sn 设备的序列号，用于识别和绑定特定设备
     * @param code 绑定代码，用于验证设备绑定请求的合法性
     * @param devName 设备名称，用于标识和管理绑定的设备
     * @return Pair<Int, String?> 结果码，以及响应中data部分转成的JSON字符串（没有时为空字符串）
     */
    suspend fun bindDevice(
        plainSn: String,
        sn: String,
        code: String,
        devName: String,
    ): Pair<Int, String?> {
        var retCode = 100999
        var retMsg: String? = ""
        val jsonData =
            buildJsonParams(
                "snPlain" to plainSn,
                "sn" to sn,
                "devName" to devName,
                "code" to code,
            )
        val response = netRequest("/device/bind", jsonData, NetRequester.instance)
        logInfo(TAG, "bindDevice $sn response: ${response.data.maskPassword()}")
        response.data?.let {
            // Parses into a generic map instead of a typed reply so that the data object can be
            // passed back to the caller as JSON without a dedicated reply class.
            val resJackSon: HashMap<String, Any>? =
                GsonUtils.parseWithMapper(it) as HashMap<String, Any>?
            logInfo(TAG, "bindDevice resJackSon: $resJackSon")
            resJackSon?.let { json ->
                val basic = json["basic"] as? Map<*, *>
                // Only overwrites the default 100999 when basic holds a code; a missing basic or
                // missing code leaves 100999.
                basic?.let { b -> b["code"]?.let { retCode = it as Int } }
                val resultData = json["data"] as? Map<*, *>
                logInfo(TAG, "data: $resultData")
                // Re-serializes the data object into a JSON string for the second element of the
                // Pair; when data is absent retMsg stays the empty string set above, not null.
                resultData?.let { data ->
                    GsonUtils.toJsonWithMapper(data)?.let { dataJson ->
                        retMsg = dataJson
                    }
                }
            }
        }
        logInfo(TAG, "resultData: $retMsg")
        return Pair(retCode, retMsg)
    }

    /**
     * 检查设备是否已绑定
     * @param sn 设备的序列号
     * @return 返回一个整数，表示设备的绑定状态
     *         100101 表示设备未被绑定
     *         100999 表示异常或无法确定绑定状态
     *         其他值则根据业务逻辑返回特定的绑定状态码
     */
    suspend fun checkBindDevice(sn: String): Int {
        var retCode = 100999 // 默认为异常码
        val jsonData = buildJsonParams("sn" to sn)
        val response = netRequest("/device/bind/check", jsonData, NetRequester.instance)
        logInfo(TAG, "checkBind $sn response: ${response.data.maskPassword()}")
        response.data?.let {
            val resp: ResponseResultRpy<DeviceBindCheckRpy>? =
                GsonUtils.gson.fromJson(it, DeviceBindCheckTypeToken().type)
            val bound = resp?.data?.bound ?: false
            val serverCode = resp?.basic?.code
            // When the device is not bound, the server's code is replaced with 100101. The same
            // happens when the data cannot be parsed or has no bound field, because bound falls
            // back to false, unless the server sent a non-200 code with no data; that code is kept.
            // For example, {"basic":{"code":200},"data":{"bound":false}} gives
            // 100101. The method returns 100999 only when there is no response data, or when the
            // device is bound but there is no basic.code.
            val code =
                if (bound) {
                    serverCode
                } else if (resp?.data == null && serverCode != null &&
                    serverCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code
                ) {
                    // For example, {"basic":{"code":401}} with no data returns 401 here instead of
                    // being reported as not bound.
                    serverCode
                } else {
                    100101
                }
            retCode = code ?: 100999
        }
        return retCode
    }

    /**
     * 设备默认订阅
     * @param sn 设备的序列号
     * @return Int 返回订阅操作的结果码，无法解析响应时返回100999
     */
    suspend fun defDeviceSubscribe(sn: String): Int {
        var retCode = 100999
        // Unlike doorBellSubscribe, the body comes from createPush2EventBean and goes to the
        // subscribe/set endpoint.
        val request = DeviceUtils.createPush2EventBean(sn)
        val jsonData = GsonUtils.gson.toJson(request)
        logInfo(TAG, "request start push-config:$jsonData")
        val response = netRequest("/resource/device/subscribe/set", jsonData, NetRequester.instance)
        logInfo(TAG, "push-config:$response")
        response.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, DefDeviceSubscribeReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        return retCode
    }

    /**
     * 删除未绑定的设备
     *
     * 此函数异步发送删除设备请求到服务器，并处理服务器响应以确定操作是否成功
     *
     * @param deviceId 要删除的设备的唯一标识符
     * @return 返回一个Int值，表示操作结果码，无法解析响应时为100999
     */
    suspend fun deleteNoBindDevice(deviceId: String): Int {
        var retCode = 100999
        val jsonData = buildJsonParams("deviceId" to deviceId)
        logInfo(TAG, "deleteNoBindDevice json:$jsonData")
        val response = netRequest("/user/nonbind/device/delete", jsonData, NetRequester.instance)
        logInfo(TAG, "deleteNoBindDevice $deviceId response: ${response.data.maskPassword()}")
        response.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, DeleteNoBindDeviceReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        return retCode
    }

    /**
     * 通过SN删除共享设备
     *
     * 此函数通过批量删除的API，取消与指定SN列表中可以共享设备之间的共享关系
     *
     * @param list 包含要删除共享关系的设备SN列表
     * @return Int 操作结果码，列表为空或无法解析响应时为100999
     */
    suspend fun deleteShareDevBySn(list: List<String>): Int {
        var retCode = 100999
        // An empty list returns 100999 at once without sending any request.
        if (list.isEmpty()) return retCode
        val jsonData = GsonUtils.toJsonWithMapper(mapOf("snList" to list))
        logInfo(TAG, "deleteShareDevBySn: $jsonData")
        val response = netRequest("/resource/share/batch-delete", jsonData, NetRequester.instance)
        logInfo(TAG, "deleteShareDevBySn response: ${response.data.maskPassword()}")
        response.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, DeleteShareDevBySnReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        return retCode
    }

    /**
     * 根据SN获取绑定设备的详细信息
     *
     * @param sn 设备的序列号，用于唯一标识一个设备
     * @param returnChannel 是否返回通道信息，如果为true，则返回的信息中包含设备的通道详情
     * @return ResponseResultRpy<DeviceDetailInfoRpy?>? 解析后的响应，没有响应数据时为null
     */
    suspend fun getBindDevDetail(
        sn: String,
        returnChannel: Boolean,
    ): ResponseResultRpy<DeviceDetailInfoRpy?>? {
        // Stays null when the reply has no data; otherwise the whole parsed reply is returned, so
        // the caller must check basic.code itself.
        var result: ResponseResultRpy<DeviceDetailInfoRpy?>? = null
        val jsonData =
            buildJsonParams(
                "sn" to sn,
                "returnChl" to returnChannel,
            )
        val response = netRequest("/resource/device/detail", jsonData, NetRequester.instance)
        logInfo(
            TAG,
            "getBindDevDetail--len:${response.data?.length}, content:${response.data.maskPassword()}",
        )
        response.data?.let {
            result = GsonUtils.gson.fromJson(it, DeviceDetailTypeToken().type)
        }
        return result
    }

    /**
     * 获取设备绑定信息
     *
     * @param sn 设备的序列号，用于唯一标识设备
     * @return String 绑定检查接口返回的原始数据，没有数据时为空字符串
     */
    suspend fun getDeviceBindInfo(sn: String): String {
        // 构造请求体，包括设备序列号
        val jsonData = buildJsonParams("sn" to sn)
        // 发起设备绑定检查请求
        val response = netRequest("/device/bind/check", jsonData, NetRequester.instance)
        // Hits the same endpoint as checkBindDevice but returns the raw reply body unparsed and
        // unlogged, leaving interpretation to the caller.
        return response.data ?: ""
    }

    /**
     * 设备引导
     * @param snList 设备序列号列表
     * @param wifiDevSnList WiFi设备序列号列表
     * @param createMainDev 是否创建主设备
     * @param openAiDev 是否打开AI设备
     * @return Pair<Int, Int> 包含操作结果码和失败设备数量的配对
     */
    suspend fun guideDevice(
        snList: List<String>,
        wifiDevSnList: List<String>,
        createMainDev: Boolean,
        openAiDev: Boolean,
    ): Pair<Int, Int> {
        var retCode = 100999
        var retNum = INIT_VALUE
        // Both push templates are built with an empty serial instead of one per entry in snList,
        // and are sent once alongside the serial lists.
        val doorBellData = DeviceUtils.createDoorbellData("")
        val push2EventBean = DeviceUtils.createPush2EventBean("")
        // The two flags are sent as 1 or 0 rather than as JSON booleans.
        val request =
            DeviceGuideReq(
                snList,
                wifiDevSnList,
                if (createMainDev) 1 else 0,
                if (openAiDev) 1 else 0,
                doorBellData,
                push2EventBean,
            )
        val jsonRequest = GsonUtils.gson.toJson(request)
        logInfo(TAG, "DEVICE_GUIDE request: $jsonRequest")

        // 发送请求并获取响应
        val response = netRequest("/user/device/guide", jsonRequest, NetRequester.instance)
        logInfo(TAG, "DEVICE_GUIDE response: ${response.data.maskPassword()}")

        // Returns from inside the let, so the final return is reached only when the reply has no
        // data; a reply that parses without failNum still yields 0.
        response.data?.let {
            val resp: ResponseResultRpy<DeviceGuideRpy>? =
                GsonUtils.gson.fromJson(it, DeviceGuideRpyTypeToken().type)
            retNum = resp?.data?.failNum ?: INIT_VALUE
            retCode = resp?.basic?.code ?: 100999
            return Pair(retCode, retNum)
        }
        return Pair(100999, INIT_VALUE)
    }

    /**
     * 修改设备码
     *
     * 此函数通过发送请求到指定API来更新设备的码值
     *
     * @param sn 设备序列号，用于识别设备
     * @param code 新的设备码，用于更新设备的识别码
     * @return Int 操作结果码，无法解析响应时为100999
     */
    suspend fun modifyBindDeviceCode(
        sn: String,
        code: String,
    ): Int {
        var retCode = 100999
        val jsonData =
            buildJsonParams(
                "sn" to sn,
                "deviceCode" to code,
            )
        // The new code travels under the key deviceCode, not code as in bindDevice.
        val response = netRequest("/device/info/code/update", jsonData, NetRequester.instance)
        logInfo(TAG, "modifyBindDeviceCode $sn response: ${response.data.maskPassword()}")
        response.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, ModifyBindDeviceCodeReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        return retCode
    }

    /**
     * 修改未绑定设备信息
     *
     * 此函数通过发送请求到指定的API端点，更新未绑定设备的详细信息如名称、序列号等
     *
     * @param deviceInfo 设备对象，包含所有待修改的设备信息
     * @return Int 返回操作结果码，无法解析响应时返回100999
     */
    suspend fun modifyNoBindDeviceInfo(deviceInfo: DeviceInfo): Int {
        var retCode = 100999
        // Sends the same fields as addNoBindDevice except addMethod, deviceType and createTime.
        val jsonData =
            buildJsonParams(
                "deviceId" to deviceInfo.deviceId,
                "name" to deviceInfo.name,
                "plainSn" to deviceInfo.plainSn,
                "address" to deviceInfo.address,
                "port" to deviceInfo.port,
                "mode" to deviceInfo.mode,
                "userName" to deviceInfo.userName,
                "password" to deviceInfo.password,
            )
        logInfo(TAG, "modifyDeviceInfo json:${jsonData.maskPassword()}")
        val response = netRequest("/user/nonbind/device/update", jsonData, NetRequester.instance)
        logInfo(TAG, "modifyDeviceInfo ${deviceInfo.deviceId} response: ${response.data.maskPassword()}")
        response.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, ModifyNoBindDeviceInfoReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        return retCode
    }

    /**
     * 刷新防御状态
     * @return 解析后的响应，其中包含DefenseStatesListRpy，表示设备的防御状态列表
     *         没有响应数据时为null
     */
    suspend fun refreshDefenseState(): ResponseResultRpy<List<DefenseStates>?>? {
        // 发起网络请求，获取防御状态列表
        val response = netRequest("/user/arming-channel/status", "", NetRequester.instance)

        // 解析响应数据，如果数据存在的话
        return response.data?.let {
            // 使用Gson将JSON字符串转换为响应对象
            GsonUtils.gson.fromJson<ResponseResultRpy<List<DefenseStates>?>>(it, DefenseStatesListTypeToken().type)
        }
    }

    /**
     * 通过SN重命名绑定设备
     * 此函数包括两个步骤：首先修改设备的平台信息，然后修改推送配置中的设备名称
     * @param sn 设备的序列号
     * @param devName 设备的新名称
     * @return 返回操作结果码，成功则为ERRCODE_SUCCESS_200
     */
    suspend fun renameBindDevice(
        sn: String,
        devName: String,
    ): Int {
        var retCode = 100999
        // 构造请求体
        val jsonData =
            buildJsonParams(
                "sn" to sn,
                "devName" to devName,
            )
        // 首次修改的操作
        val response1 = netRequest("/resource/device/rename", jsonData, NetRequester.instance)
        // If this reply has no data, retCode stays 100999, which is not 200, so the method returns
        // 100999 without sending the second request.
        response1.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, RenameDeviceReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        // 首次修改失败的处理
        if (retCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            logInfo(TAG, "renameBindDevice failed $sn response: ${response1.data.maskPassword()} ")
            return retCode
        }
        // 构造新的请求体，用于修改推送配置中的设备名称
        val jsonData2 =
            buildJsonParams(
                "sn" to sn,
                "devId" to sn,
                "name" to devName,
            )
        val response2 = netRequest("/user/device/push-config/device-name/edit", jsonData2, NetRequester.instance)
        logInfo(TAG, "renameBindDevice $sn response: ${response2.data.maskPassword()}")
        // When this reply parses with a code, that code replaces the 200 from the first step as
        // the result.
        response2.data?.let {
            val resp: ResponseResultRpy<Unit>? =
                GsonUtils.gson.fromJson(it, PushConfigDeviceNameReplyTypeToken().type)
            resp?.basic?.code?.let {
                retCode = it
            }
        }
        return retCode
    }

    /**
     * 请求设备列表
     * 此函数通过NetRequester2实例发送请求到设备列表API，以获取设备信息列表
     *
     * @return Pair<Int, List<DeviceInfo>?> 结果码和转换后的设备列表
     */
    suspend fun requestDeviceList(): Pair<Int, List<DeviceInfo>?> {
        // 发送请求并获取响应
        val response = netRequest("/user/device/list", "{}", NetRequester.instance)
        logInfo(TAG, "requestDeviceList response: ${response.data.maskPassword()}")

        response.data?.let { jsonStr ->
            val resp = GsonUtils.gson.fromJson<ResponseResultRpy<List<DevBeanRpy>?>?>(jsonStr, DevBeanListTypeToken().type)
            val ret = resp?.basic?.code ?: 100999
            // Each DevBeanRpy is mapped through toDeviceInfo; the list is null, not empty, when
            // the reply has no data field.
            val list = resp?.data?.map { it.toDeviceInfo() }
            return Pair(ret, list)
        }
        return Pair(100999, null)
    }

    /**
     * 请求其他来源的分享设备列表
     *
     * 此函数通过NetRequester2实例发起请求，请求指定过滤条件下的分享设备列表
     *
     * @param snList 设备的序列号列表，用于筛选特定设备的分享情况
     * @return Pair<Int, List<ChannelShareBean>?> 结果码和分享设备列表，失败时列表为空
     */
    suspend fun requestShareFromOtherDevices(
        snList: List<Int>?,
        deviceOnly: Boolean,
    ): Pair<Int, List<ChannelShareBean>?> {
        // Asks for page 0 with a page size of 1000 and sends no further pages, so only records on
        // that first page are returned.
        val jsonData =
            buildJsonParams(
                "filterDevType" to deviceOnly,
                "resourceTypes" to snList,
                "pageNum" to 0,
                "pageSize" to 1000,
            )
        val response =
            netRequest("/resource/channel/share/from-other/list", jsonData, NetRequester.instance)
        logInfo(TAG, "getShareDevices response: ${response.data.maskPassword()}")
        response.data?.let {
            logInfo(TAG, "getShareDevices sssssssssss")
            val resp: ResponseResultRpy<ChannelShareListRpy?>? =
                GsonUtils.gson.fromJson(it, ChannelShareListTypeToken().type)
            logInfo(TAG, "getShareDevices ChannelShareListRpy: $resp")
            val ret = resp?.basic?.code ?: 100999
            // A non-200 code yields an empty list instead of any records, so callers can iterate
            // the second element without a null check; a 200 reply with null records also yields
            // an empty list.
            if (ret != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                return Pair(ret, emptyList())
            } else {
                return Pair(ret, resp?.data?.records ?: emptyList())
            }
        }
        // Reached only when the reply has no data at all.
        return Pair(100999, emptyList())
    }
}
