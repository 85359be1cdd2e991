/*
 * Serves device calls from the web page over the JS bridge, choosing a branch by function name.
 * Most branches parse params into a request object, look the device up in DeviceManagerHolder and
 * answer through JsResponder, often later from an SDK callback after dispatch has already returned
 * true. Sensor lists and raw XML requests are sent as device commands, and channel lists are built
 * from stored data plus an online-channel query. A password reset either fetches a cloud
 * credential and then queues a stream task, or changes the device's auth directly, depending on
 * how the device was added.
 */
package com.beldevo.superlive2.jsbridge.handler

import access.DeviceAccessFactory
import bridge.JsBridgeHandler
import bridge.JsCallback
import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.common.datadefine.device.cons.DeviceType
import com.sdk.common.datadefine.mediautils.bean.GUID
import com.sdk.common.utils.GsonUtils
import com.sdk.deviceaccess.bean.DeviceExtRespData
import com.sdk.deviceaccess.devapi.result.DeviceSensorInfo
import com.sdk.deviceaccess.bean.task.SetSuperUserPwdTask
import com.sdk.deviceaccess.cons.DeviceAccessErrorCode
import com.sdk.deviceaccess.control.ApiTaskCmdController
import com.sdk.deviceaccess.impl.DeviceControlBase
import com.sdk.deviceaccess.impl.StreamTaskCallbackAdapter
import com.sdk.deviceaccess.intf.DeviceConnectMode
import com.sdk.deviceaccess.utils.CipherUtils
import com.sdk.devicemanager.bean.DeviceAddMethod
import com.sdk.devicemanager.bean.OnlineStatus
import com.sdk.devicemanager.utils.DeviceAbilityKeys
import com.sdk.lib.bridge.BridgeActionListener
import com.sdk.lib.bridge.bean.JsDeviceChannelRequest as JsDeviceRequest
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.jsbridge.bean.JsDeviceResetPasswordData
import devicemanager.DeviceManagerHolder
import app.device.CustomXmlCmd
import app.device.GetSensorListCmd
import jsbridge.JsResponseSender as JsResponder
import com.sdk.common.utils.GsonUtils as JsonUtils
import logging2.AppLogger.logInfo

class JsBridgeDeviceHandler : JsBridgeHandler {

    private val TAG = "JsBridgeDeviceHandler"

