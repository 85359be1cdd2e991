/*
 * Holds the data for one face record: personal and certificate details, group membership, and the
 * face image string with its width and height. Every field defaults to empty or zero.
 */
package com.sdk.deviceaccess.bean

data class FaceInfo(
    var name: String = "",
    var sex: String = "",
    var birthday: String = "",
    var nativePlace: String = "",
    var certificateType: String = "",
    var certificateNum: String = "",
    var mobile: String = "",
    var number: String = "",
    var groupIds: List<String> = mutableListOf(),
    var note: String = "",
    var itemId: String = "",
    var groupName: String ="",
    var property: String = "",
    var faceImageData: String = "",
    var faceImageWidth: Int = 0,
    var faceImageHeight: Int = 0,
    var groupId: String ="",
)
