/*
 * Data holder with one required mutable String field, sn, and nothing else.
 */
package com.zalvolio.module.pushsdk.manager.request

data class Push2DevConfigSetResp(
    var sn: String
)
