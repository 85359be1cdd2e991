/*
 * Maps an integer status code to an accept state. Any code that matches no constant falls back to
 * WAITING.
 */
package com.sdk.func.installerdevicemanager.bean

enum class AcceptStatus(val status: Int) {
    WAITING(0),
    ACCEPTED(1);


    companion object {
        fun getAcceptStatusEnum(status: Int): AcceptStatus {
            val statuss = AcceptStatus.values()
            val list = arrayListOf<AcceptStatus>()
            list.apply {
                statuss.forEach {
                    if (it.status == status) {
                        add(it)
                    }
                }
            }
            // Only the first match is returned, so a code such as 5 yields WAITING.
            return if (list.isNotEmpty()) list[0] else WAITING
        }
    }
}
