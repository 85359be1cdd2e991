/*
 * Integer codes 1 to 3 for the alarm, call and service categories that QueryParam.msgType
 * describes.
 */
package com.zalvolio.module.pushsdk.manager.bean

enum class MessageType(val type: Int) {
    ALARM(1),
    CALL(2),
    SERVICE(3);
}
