package com.beldevo.superlive2.config.remote

class HtmlRequestBuilder {

    /** 对应 HtmlRequest.url */
    var url: String = ""

    /** 对应 HtmlRequest.message */
    var message: String = ""

    /** 对应 HtmlRequest.flag */
    var flag: Int = 0

    /** 对应 HtmlRequest.type */
    private var type: String = ""

    /** 对应 HtmlRequest.param */
    var param: String = ""

    /**
     * 构建最终的 [HtmlRequest] 实例。
     */
    fun build() = HtmlRequest(url, message, flag, type, param)

    /**
     * type is private and set only through this call; like the other fields it defaults to "".
     */
    fun setType(value: String) {
        type = value
    }
}
