package com.sdk.deviceaccess.devapi.result

/**
 * One background picture of a target: the picture data of PicDataRes and its index.
 */
class BackgroundPicDataRes : PicDataRes() {
    var index = 0
}
