/*
 * Wraps the installer-side cloud partner API: site types and site create, update, delete and
 * detail; device binding and bind checks; channel sharing and device transfer; records for devices
 * that are not bound; and accepting or deleting shares. Each method builds a JSON body, either
 * with buildJsonBody, by Gson-serializing a request bean, or as a JsonArray. It then passes a
 * request block to NetRequester.instance.doJNITimeOutRequest with the timeout value 50 * 1000L and
 * logs the body after maskPassword. Most methods then parse the body into ResponseResultRpy<T>
 * through a TypeToken and report basic.code, falling back to 100999, either as a return value or
 * through a callback. The methods are suspend functions, so they must be called from a coroutine,
 * and they share no state except the singleton requester.
 */
package com.sdk.func.installerdevicemanager.impl

import app.core.AppFileUtils as AppUtils
import com.sdk.devicemanager.intf.ResultCallback
import com.sdk.devicemanager.intf.ResultCallback2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sdk.common.utils.GsonUtils
import com.sdk.func.installerdevicemanager.bean.SiteInfo
import com.sdk.func.installerdevicemanager.bean.SiteTypeBean
import com.sdk.func.installerdevicemanager.dao.DeviceInfo
import com.sdk.func.installerdevicemanager.net.NetRequester
import com.sdk.func.installerdevicemanager.net.reqBean.AcceptShareReq
import com.sdk.func.installerdevicemanager.net.reqBean.CanShareChannelReq
import com.sdk.func.installerdevicemanager.net.reqBean.ShareChannelReq
import com.sdk.func.installerdevicemanager.net.reqBean.ShareInfo
import com.sdk.func.installerdevicemanager.net.reqBean.TransferReq
import com.sdk.func.installerdevicemanager.net.rpyBean.BasicRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.CanShareDevice
import com.sdk.func.installerdevicemanager.net.rpyBean.DeviceBindCheckRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.DeviceBindRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.DeviceDetailInfoRpy
import com.sdk.func.installerdevicemanager.net.rpyBean.ResponseResultRpy
import com.beldevo.opensslsdk.OpensslSDK
import logging2.AppLogger

/**
 * Holds no fields of its own and reads NetRequester.instance on every call, so separate instances
 * behave the same and calls do not depend on each other's order.
 */
class CloudOperater {
    companion object DeviceOperaterCompanion {

        const val defaultCode = 0

        /**
         * Collects the pairs into a HashMap before serializing, so a repeated key keeps only its
         * last value: ("a" to 1, "a" to 2) sends only a=2. Key order in the output follows the
         * map, not the argument order.
         */
        internal fun buildJsonBody(vararg pairs: Pair<String, Any?>): String {
            val map = HashMap<String, Any?>()
            for (pair in pairs) {
                map[pair.first] = pair.second
            }
            return GsonUtils.toJsonWithMapper(map)
        }

        // Strips password fields from JSON before it is logged
        internal fun maskPassword(s: String?): String {
            // Matches only the compact form "password":"value", with no whitespace around the
            // colon and a string value, and removes the whole pair. For example,
            // {"a":1,"password":"x"} is logged as {"a":1,}, and a numeric value such as
            // "password":5 is not matched.
            val regex = "\"(password|devicePassword)\":\"[^\"]*\"".toRegex()
            // A null input gives an empty string, so callers can pass response.data directly even
            // when the request produced no body.
            return (s ?: "").replace(regex, "")
        }
    }

