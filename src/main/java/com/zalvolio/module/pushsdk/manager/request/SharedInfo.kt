/*
 * Holds one sharing record as a mutable data class in which every property has a default value.
 */
package com.zalvolio.module.pushsdk.manager.request

 /**
  * Because every parameter has a default, a no-argument constructor exists, and equality compares
  * all fifteen fields.
  */
 data class SharedInfo(
    var acceptTime: String? = "",
    var auth: String? = "",
    var chlIndex: Int = 0,
    var chlName: String? = "",
    var createTime: String? = "",
    var devInfo: String? = "",
    var devMode: String? = "",
    var devName: String? = "",
    var devType: Int? = 0,
    var id: String = "",
    var ownerId: String? = "",
    var ownerPlatform: Int? = 0,
    var recipientId: String? = "",
    var sn: String? = "",
    var status: Int = 0
)
