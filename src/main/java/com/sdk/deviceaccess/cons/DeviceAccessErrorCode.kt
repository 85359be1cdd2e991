package com.sdk.deviceaccess.cons

import com.sdk.common.datadefine.device.cons.DeviceErrorCode

/**
 * Errors the access SDK reports itself, under the device error codes they stand for.
 */
enum class DeviceAccessErrorCode(val code: Int) {
    ParamsError(DeviceErrorCode.ERRCODE_PARAMERROR_501.code),
    TokenInvalid(DeviceErrorCode.ERRCODE_TOKEN_INVALID_205.code)
}
