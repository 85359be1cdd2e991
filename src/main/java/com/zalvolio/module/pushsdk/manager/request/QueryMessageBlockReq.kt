/*
 * Read-only data holder wrapping a required list of sn strings, which may be empty.
 */
package com.zalvolio.module.pushsdk.manager.request

data class QueryMessageBlockReq(
    val snList: List<String>
)
