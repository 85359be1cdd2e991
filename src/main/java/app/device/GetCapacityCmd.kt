/*
 * Collects a device's capability codes. createObserver picks DeviceCapacityRequest for TOKEN mode
 * or recorders and DeviceInfoCommand otherwise, and keeps it in processor. handleResponse branches
 * on that object's type: it either derives codes from the device info's extended data or lets
 * DeviceCapacityRequest parse the body. Any other processor, or none, yields a null capacity.
 */
package app.device

import java.util.Locale

class GetCapacityCmd(
    val observer: (Int, com.sdk.deviceaccess.bean.DeviceCapacity?) -> Unit
) : command.DeviceCommandClient() {

    var processor: connect.XmlCommand? = null

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null)
    }

    override fun handleResponse(response: String) {
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)

        var result: com.sdk.deviceaccess.bean.DeviceCapacity? = null

        when (val proc = processor) {
            is app.device.request.DeviceInfoCommand -> {
                val tmpInfo = proc.parseResponse(body)
                val features = ArrayList<String>()
                val extendData = tmpInfo.extendDataMap

                val capabilityMap = listOf(
                    "integratedPtz",
                    "supportWhiteLightAlarmOut",
                    "supportFishEye",
                    "supportTalk",
                    "supportAudioAlarmOut",
                    "supportCloudUpgrade",
                    "SupportManualAlarmOut",
                    "supportPush10",
                    "supportAlarmOutputControlHoldTime"
                )

                val resultKeys = listOf(
                    "ptz",
                    "wl",
                    "fe",
                    "tb",
                    "ao",
                    "uprNode",
                    "mao",
                    "sub1",
                    "armoutTime"
                )

                // zip pairs the two lists by position, so they must stay the same length and
                // order; extra entries in the longer list are dropped.
                capabilityMap.zip(resultKeys).forEach { (key, value) ->
                    val boolVal = extendData[key]
                    if (boolVal != null && boolVal.isNotEmpty()) {
                        // Values are trimmed and compared case-insensitively, so " True " counts.
                        // Example: supportTalk "TRUE" with talkbackMode "FullDuplex" gives ["tb",
                        // "dtb"].
                        val normalized = boolVal.trim().lowercase(Locale.ROOT)
                        if ("true" == normalized) {
                            features.add(value)
                        }
                    }
                }

                // This is an exact, case-sensitive match.
                if ("FullDuplex" == extendData["talkbackMode"]) {
                    features.add("dtb")
                }

                val cap = com.sdk.deviceaccess.bean.DeviceCapacity(features)
                // Carries the raw device-info XML over to the capacity object.
                cap.xmlConent = tmpInfo.xmlConent
                cap.extendDataMap
                result = cap
            }
            is app.device.request.DeviceCapacityRequest -> {
                // The body is parsed directly, with no feature mapping.
                result = app.device.request.DeviceCapacityRequest.parseDeviceCapacity(body)
            }
        }

        observer.invoke(errorCode, result)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return requestFor(deviceId) { mode, type ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN || isRecorderType(type)) app.device.request.DeviceCapacityRequest(deviceId)
            else app.device.request.DeviceInfoCommand(deviceId)).also { processor = it }
        }
    }
}
