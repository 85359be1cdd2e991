/*
 * Maps integer accept codes to WAITING or ACCEPTED.
 */
package com.sdk.devicemanager.bean

enum class AcceptStatus(val status:Int) {
    WAITING(0),
    ACCEPTED(1);

    companion object{
        fun getAcceptStatusEnum(status: Int):AcceptStatus{
            return values().filter {
                it.status == status
            }.run {
                if (isNotEmpty()){
                    get(0)
                }else{
                    // Unknown codes, such as 5, fall back to WAITING rather than failing.
                    WAITING
                }
            }
        }
    }
}
