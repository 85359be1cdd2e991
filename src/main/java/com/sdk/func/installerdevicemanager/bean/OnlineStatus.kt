/*
 * Maps integer status codes to named online states.
 */
package com.sdk.func.installerdevicemanager.bean

enum class OnlineStatus(var code: Int) {
    UNKNOWN(99), FORBIDDEN(0), ONLINE(1), OFFLINE(2);

    companion object {
        fun getOnlineStatusEnum(code: Int): OnlineStatus {
            OnlineStatus.values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            // A code with no matching entry, such as 5, falls back to FORBIDDEN rather than
            // UNKNOWN.
            return FORBIDDEN
        }
    }
}
