/*
 * Requests a smart target snapshot image for a channel, stream, frame time, image type and search
 * index, and reports the result code and parsed image info to the callback. createObserver builds
 * the request and keeps it as the parser, so handleResponse can parse only after createObserver
 * has run; before that the result is null.
 */
package app.command

import app.device.xml.SmartSnapImageRequest
import callbacks.ResultCallback2
import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.cons.SmartSnapImageType
import com.sdk.deviceaccess.devapi.result.EventSearchImageInfo
import connect.CommandMessage
import logging2.AppLogger

class SmartTargetSnapImageCmd(
    private val channelIndex: Int,
    private val streamIndex: Int,
    private val frameTime: String,
    private val type: SmartSnapImageType,
    private val searchIndex: Int,
    private val observer: ResultCallback2
) : DeviceCommandClient() {
    /**
     * Set only in createObserver; while null, handleResponse passes null image info.
     */
    var parser: SmartSnapImageRequest? = null
    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(content: String) {
        AppLogger.logDebug(
            className,
            "RequestSmartTargetSnapImageCmd performSuccess respStr = $content"
        )
        observer.invoke(
            CommandClient.parseErrorCode(content),
            parser?.parseResponse(CommandClient.extractXmlBody(content)) as EventSearchImageInfo?
        )
    }

    override fun createObserver(deviceId: String): CommandMessage {
        // Inside the lambda, type is the device type argument, so the snapshot image type has to
        // be read as this.type.
        return requestFor(deviceId) { _, type ->
            SmartSnapImageRequest(deviceId, isRecorderType(type), channelIndex, streamIndex, frameTime, this.type, searchIndex)
                .also { parser = it }
        }

    }
}
