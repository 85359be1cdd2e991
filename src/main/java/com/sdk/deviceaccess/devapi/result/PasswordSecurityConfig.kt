package com.sdk.deviceaccess.devapi.result

/**
 * The defaults allow 1 to 16 characters with at least one special character.
 */
class PasswordSecurityConfig {
    /** 必须包含的特殊字符数量 */
    var pwdSymbolNum: Int = 1

    /** 密码安全: 密码的最小长度 */
    var minLength: Int = 1

    /** 密码安全: 密码的最大长度 */
    var maxLength: Int = 16
}