    /**
     * Returns true for each name matched here, before any asynchronous answer has arrived; names
     * not matched fall through to false.
     */
    override fun dispatch(
        funcName: String,
        params: Any?,
        callBack: JsCallback,
        bridgeListener: BridgeActionListener?
    ): Boolean {
        // The reset request carries the new password, so it is kept out of the log
        val loggedParams = if (funcName == "resetPassword") "***" else params
        logInfo(TAG, "funcName:${funcName} params:$loggedParams")
        when(funcName){
            "getSensorList"->{
               val bridgeReq = JsonUtils.gson.fromJson(params.toString(), JsDeviceRequest::class.java)
                // A request without devId ends the branch at once.
                val deviceId = bridgeReq.devId?:return true
                // An unknown device id gets an error answer before any command is built.
                val deviceInfo = DeviceManagerHolder.instance.findDeviceById(deviceId)?: run {
                    JsResponder.sendError("failed", callBack)
                    return true
                }

                val controller = DeviceAccessFactory.createDeviceAccess(deviceId)
                // The callback's result is cast to a nullable sensor list; a null result gives an
                // empty list, so the page still gets a success.
                val cmd = GetSensorListCmd{ _, result ->
                    val sn = deviceInfo?.sn.orEmpty()
                    val deviceName = deviceInfo?.name.orEmpty()

                    // Each sensor becomes a map that repeats the owning device's sn and name and
                    // sends sensorId under the key guid; capability is always an empty string.
                    val sensorList = buildList {
                        (result as List<DeviceSensorInfo>?)?.forEach {
                            add(mutableMapOf<String, Any?>().also{ obj->
                                obj["sn"] = sn
                                obj["deviceName"] = deviceName

                                obj["devDesc"] = it.devDesc
                                obj["name"] = it.name
                                obj["index"] = it.index
                                obj["orgIndex"] = it.orgIndex
                                obj["alarmInType"] = it.alarmInType
                                obj["guid"] = it.sensorId
                                obj["capability"] = ""
                            })
                        }
                    }
                    JsResponder.sendSuccess(callBack, sensorList)
                }
                controller.cmdController.sendCmd(controller.deviceId,cmd)
                return true
            }
            "getChlList"->{
               val bridgeReq = JsonUtils.gson.fromJson(params.toString(), JsDeviceRequest::class.java)
                val deviceId = bridgeReq.devId?:return true
                val devManager = DeviceManagerHolder.instance
                val deviceInfo = devManager.findDeviceById(deviceId)?: run {
                    JsResponder.sendError("failed", callBack)
                    return true
                }
                // Channels come from the stored channel list; getOnlineChannels only supplies the
                // indexes used to mark each one online or offline.
                devManager.getOnlineChannels(deviceId) { _, onlines ->
                    val sn = deviceInfo?.sn.orEmpty()

                    val channelList = buildList {
                        deviceInfo.channelList?.forEach {
                            add(mutableMapOf<String, Any?>().also{ obj ->
                                obj["sn"] = sn
                                obj["name"] = it.chlName
                                obj["chlIndex"] = it.chlIndex
                                // The guid is a null GUID with only Data1 set to the channel
                                // index, so for channel 3 Data1 is 3 and every other field stays
                                // as in the null GUID.
                                obj["guid"] = GUID.GetNullGUID().also { guid ->
                                    guid.Data1 = it.chlIndex.toLong()
                                }.GetGuidString().orEmpty()

                                // When the online set is null, onlineStatus is left out of the map
                                // rather than reported as offline.
                                if (onlines != null) {
                                    if (onlines.contains(it.chlIndex)) {
                                        obj["onlineStatus"] = OnlineStatus.ONLINE.code
                                    } else {
                                        obj["onlineStatus"] = OnlineStatus.OFFLINE.code
                                    }
                                }
                                // Each ability key is mapped back to the key of the first
                                // abilityByKey entry whose value equals it; keys with no match are
                                // dropped, and a null ability list gives an empty list.
                                obj["capability"] = it.abilityList?.mapNotNull { key ->
                                    DeviceAbilityKeys.abilityByKey.firstNotNullOfOrNull {
                                        if (it.value == key) {
                                            it.key
                                        } else {
                                            null
                                        }
                                    }
                                }.orEmpty()
                            })
                        }
                    }
                    JsResponder.sendSuccess(callBack, channelList)
                }
                return true
            }
            "request"->{
                // Forwards a raw XML command to the device: url becomes the command name and
                // params the body.
                val deviceRequest = JsonUtils.gson.fromJson(params.toString(), JsDeviceRequest::class.java)
                logInfo(TAG, "devID:${deviceRequest.devId} url:${deviceRequest.url} params:${deviceRequest.params}")

               // run lets a missing url or devId leave only this block, so the branch still
               // returns true.
               run {
                    val url = deviceRequest.url?:return@run
                    val devID = deviceRequest.devId?:return@run
                   DeviceAccessFactory.sessionToken
                   // The session's deviceId seeds a new DeviceControlBase with a fresh
                   // ApiTaskCmdController, and the command is sent through that controller.
                   var session = DeviceAccessFactory.getController(devID)
                   val taskController = ApiTaskCmdController()
                   var deviceControl = DeviceControlBase(session.deviceId,taskController)
                   // Any?.toString() turns a null params into the text "null", which is then sent
                   // as the body; the page's XML text is sent as it is, without JSON's quotes.
                   val params = deviceRequest.params.let { if (it is com.google.gson.JsonPrimitive) it.asString else it.toString() }
                    val customXmlCmd = CustomXmlCmd(
                        cmdName = url,
                        cmdContent = params
                    ) { errorCode, xmlResponse ->
                       logInfo(TAG, "errorCode:${errorCode} xmlResponse:${xmlResponse}")
                        // Only code 200 with a non-null reply counts as success; the reply is cast
                        // to DeviceExtRespData and its xmlConent text is sent, while any other
                        // case forwards the code itself with failed.
                        if (xmlResponse!=null && errorCode == 200) {
                            val rpy = xmlResponse as DeviceExtRespData
                            JsResponder.sendSuccess(callBack, rpy.xmlConent)
                        }else{
                            JsResponder.sendCodeMessage(callBack, errorCode as Int, "failed")
                        }
                    }
                   deviceControl.cmdController.sendCmd(deviceControl.deviceId,customXmlCmd)
                }
                return true
            }

            "resetPassword" -> {
                // A missing devId or newPassword becomes an empty string; the device is then
                // looked up by serial number using devId.
                val req = JsonUtils.gson.fromJson(params.toString(), JsDeviceResetPasswordData::class.java)
                val devId = req.devId ?: ""
                val newPassword = req.newPassword ?: ""
                val devInfo = DeviceManagerHolder.instance.findDeviceBySn(devId) ?: run {
                    JsResponder.sendError("failed: device not found", callBack)
                    return true
                }

                // Bound devices need a cloud credential before the password is set, IP and SN
                // devices change auth directly, and other add types get an error.
                when (devInfo.addType) {
                    DeviceAddMethod.BIND -> {
                        val hboxId = devInfo.sn
                        // Runs when CredentialRequestCallback reports back; any code other than
                        // ERRCODE_SUCCESS_200 goes to the page with failed: credential.
                        val credentialObserver: (Int, String, Long) -> Unit = { errorCode, credential, reqTime ->
                            if (errorCode == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                                DeviceAccessFactory.sessionToken
                                val deviceAccess =
                                    DeviceAccessFactory.createDeviceAccess(devInfo.deviceId)
                                // modifyResult is the one place that answers the page on the bound
                                // path, used both for the local checks below and as the stream
                                // task's callback.
                                val modifyResult: (Int) -> Unit = { code ->
                                    if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                                        JsResponder.sendSuccess(callBack, "")
                                    } else {
                                        JsResponder.sendCodeMessage(
                                            callBack,
                                            code,
                                            "failed: modifyPassword bind"
                                        )
                                    }
                                }
                                val accessManager = DeviceAccessFactory.manager
                                val accessDeviceId = deviceAccess.deviceId
                                // Setting the password with a cloud credential needs a token connection
                                if (accessManager.getDeviceConnectMode(accessDeviceId) != DeviceConnectMode.TOKEN) {
                                    modifyResult(DeviceAccessErrorCode.ParamsError.code)
                                } else if (credential.isEmpty()) {
                                    modifyResult(DeviceAccessErrorCode.ParamsError.code)
                                } else {
                                    // The new password is encrypted with CipherUtils before it
                                    // goes into the task, together with the credential and request
                                    // time from the cloud reply.
                                    val encodedPassword = CipherUtils.encrypt(newPassword)
                                    val taskObserver = StreamTaskCallbackAdapter(modifyResult)
                                    val taskManager = DeviceAccessFactory.manager.streamTaskManager
                                    val task = SetSuperUserPwdTask()
                                    task.dwTaskId = 0
                                    task.devId = accessDeviceId
                                    task.llReqTime = reqTime
                                    task.szCredential = credential
                                    task.szPassword = encodedPassword
                                    task.deviceStreamTaskObserver = taskObserver
                                    // addTask's result is passed straight to removeTask; on this
                                    // path modifyResult is reached only through taskObserver.
                                    val taskResult = taskManager.addTask(task)
                                    DeviceAccessFactory.manager.removeTask(taskResult)
                                }

                            } else {
                                JsResponder.sendCodeMessage(callBack, errorCode, "failed: credential")
                            }
                        }
                        // The body carries the device's sn and the new password as targetValue;
                        // only the URL is logged, which keeps the password out of the log.
                        val postMap = HashMap<String, String?>()
                        postMap.put("sn", hboxId)
                        postMap.put("targetValue", newPassword)
                        val reqStr = GsonUtils.toJsonWithMapper(postMap)
                        logInfo(
                            "netRequest",
                            "reqUrl: /device/target-value-set/credential/get"
                        )
                        // The credential request is asynchronous: dispatch returns true at once
                        // and credentialObserver runs later from CredentialRequestCallback.
                        FenveNiaSDK.getInstance().jsonRequestUrl(
                            "/device/target-value-set/credential/get",
                            reqStr,
                            CredentialRequestCallback(credentialObserver)
                        )
                    }

                    DeviceAddMethod.IP, DeviceAddMethod.SN -> {
                        DeviceAccessFactory.sessionToken
                        val deviceAccess =
                            DeviceAccessFactory.createDeviceAccess(devInfo.deviceId)
                        // modifyDeviceAuth receives the plain new password, and its result code
                        // answers the page directly.
                        deviceAccess.modifyDeviceAuth(newPassword) {
                            if (it == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
                                JsResponder.sendSuccess(callBack, "")
                            } else {
                                JsResponder.sendCodeMessage(callBack, it, "failed: modifyPassword unbind")
                            }
                        }
                    }

                    else -> {
                        JsResponder.sendError("failed: not support by device addType", callBack)
                        return true
                    }
                }
                return true
            }

            "supportShareDeviceTypes" -> {
                // Tells the page which device types can be shared: the num values of
                // DeviceType.nvr, dvr and ipcDoorbell, in that order.
                val infoTypes = arrayListOf<Int>()
                infoTypes.add(DeviceType.nvr.num)
                infoTypes.add(DeviceType.dvr.num)
                infoTypes.add(DeviceType.ipcDoorbell.num)
                JsResponder.sendSuccess(callBack, infoTypes)
                return true
            }
        }
        return false
    }
}
