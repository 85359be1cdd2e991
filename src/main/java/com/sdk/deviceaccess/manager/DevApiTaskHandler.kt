/*
 * Sends XML API requests to a device over NetClientProtocol and turns the replies into results for
 * the waiting command. requestDevApi wraps a request type and body in a DevApiTask and passes it
 * to addTask. doTask builds the request text from the task's CommandMessage or, per DevApiType,
 * from the QUERY_INFO_TYPE template, then starts an API transport with this handler as the
 * listener. OnNetClientTaskData cuts the reply down and deserializes it by type, which serves only
 * as a success check, and then hands the full reply text to the command held by the
 * ApiTaskCmdController. Failures go to onApiTaskError instead.
 */
package com.sdk.deviceaccess.manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.deviceaccess.bean.task.BaseTask
import com.sdk.deviceaccess.bean.task.DevApiTask
import com.sdk.deviceaccess.cons.CMDState
import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.control.BaseTaskCmdController
import com.sdk.deviceaccess.devapi.DevApiType
import com.sdk.deviceaccess.devapi.request.ApiCustomReq
import com.sdk.deviceaccess.devapi.request.DevApiRequest
import com.sdk.deviceaccess.devapi.result.ApiCustomResult
import com.sdk.deviceaccess.devapi.result.ApiTransportResult
import com.sdk.deviceaccess.devapi.result.BaseResult
import com.sdk.deviceaccess.devapi.result.CruisesResult
import com.sdk.deviceaccess.devapi.result.DeviceBasicConfig
import com.sdk.deviceaccess.devapi.result.PresetsResult
import com.sdk.deviceaccess.devapi.result.StreamQualityResult
import com.sdk.deviceaccess.devapi.result.SupportChlTalkResult
import com.sdk.deviceaccess.devapi.result.SupportPtzResult
import com.sdk.deviceaccess.devapi.result.SupportSystemCaps
import com.beldevo.netclientprotocol.NetClientProtocol
import connect.ApiCmd
import connect.CommandMessage
import command.CommandClient
import deviceapi.DeviceApiTaskObserver
import logging2.AppLogger
import net.melnerex.XmlUtils
import app.support.SupportUtils
import java.util.Locale

/**
 * Format template filled in order with the command URL for the cmdContent attribute, the same URL
 * for the inner request's url attribute, and the XML placed inside the inner request element; an
 * empty third argument leaves the inner request element empty.
 */
private const val QUERY_INFO_TYPE =
    "<?xml version='1.0' encoding='utf-8'?><request><cmdContent cmdUrl=\"%s\"><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request></cmdContent></request>"

