/*
 * Pairs each online status with an integer code and finds a status by its code.
 */
package com.sdk.devicemanager.bean

/**
 * Online status of a device.
 */
enum class OnlineStatus(var code: Int) {
    UNKNOWN(99),
    FORBIDDEN(0),
    ONLINE(1),
    OFFLINE(2);

    companion object {
        /**
         * An unmatched code, such as 5, returns FORBIDDEN rather than UNKNOWN.
         */
        fun getOnlineStatusEnum(code: Int):OnlineStatus {
            OnlineStatus.values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            return FORBIDDEN
        }
    }
}
