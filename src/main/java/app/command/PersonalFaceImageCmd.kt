/*
 * Requests the face image for one face id from a device and reports the result code and parsed
 * image to the callback. createObserver builds the request and keeps it as the parser, so it must
 * run before handleResponse, or the image comes back null.
 */
package app.command

import app.device.xml.FaceInfoImageRequest
import callbacks.ResultCallback2
import command.CommandClient
import command.DeviceCommandClient
import com.sdk.deviceaccess.bean.LibBaseImage
import connect.CommandMessage
import logging2.AppLogger

class PersonalFaceImageCmd(
    private val faceId: Int,
    private val observer: ResultCallback2
) : DeviceCommandClient() {
    /**
     * Set only in createObserver; while null, handleResponse passes a null image.
     */
    var faceImageParser: FaceInfoImageRequest? = null

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode, null)
    }

    override fun handleResponse(content: String) {
        AppLogger.logDebug(
            className,
            "GetPersonalFaceImageCmd performSuccess respStr = $content"
        )
        // The error code comes from the whole reply, but only the extracted XML body goes to the
        // parser.
        observer.invoke(
            CommandClient.parseErrorCode(content),
            faceImageParser?.parseResponse(CommandClient.extractXmlBody(content)) as LibBaseImage?
        )
    }

    override fun createObserver(deviceId: String): CommandMessage {
        // Recorders take the recorder envelope, other devices the IPC POST request.
        return requestFor(deviceId) { _, type ->
            FaceInfoImageRequest(deviceId, isRecorderType(type), faceId).also { faceImageParser = it }
        }

    }
}
