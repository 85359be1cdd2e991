/*
 * Builds a device's channel list. createObserver chooses ChannelInfoQuery for TOKEN mode or
 * recorders and DeviceInfoCommand otherwise, and keeps it in processor. For a DeviceInfoCommand
 * reply, handleResponse makes one channel from the device info, with capability codes derived from
 * extended data; for a ChannelInfoQuery reply the body is parsed straight into channels. The
 * observer always receives flag as its third argument, on both error and success.
 */
package app.device

import java.util.Locale

class GetChannelCmd(
    val observer: (Int, com.sdk.deviceaccess.bean.DeviceChannel?, Boolean) -> Unit
) : command.DeviceCommandClient() {

    var processor: connect.XmlCommand? = null
    /**
     * Passed through unchanged to the observer.
     */
    var flag = false

    override fun handleErrorCode(code: Int) {
        observer.invoke(code, null, flag)
    }

    override fun handleResponse(response: String) {
        // Logs the full raw response.
        logging2.AppLogger.logInfo(className, "performSuccess respStr = $response")
        val errorCode = command.CommandClient.parseErrorCode(response)
        val body = command.CommandClient.extractXmlBody(response)

        var result: com.sdk.deviceaccess.bean.DeviceChannel? = null

        when (val proc = processor) {
            is app.device.request.DeviceInfoCommand -> {
                val deviceInfo = proc.parseResponse(body)
                val extendData = deviceInfo.extendDataMap
                val capacityList = ArrayList<String>()

                // Config flags that map to a channel capability code when set to "true"
                val featureMap = listOf(
                    "integratedPtz" to "ptz",
                    "supportAZ" to "ptz",
                    "supportWhiteLightAlarmOut" to "wl",
                    "supportFishEye" to "fe",
                    "supportTalk" to "tb",
                    "supportAudioAlarmOut" to "ao",
                    "supportWiper" to "wi",
                    "SupportManualAlarmOut" to "mao"
                )

                // Two keys map to "ptz", so the list can hold the same code twice. Values are
                // trimmed and lowercased before the "true" test, and a blank value trims to empty
                // and fails it.
                featureMap.forEach { (key, value) ->
                    val supportVal = extendData[key]?.takeIf { it.isNotEmpty() }?.trim()?.lowercase(Locale.ROOT)
                    if ("true" == supportVal) {
                        capacityList.add(value)
                    }
                }

                // An absent, empty or non-integer value counts as 0.
                val audioOutCount = (deviceInfo.extendDataMap["audioOutCount"]?.toIntOrNull()) ?: 0
                // "tb" may already be present from supportTalk, which gives a duplicate.
                if (audioOutCount > 0) {
                    capacityList.add("tb")
                }

                // Added unconditionally.
                capacityList.add("ma")

                if ("FullDuplex" == extendData["talkbackMode"]) {
                    capacityList.add("dtb")
                }

                val channelList = ArrayList<com.sdk.deviceaccess.bean.ChannelInfo>()
                val channelInfo = com.sdk.deviceaccess.bean.ChannelInfo()
                channelInfo.capacityList = capacityList
                channelInfo.chlName = deviceInfo.deviceName
                // Example: supportAZ "true", audioOutCount "2" and talkbackMode "FullDuplex" give
                // capacities ["ptz", "tb", "ma", "dtb"] on channel 1, named after the device.
                channelInfo.chlIndx = 1
                channelList.add(channelInfo)

                val comparator = Comparator<com.sdk.deviceaccess.bean.ChannelInfo> { o1, o2 ->
                    val id1 = o1.chlIndx
                    val id2 = o2.chlIndx
                    // Sorts by ascending index; with the single channel built above, the sort
                    // leaves the list as it is.
                    id1 - id2
                }
                result = com.sdk.deviceaccess.bean.DeviceChannel(channelList.sortedWith(comparator))
            }
            is app.device.request.ChannelInfoQuery -> {
                result = app.device.request.ChannelInfoQuery.parseChannels(body)
            }
        }

        observer.invoke(errorCode, result, flag)
    }

    override fun createObserver(deviceId: String): connect.CommandMessage {
        return requestFor(deviceId) { mode, type ->
            (if (mode == com.sdk.deviceaccess.intf.DeviceConnectMode.TOKEN || isRecorderType(type)) app.device.request.ChannelInfoQuery()
            else app.device.request.DeviceInfoCommand(deviceId)).also { processor = it }
        }
    }
}
