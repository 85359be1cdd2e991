package com.sdk.deviceaccess.bean

/**

设备令牌实体类

datoken 令牌
exp 过期时间
num 使用次数
 */
class DATokenGetRpy {
    var datoken: String = ""
    /**
     * exp and num are nullable despite their 0 defaults, so read them with a null check.
     */
    var exp: Long? = 0
    var num: Int? = 0
}