class DevApiTaskHandler(deviceAccessManager: DeviceAccessManager) : BaseTaskManager(
    deviceAccessManager
) {
    override fun OnNetClientTaskData(dwTaskId: Int, data: ByteArray?, dwDataLen: Int, pUserParam: Any?) {
        val logMessage = "OnNetClientTaskData dwTaskId$dwTaskId" +
                " , dwDataLen:$dwDataLen" +
                " , pUserParam:" +
                "$pUserParam" +
                " ， currentThread:id = ${Thread.currentThread().getId()},data=" +
                Thread.currentThread()
        AppLogger.logDebug(logTag, logMessage)
        // Ids not found in runningTasks are dropped without any callback.
        val task = runningTasks[dwTaskId] as BaseTask?
        if (null != task) {
            val devId = task.devId
            deviceAccessManager.markDevActive(devId)
            val taskId = task.taskId
            // One-shot tasks leave the running set before any observer runs, so a later callback
            // with the same id finds nothing.
            if (task.isOnceTask) {
                removeTask(task)
            }
            if (task is DevApiTask<*>) {
                val devApiTask = task
                var baseResult: BaseResult? = null
                // The reply text from its XML declaration on, which the command is handed.
                var responseStr = ""
                if (null != data) {
                    // Kotlin decodes the whole array as UTF-8; dwDataLen is only logged and is not
                    // used to trim the text.
                    var message = String(data)
                    var findXmlFlag = "-----ParseXML-----task = $devApiTask,devApiType = ${devApiTask.devApiRequest?.devApiType},strMessage = ${if (message.isEmpty()) message else message}"
                    AppLogger.logInfo(logTag, findXmlFlag)
                    val findXml = "<?xml"
                    // Any bytes before the first "<?xml" are dropped, and text without a
                    // declaration is kept whole. For "ab<?xml ..." the index is 2, so the text
                    // starts at the declaration.
                    val firstError = message.indexOf(findXml)
                    if (firstError != -1) {
                        message = message.substring(firstError)
                    }
                    // This is saved before the envelope cutting below, so the command later
                    // receives the whole XML reply, even for types whose result is parsed from the
                    // cut-down part.
                    responseStr = message
                    if (
                        devApiTask.devApiRequest?.devApiType == DevApiType.API_CUSTOM ||
                        devApiTask.devApiRequest?.devApiType == DevApiType.API_POST
                    ) {
                        // Custom and POST replies are parsed whole, with no envelope cutting and
                        // no success check here.
                        baseResult = ApiCustomResult.deserialize(message)
                    } else if (devApiTask.devApiRequest?.devApiType == DevApiType.TYPE_NULL) {
                        baseResult = ApiTransportResult.deserialize(message)
                    } else {
                        // Cut the payload out of the cmdContent envelope, then out of its response element
                        val FLAG_START = "<cmdContent"
                        val FLAG_END = "</cmdContent>"
                        val FLAG_END_LENGTH = 13
                        // Example: with "<cmdContent" at 5 and "</cmdContent>" at 40, end becomes
                        // 53 (13 is the length of the closing tag), and substring(5, 53) keeps
                        // both tags and drops what follows. If either tag is missing or they are
                        // out of order, the text is left as it was.
                        val start = message.indexOf(FLAG_START)
                        var end = message.indexOf(FLAG_END)
                        if (start != -1 && end != -1 && end > start) {
                            end += FLAG_END_LENGTH
                            message = message.substring(start, end)
                            val redirectFlagStart = "<response"
                            val redirectFlagEnd = "</response>"
                            val redirectFlagLengh = 11
                            val redirectStart = message.indexOf(redirectFlagStart)
                            val redirectEnd = message.indexOf(redirectFlagEnd)
                            if (redirectStart != -1 && redirectEnd != -1 && redirectEnd > redirectStart) {
                                // The 11 added is the length of "</response>", so the slice ends
                                // right after the closing tag; without a response element the
                                // whole cmdContent block is kept.
                                message = message.substring(redirectStart, redirectEnd + redirectFlagLengh)
                            }
                        }
                        // Only a reply that XmlUtils.isSuccess accepts is deserialized; otherwise
                        // baseResult stays null and the observer is told -1 below.
                        val errCode = XmlUtils.isSuccess(message)
                        if (errCode) {
                            // Each typed result is built with the task's channel index; a type not
                            // listed here gives null, which is then reported as an error.
                            when (devApiTask.devApiRequest?.devApiType) {
                                DevApiType.API_SUPPORT_SYSTEM_CAPS ->
                                    baseResult = SupportSystemCaps.deserialize(message, devApiTask.chIndex)
                                DevApiType.API_DEVICE_BASIC ->
                                    baseResult = DeviceBasicConfig.deserialize(message, devApiTask.chIndex)
                                DevApiType.API_DEVICE_PRESETS ->
                                    baseResult = PresetsResult.deserialize(message, devApiTask.chIndex)
                                DevApiType.API_DEVICE_CRUISES ->
                                    baseResult = CruisesResult.deserialize(message, devApiTask.chIndex)
                                DevApiType.API_STREAM_QUALITY ->
                                    baseResult = StreamQualityResult.deserialize(message, devApiTask.chIndex)
                                DevApiType.API_SUPPORT_PTZ ->
                                    baseResult = SupportPtzResult.deserialize(message, devApiTask.chIndex)
                                DevApiType.API_SUPPORT_CHANNEL_TALK ->
                                    baseResult = SupportChlTalkResult.deserialize(message, devApiTask.chIndex)
                                else -> baseResult = null
                            }
                        }
                    }
                }
                // A null result covers a null data array, a rejected reply, an unlisted type and
                // any deserializer that returns null. The observer must be an
                // ApiTaskCmdController, or the cast throws.
                if (null == baseResult) {
                    val errApiTaskObserver = devApiTask.deviceApiTaskObserver
                    if (null != errApiTaskObserver) {
                        (errApiTaskObserver as ApiTaskCmdController).onApiTaskError(taskId, -1)
                    }
                } else {
                    val deviceApiTaskObserver = devApiTask.deviceApiTaskObserver
                    if (null != deviceApiTaskObserver) {
                        val apiTaskCmdController: BaseTaskCmdController =
                            deviceApiTaskObserver as ApiTaskCmdController
                        // The controller hands back the command registered under taskId and
                        // forgets it; if none is registered, the reply is dropped silently. The
                        // parsed baseResult is not passed on: it only chooses between this path
                        // and the error path.
                        val apiCmd = apiTaskCmdController.removeTask(taskId) as ApiCmd?
                        if (null != apiCmd) {
                            val commandClient = apiCmd as CommandClient
                            // The command parses responseStr itself and is marked finish only
                            // after handleResponse returns.
                            commandClient.handleResponse(responseStr)
                            commandClient.state = CMDState.finish
                        }
                    }
                }
            } else {
                // A task that is not a DevApiTask gets the raw bytes on its stream observer, with
                // no parsing.
                val deviceStreamTaskObserver = task.deviceStreamTaskObserver
                deviceStreamTaskObserver?.onStreamTaskSuccess(taskId, data, dwDataLen)
            }
            if (task.isOnceTask) {
                // Clears the one-shot task's stream observer after the callback; the API observer
                // is left in place.
                task.deviceStreamTaskObserver = null
            }
        }
    }

    override fun OnNetClientTaskErr(dwTaskId: Int, dwErrCode: Int, pUserParam: Any?) {
        val logMessage = "OnNetClientTaskErr dwTaskId$dwTaskId" +
                " , dwErrCode:$dwErrCode" +
                " , pUserParam:" +
                "$pUserParam"
        AppLogger.logDebug(logTag, logMessage)
        val task = runningTasks[dwTaskId] as BaseTask?
        if (null != task) {
            val devId = task.devId
            deviceAccessManager.markDevActive(devId)
            // A 200 code counts as no error here: the task stays registered and nothing is
            // reported.
            if (dwErrCode != DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                val taskId = task.taskId
                if (task.isOnceTask) {
                    removeTask(task)
                }
                if (task is DevApiTask<*>) {
                    val devApiTask = task
                    val deviceApiTaskObserver = devApiTask.deviceApiTaskObserver
                    if (null != deviceApiTaskObserver) {
                        (deviceApiTaskObserver as ApiTaskCmdController).onApiTaskError(taskId, dwErrCode)
                    }
                } else {
                    val deviceStreamTaskObserver = task.deviceStreamTaskObserver
                    deviceStreamTaskObserver?.onStreamTaskError(taskId, dwErrCode)
                }
                if (task.isOnceTask) {
                    task.deviceStreamTaskObserver = null
                }
            }
        }
    }

    override fun doTask(task: BaseTask): Int {
        var dwTaskId = 0
        if (task is DevApiTask<*>) {
            var mxlContent = ""
            val devApiType = task.devApiRequest?.devApiType
            // A CommandMessage supplied with the task takes precedence: it builds the whole
            // request from the device type, and devApiType is not consulted.
            val dHandlerMXLTool = task.dHandlerCallback
            if (null != dHandlerMXLTool) {
                mxlContent = dHandlerMXLTool.buildRequest(task.devType)
            } else {
                // Inside the constant branches devApiType has matched a value, so the !! there
                // never sees null; a null request type falls to the else branch.
                when (devApiType) {
                    DevApiType.API_DEVICE_BASIC -> {
                        mxlContent = String.format(
                            Locale.US,
                            QUERY_INFO_TYPE,
                            devApiType!!.url(),
                            devApiType.url(),
                            ""
                        )
                    }

                    DevApiType.API_DEVICE_PRESETS, DevApiType.API_DEVICE_CRUISES -> {
                        val guid: GUID = GUID.GetNullGUID()
                        // The channel goes into Data1 of an otherwise null GUID, so channel 3
                        // gives a GUID whose Data1 is 3, written in braces as chlId.
                        guid.Data1 = task.chIndex.toLong()
                        val content =
                            " <condition><chlId>{" + guid.GetGuidString() + "}</chlId></condition>"
                        mxlContent = String.format(
                            Locale.US,
                            QUERY_INFO_TYPE,
                            devApiType!!.url(),
                            devApiType.url(),
                            content
                        )
                    }

                    // Same channel condition as presets and cruises, plus a requireField list that
                    // limits the reply to the sub-stream fields.
                    DevApiType.API_STREAM_QUALITY -> {
                        val guidStr: GUID = GUID.GetNullGUID()
                        guidStr.Data1 = task.chIndex.toLong()
                        val streamContent = "<condition><chlId>{" + guidStr.GetGuidString() +
                                "}</chlId></condition><requireField><subCaps/><sub/><subStreamQualityNote/></requireField>"
                        mxlContent = String.format(
                            Locale.US,
                            QUERY_INFO_TYPE,
                            devApiType!!.url(),
                            devApiType.url(),
                            streamContent
                        )
                    }

                    // Both support queries list channel nodes with an empty condition and request
                    // only the named per-channel fields.
                    DevApiType.API_SUPPORT_PTZ -> {
                        mxlContent = String.format(
                            Locale.US,
                            QUERY_INFO_TYPE,
                            devApiType!!.url(),
                            devApiType.url(),
                            "<types><nodeType><enum>chls</enum><enum>sensors</enum><enum>alarmOuts</enum></nodeType></types><nodeType type=\"nodeType\">chls</nodeType><condition></condition><requireField><name/><chlIndex/><chlType/><name/><chlType/><protocolType/><supportPtz/><supportPTZGroupTraceTask/></requireField>"
                        )
                    }

                    DevApiType.API_SUPPORT_CHANNEL_TALK -> {
                        mxlContent = String.format(
                            Locale.US,
                            QUERY_INFO_TYPE,
                            devApiType!!.url(),
                            devApiType.url(),
                            "<types><nodeType><enum>chls</enum><enum>sensors</enum><enum>alarmOuts</enum></nodeType></types><nodeType type=\"nodeType\">chls</nodeType><condition></condition><requireField><name/><chlIndex/><supportTalkback/></requireField>"
                        )
                    }

                    DevApiType.API_CUSTOM -> {
                        var customUrl = ""
                        val customReq: String
                        // A reqBean that is not an ApiCustomReq leaves URL and content empty, but
                        // the template still yields non-empty text, so a request is sent anyway.
                        if (task.devApiRequest?.reqBean is ApiCustomReq) {
                            val apiCustomReq = task.devApiRequest?.reqBean as ApiCustomReq
                            customUrl = apiCustomReq.reqUrl
                            customReq = apiCustomReq.reqContent
                        } else {
                            customReq = ""
                        }
                        mxlContent = String.format(
                            Locale.US,
                            QUERY_INFO_TYPE,
                            customUrl,
                            customUrl,
                            customReq
                        )
                    }

                    DevApiType.API_POST -> {
                        var postUrl = ""
                        val postReq: String
                        if (task.devApiRequest?.reqBean is ApiCustomReq) {
                            val apiPostReq = task.devApiRequest?.reqBean as ApiCustomReq
                            postUrl = apiPostReq.reqUrl
                            postReq = apiPostReq.reqContent
                        } else {
                            postReq = ""
                        }
                        // POST requests bypass the template: the device id, URL and body go to
                        // SupportUtils.buildHttpPostRequest.
                        mxlContent = SupportUtils.buildHttpPostRequest(task.devId, postUrl, postReq)
                    }

                    DevApiType.API_SUPPORT_SYSTEM_CAPS -> {
                        // The inner content is itself a full querySystemCaps envelope, so this
                        // request nests one cmdContent envelope inside another.
                        mxlContent = String.format(
                            Locale.US,
                            QUERY_INFO_TYPE,
                            devApiType!!.url(),
                            devApiType.url(),
                            "<request><cmdContent cmdUrl='querySystemCaps'><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='querySystemCaps'></request></cmdContent></request>"
                        )
                    }

                    else -> {
                        // Any other type sends reqBean verbatim, but only when it is a String;
                        // otherwise the content stays empty and nothing is sent.
                        val reqBean = task.devApiRequest?.reqBean
                        if (null != reqBean && reqBean is String) {
                            mxlContent = reqBean
                        }
                    }
                }
            }
            val logMessage = "mxlContent=$mxlContent"
            AppLogger.logDebug(logTag, logMessage)
            // With empty content there is no transport call, and 0 is returned as the task id.
            if (mxlContent.isNotEmpty()) {
                val data: ByteArray
                data = mxlContent.toByteArray()
                // The text is sent as UTF-8 bytes, with this handler passed as the listener for
                // the reply callbacks and 0 as the user parameter.
                dwTaskId = NetClientProtocol.getInstance().RequestApiTransport(
                    task.connectHandleId,
                    data,
                    data.size,
                    this,
                    0
                )
                AppLogger.logInfo(
                    logTag,
                    "doTaskByNetClientProtocal RequestApiTransport dwTaskId : $dwTaskId"
                )
            }
        }
        return dwTaskId
    }

    fun requestDevApi(
        devId: String,
        devApiType: DevApiType,
        reqBody: String?,
        deviceApiTaskObserver: DeviceApiTaskObserver,
        dHandlerCallback: CommandMessage?
    ): Int {
        // The channel index is fixed at 0 and no stream observer is set, so only the API observer
        // is notified; the return value is whatever addTask returns.
        val task = DevApiTask<String>()
        task.dwTaskId = 0
        task.devId = devId
        task.chIndex = 0
        task.devApiRequest = DevApiRequest(devApiType, reqBody)
        task.deviceStreamTaskObserver = null
        task.deviceApiTaskObserver = deviceApiTaskObserver
        task.dHandlerCallback = dHandlerCallback
        return addTask(task)
    }
}
