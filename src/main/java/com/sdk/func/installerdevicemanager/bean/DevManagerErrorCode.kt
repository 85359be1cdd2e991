package com.sdk.func.installerdevicemanager.bean

/**
 * @Description : 设备管理业务逻辑错误码
 */
object DevManagerErrorCode {
    /**错误码基数*/
    private const val CODE_BASE = 100000
    /**无效的参数*/
    const val INVALID_PARAMS = CODE_BASE + 1
    /**无效的响应数据*/
    const val INVALID_RESPONSE = CODE_BASE + 2
    /**内部异常 设备不存在*/
    const val DEVICE_NOT_FOUND = CODE_BASE + 3
    /**内部异常 检查设备超时*/
    const val BIND_DEVICE_CHECK_TIMEOUT = CODE_BASE + 4
    /**内部异常 设备通道不存在*/
    const val DEVICE_CHANNEL_NOT_FOUND = CODE_BASE + 5
    /** 安全验证码错误*/
    const val BIND_DEVICE_SECURITY_CODE_ERROR = CODE_BASE + 6
    /** 没有有效的修改*/
    const val NO_VALID_MODIFICATION = CODE_BASE + 7

    /**其他未知异常, 兜底用*/
    const val UNKNOWN = CODE_BASE + 999

    /** 设备绑定失败*/
    const val BIND_DEVICE_FAILED = CODE_BASE + 101
    /** 设备列表没有变化*/
    const val DEVICE_LIST_NOT_CHANGED = CODE_BASE + 102
}
