/*
 * Labels push kinds with integer codes 0, 1 and 2, where 0 is UNKNOWN.
 */
package com.sdk.devicemanager.bean

enum class PushType(val value: Int) {
    UNKNOWN(0x0),
    PUSH1(1),
    PUSH2(2)
}
