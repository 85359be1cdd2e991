/*
 * Data holder pairing two required mutable String fields, eventId and sn; neither has a default.
 */
package com.zalvolio.module.pushsdk.manager.request

data class Push2MsgDetailReq(
    var eventId: String,
    var sn: String,
)
