/*
 * Holds one immutable request that the web page queued for the device. RemoteWebMessageHandler
 * queues it, HtmlRequestTask reads its url and message, and toString prints every field for the
 * log lines.
 */
package com.beldevo.superlive2.config.remote

class HtmlRequest {
    constructor(
        url: String,
        message: String,
        flag: Int,
        type: String,
        param: String
    ) {
        this.url = url
        this.message = message
        this.flag = flag
        this.type = type
        this.param = param
    }

    val url: String
    val message: String
    val flag: Int
    val type: String
    val param: String

    /**
     * The printed order is url, flag, type, param, message, which differs from the constructor
     * order.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("HtmlRequest(")
        sb.append("url='").append(url).append('\'')
        sb.append(", flag=").append(flag)
        sb.append(", type='").append(type).append('\'')
        sb.append(", param='").append(param).append('\'')
        sb.append(", message='").append(message).append('\'')
        sb.append(')')
        return sb.toString()
    }
}
