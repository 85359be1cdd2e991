package app.device

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import net.melnerex.XmlUtils
import command.DeviceCommandClient
import connect.CommandMessage
import access.DeviceAccessFactory
import app.support.SupportUtils

/**
 * 修改密码回调
 */
class ModifyPasswordCmd(
    val userName: String,
    val oldPassword: String,
    val newPassword: String,
    val observer: (Int) -> Unit,
) : DeviceCommandClient() {

    /** 当前请求的设备 ID（构建请求时写入） */
    var currentDeviceId: String = ""

    override fun handleErrorCode(errorCode: Int) {
        observer.invoke(errorCode)
    }

    override fun handleResponse(result: String) {
        var code = command.CommandClient.parseErrorCode(result)
        if (code == DeviceErrorCode.ERRCODE_SUCCESS_200.code) {
            // currentDeviceId is filled in while building the request.
            // It is still empty if no request was built.
            DeviceAccessFactory.manager.disconnectDevice(currentDeviceId, false)
        } else {
            // 检查是否修改为了原密码（则重写错误码）
            val isSameOldPwd = XmlUtils.getAttributeFromXml(result, "config", "IssameOldPwd")
            // Checked only on a non-200 code. Any casing of "true" maps the result to
            // MODIFY_PASSWORD_USED.
            if (isSameOldPwd.equals("true", ignoreCase = true)) {
                code = DeviceErrorCode.MODIFY_PASSWORD_USED.code
            }
        }
        observer.invoke(code)
    }

    override fun createObserver(deviceId: String): CommandMessage = requestFor(deviceId) { _, type ->
        // Written before the request is built so that a 200 response can reset this device's
        // connection.
        currentDeviceId = deviceId
        if (isRecorderType(type)) app.device.request.ChangePasswordRequest(oldPassword, newPassword)
        else app.device.request.ModifyUserRequest(deviceId, userName, oldPassword, newPassword)
    }
}