    /**
     * Sends the empty object "{}" and passes both the code and the parsed List<SiteTypeBean> to
     * the callback. With no body, the callback gets 100999 and null.
     */
    suspend fun getSiteTypeList(callback: ResultCallback2) {
        var errCode = 100999
        var data : Any? = null
        val requester = NetRequester.instance
        // Suspends until the block finishes or the 50000 timeout value is reached. The returned
        // data is the response body string, which is null when there is nothing to parse.
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/installer/site-type/list", "{}") }
        )
        AppLogger.logInfo("CloudOperater", "getSiteTypeList response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<List<SiteTypeBean>>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<List<SiteTypeBean>>>() {}.type
            )
            // A body that parses but lacks basic or basic.code leaves errCode at 100999, although
            // data may still be filled from the same response.
            resultResponse?.basic?.code?.let { errCode = it }
            data = resultResponse?.data
        }
        callback.invoke(errCode, data)
    }

    /**
     * The arguments go out under different keys: userName as snPlain, code as sn, and deviceId as
     * code. Callers must pass them in parameter order, not by matching names to keys. The returned
     * map is never null; it is empty when no data arrived.
     */
    suspend fun bindDevice(userName: String, code: String, deviceId: String, devName: String, siteId: String): Pair<Int, Any?> {
        var errCode = 100999
        val resultData = LinkedHashMap<String, Any?>()
        val json = buildJsonBody(
            "snPlain" to userName,
            "sn" to code,
            "devName" to devName,
            "code" to deviceId,
            "siteId" to siteId
        )
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/device/bind", json) }
        )
        AppLogger.logInfo("CloudOperater", "bindDevice $code response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<DeviceBindRpy>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<DeviceBindRpy>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
            val data = resultResponse?.data
            if (data != null) {
                // The LinkedHashMap keeps insertion order, so consumers see nickname, email, phone
                // and userId in that order. A null field is still stored under its key.
                resultData["nickname"] = data.nickname
                resultData["email"] = data.email
                resultData["phone"] = data.phone
                resultData["userId"] = data.userId
            }
        }
        return Pair(errCode, resultData)
    }

    /**
     * Serializes a ShareChannelReq bean rather than a pair list. The response data is typed as
     * String and ignored, so the callback receives only the code.
     */
    suspend fun shareChannelList(acceptUser: String, shareList: List<ShareInfo>, callback: ResultCallback) {
        var errCode = 100999
        val reqInfo = ShareChannelReq()
        reqInfo.acceptUser = acceptUser
        reqInfo.shareList = shareList
        val json = GsonUtils.gson.toJson(reqInfo)
        AppLogger.logInfo("CloudOperater", "shareChannelList json:$json")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/channels/share", json) }
        )
        // With no body, the callback still runs, once, with 100999.
        AppLogger.logInfo("CloudOperater", "shareChannelList  response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<String>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<String>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
        }
        callback.invoke(errCode)
    }

    /**
     * Same flow as shareChannelList but with a TransferReq carrying the serial list. Only the code
     * reaches the callback.
     */
    suspend fun transferDeviceList(acceptUser: String, snList: List<String>, callback: ResultCallback) {
        var errCode = 100999
        val reqInfo = TransferReq()
        reqInfo.acceptUser = acceptUser
        reqInfo.snList = snList
        val json = GsonUtils.gson.toJson(reqInfo)
        AppLogger.logInfo("CloudOperater", "transferDeviceList json:$json")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/devices/transfer", json) }
        )
        AppLogger.logInfo("CloudOperater", "transferDeviceList  response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<String>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<String>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
        }
        callback.invoke(errCode)
    }

    /**
     * The target account goes into CanShareChannelReq.targetUserName. The callback gets the code
     * plus the parsed List<CanShareDevice>, or null data when the body is missing or has no data.
     */
    suspend fun getCanShareDeviceList(userName: String, snList: List<String>, callback: ResultCallback2) {
        var errCode = 100999
        var data: Any? = null
        val reqInfo = CanShareChannelReq()
        reqInfo.targetUserName = userName
        reqInfo.snList = snList
        val json = GsonUtils.gson.toJson(reqInfo)
        AppLogger.logInfo("CloudOperater", "getCanShareDeviceList json:$json")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/channels/list-shareable", json) }
        )
        AppLogger.logInfo("CloudOperater", "getCanShareDeviceList  response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<List<CanShareDevice>>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<List<CanShareDevice>>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
            data = resultResponse?.data
        }
        callback.invoke(errCode, data)
    }

    /**
     * Returns the code directly instead of using a callback. siteTypeId is sent as a JSON number
     * and all other fields as strings.
     */
    suspend fun createSite(siteName: String,
                           siteTypeId: Int,
                           country: String,
                           province: String,
                           city: String,
                           location: String,
                           contact: String,
                           phone: String,
                           remark: String
    ): Int {
        var errCode = 100999
        val json = buildJsonBody(
            "siteName" to siteName,
            "siteTypeId" to siteTypeId,
            "country" to country,
            "province" to province,
            "city" to city,
            "location" to location,
            "contact" to contact,
            "phone" to phone,
            "remark" to remark
        )
        AppLogger.logInfo("CloudOperater", "createSite json:$json")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/installer/site/create", json) }
        )
        AppLogger.logInfo("CloudOperater", "createSite $ response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<String>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<String>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
        }
        return errCode
    }

    /**
     * Sends the same keys as createSite plus id and reports through a callback instead of a return
     * value. The server tells create from update only by the endpoint path.
     */
    suspend fun updateSite(id: String,
                           siteName: String,
                           siteTypeId: Int,
                           country: String,
                           province: String,
                           city: String,
                           location: String,
                           contact: String,
                           phone: String,
                           remark: String,
                           callback: ResultCallback
    ) {
        var errCode = 100999
        val json = buildJsonBody(
            "id" to id,
            "siteName" to siteName,
            "siteTypeId" to siteTypeId,
            "country" to country,
            "province" to province,
            "city" to city,
            "location" to location,
            "contact" to contact,
            "phone" to phone,
            "remark" to remark
        )
        AppLogger.logInfo("CloudOperater", "updateSite json:$json")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/installer/site/update", json) }
        )
        AppLogger.logInfo("CloudOperater", "updateSite $ response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<String>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<String>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
        }
        callback.invoke(errCode)
    }

    /**
     * Sends only siteId. A missing body reaches the callback as 100999.
     */
    suspend fun deleteSite(siteId: String, callback: ResultCallback) {
        var errCode = 100999
        val json = buildJsonBody(
            "siteId" to siteId
        )
        AppLogger.logInfo("CloudOperater", "deleteSite json:$json")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/installer/site/delete", json) }
        )
        AppLogger.logInfo("CloudOperater", "deleteSite  response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<String>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<String>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
        }
        callback.invoke(errCode)
    }

    /**
     * Parses data as a single SiteInfo. The callback gets the code and that object, or null data.
     */
    suspend fun getSiteDetail(siteId: String, callback: ResultCallback2) {
        var errCode = 100999
        var data: Any? = null
        val json = buildJsonBody(
            "siteId" to siteId
        )
        AppLogger.logInfo("CloudOperater", "getSiteDetail json:$json")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/installer/site/detail", json) }
        )
        AppLogger.logInfo("CloudOperater", "getSiteDetail response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<SiteInfo>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<SiteInfo>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
            data = resultResponse?.data
        }
        callback.invoke(errCode, data)
    }

    /**
     * Unlike the other methods, returns the whole parsed response rather than a code, so the
     * caller must read basic.code itself. The result is null when no body arrived, and its data
     * may be null because the type argument is nullable.
     */
    suspend fun getBindDevDetail(sn: String, returnChl: Boolean): ResponseResultRpy<DeviceDetailInfoRpy?>? {
        var data: ResponseResultRpy<DeviceDetailInfoRpy?>? = null
        val json = buildJsonBody(
            "sn" to sn,
            "returnChl" to returnChl
        )
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/devices/get", json) }
        )
        // Logs the body length as well, so a very large detail response can be spotted even when
        // the content is long.
        AppLogger.logInfo("CloudOperater", "getBindDevDetail--len:${response.data?.length}, content:${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            data = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<DeviceDetailInfoRpy?>>() {}.type
            )
        }
        return data
    }

    /**
     * Builds a JSON array holding one object, unlike the other endpoints, which take a plain
     * object. passwordType and httpsStatus are always sent as 0.
     */
    suspend fun addNoBindDevice(deviceInfo: DeviceInfo): Int {
        var errCode = 100999
        val array = JsonArray()
        val obj = JsonObject()
        obj.addProperty("siteId", deviceInfo.siteId)
        obj.addProperty("deviceName", deviceInfo.name)
        obj.addProperty("deviceAddress", deviceInfo.address)
        obj.addProperty("devicePort", deviceInfo.port)
        obj.addProperty("passwordType", 0)
        obj.addProperty("deviceUuid", deviceInfo.deviceId)
        obj.addProperty("deviceUserName", deviceInfo.userName)
        obj.addProperty("httpsStatus", 0)
        obj.addProperty("createdAt", deviceInfo.createTime)
        obj.addProperty("deviceSn", deviceInfo.plainSn)
        // The password is encoded as UTF-8 and encrypted with AppUtils.encryptKey into Base64
        // bytes. The !! makes a null result throw out of this suspend function instead of
        // returning an error code, and no request is sent in that case.
        val passwordBytes = deviceInfo.password.toByteArray(Charsets.UTF_8)
        val encryptedPassword = OpensslSDK.instance.AESEncryptToBase64(passwordBytes, passwordBytes.size, AppUtils.encryptKey)!!
        // trim drops any surrounding whitespace from the decoded Base64 text, so only the encoded
        // value is sent.
        obj.addProperty("devicePassword", String(encryptedPassword, Charsets.UTF_8).trim())
        array.add(obj)
        val json = array.toString()
        // maskPassword removes the devicePassword pair before logging, but only because the
        // JsonArray output has no spaces around the colon.
        AppLogger.logInfo("CloudOperater", "addNoBindDevice json:${maskPassword(json)}")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/installer/device/add", json) }
        )
        AppLogger.logInfo("CloudOperater", "addNoBindDevice ${deviceInfo.deviceId} response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<String>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<String>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
        }
        return errCode
    }

    /**
     * Encrypts the password the same way as addNoBindDevice before building the body, and
     * identifies the record by installerDeviceId. A null encryption result throws here too.
     */
    suspend fun modifyNoBindDeviceInfo(deviceInfo: DeviceInfo): Int {
        var errCode = 100999
        val passwordBytes = deviceInfo.password.toByteArray(Charsets.UTF_8)
        val encryptedPassword = OpensslSDK.instance.AESEncryptToBase64(passwordBytes, passwordBytes.size, AppUtils.encryptKey)!!
        val json = buildJsonBody(
            "siteId" to deviceInfo.siteId,
            "installerDeviceId" to deviceInfo.installerDeviceId,
            "deviceUserName" to deviceInfo.userName,
            "deviceName" to deviceInfo.name,
            "devicePassword" to String(encryptedPassword, Charsets.UTF_8).trim()
        )
        // The log tag reads modifyDeviceInfo, so search for that name, not the method name, when
        // reading logs.
        AppLogger.logInfo("CloudOperater", "modifyDeviceInfo json:${maskPassword(json)}")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/installer/device/update", json) }
        )
        AppLogger.logInfo("CloudOperater", "modifyDeviceInfo ${deviceInfo.deviceId} response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<String>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<String>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
        }
        return errCode
    }

    /**
     * Uses the same update endpoint as modifyNoBindDeviceInfo but sends deviceSn and no
     * installerDeviceId or password. The request body alone tells the two kinds of update apart.
     */
    suspend fun modifyBindDeviceCode(deviceInfo: DeviceInfo): Int {
        var errCode = 100999
        val json = buildJsonBody(
            "siteId" to deviceInfo.siteId,
            "deviceName" to deviceInfo.name,
            "deviceSn" to deviceInfo.sn
        )
        AppLogger.logInfo("CloudOperater", "modifyBindDeviceCode json:$json")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/installer/device/update", json) }
        )
        AppLogger.logInfo("CloudOperater", "modifyBindDeviceCode ${deviceInfo.sn} response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<String>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<String>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
        }
        return errCode
    }

    /**
     * Sends only installerDeviceId and returns the code, or 100999 when there is no body.
     */
    suspend fun deleteNoBindDevice(installerDeviceId: String): Int {
        var errCode = 100999
        val json = buildJsonBody(
            "installerDeviceId" to installerDeviceId
        )
        AppLogger.logInfo("CloudOperater", "deleteNoBindDevice json:$json")
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/installer/device/delete", json) }
        )
        AppLogger.logInfo("CloudOperater", "deleteNoBindDevice $installerDeviceId response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<String>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<String>>() {}.type
            )
            resultResponse?.basic?.code?.let { errCode = it }
        }
        return errCode
    }

    /**
     * The single id is wrapped in a one-element list under snList, so the response list is
     * expected to hold at most one relevant entry.
     */
    suspend fun checkBindDevice(installerDeviceId: String): Int {
        var errCode = 100999
        val json = buildJsonBody(
            "snList" to listOf(installerDeviceId)
        )
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/partner-api/device/bind/check", json) }
        )
        AppLogger.logInfo("CloudOperater", "checkBind $installerDeviceId response: ${maskPassword(response.data as? String?)}")
        // Worked cases: data [{code:"0"}] gives 0. Null data with basic.code 401 gives 401. Null
        // data with basic.code 200 gives 100101. Data [{code:null}] with basic.code 500 also gives
        // 100101, because basic.code is used only when data is null.
        response.data?.let { body ->
            val resultResponse: ResponseResultRpy<List<DeviceBindCheckRpy>>? = GsonUtils.gson.fromJson(
                body,
                object : TypeToken<ResponseResultRpy<List<DeviceBindCheckRpy>>>() {}.type
            )
            // The result comes from the first entry's own code string, not from basic.code, unless
            // the server sent a non-200 code with no data; that code is kept. A body with an empty
            // list or a non-numeric code gives 100101, and no body at all keeps 100999, so callers
            // can tell the two apart.
            errCode = resultResponse?.data?.firstOrNull()?.code?.toIntOrNull()
                ?: resultResponse?.basic?.code?.takeIf { resultResponse?.data == null && it != 200 } ?: 100101
        }
        return errCode
    }

    /**
     * An empty list returns 100999 at once, without any request, so it cannot be told apart from a
     * missing response. The endpoint sits under /resource, not /partner-api.
     */
    suspend fun acceptShareDevices(snList: List<String>): Int {
        var errCode = 100999
        if (snList.isEmpty()) {
            return errCode
        }
        // The JSON shape depends on the count: one serial is sent as AcceptShareReq.Device, and
        // two or more as AcceptShareReq.Devices.
        val json = if (snList.size > 1) {
            GsonUtils.gson.toJson(AcceptShareReq.Devices(snList))
        } else {
            GsonUtils.gson.toJson(AcceptShareReq.Device(snList.first()))
        }
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/resource/channel/share/accept", json) }
        )
        AppLogger.logInfo("CloudOperater", "acceptShareDevices response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse = GsonUtils.gson.fromJson<ResponseResultRpy<BasicRpy>>(body, object : TypeToken<ResponseResultRpy<BasicRpy>>() {}.type)
            AppLogger.logInfo("CloudOperater", "acceptShareDevices: $resultResponse")
            // Assigns directly, so a body without basic.code resets errCode to 100999 rather than
            // keeping a previous value.
            errCode = resultResponse?.basic?.code ?: 100999
        }
        return errCode
    }

    /**
     * Always uses AcceptShareReq.Devices, even for a single serial, unlike acceptShareDevices. An
     * empty list returns 100999 without a request.
     */
    suspend fun deleteShareDevices(snList: ArrayList<String>): Int {
        var errCode = 100999
        if (snList.isEmpty()) {
            return errCode
        }
        val model = AcceptShareReq.Devices(snList)
        val json = GsonUtils.gson.toJson(model)
        val requester = NetRequester.instance
        val response = requester.doJNITimeOutRequest(
            timeout = 50 * 1000L,
            block = { requester.netRequest("/resource/channel/share/delete", json) }
        )
        AppLogger.logInfo("CloudOperater", "deleteShareDevices response: ${maskPassword(response.data as? String?)}")
        response.data?.let { body ->
            val resultResponse = GsonUtils.gson.fromJson<ResponseResultRpy<BasicRpy>>(body, object : TypeToken<ResponseResultRpy<BasicRpy>>() {}.type)
            // A missing basic or code in a parsed body gives the same 100999 as no body at all.
            errCode = resultResponse?.basic?.code ?: 100999
        }
        return errCode
    }

}
