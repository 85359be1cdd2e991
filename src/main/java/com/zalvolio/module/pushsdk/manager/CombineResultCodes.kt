/*
 * Returns 200 if either code is 200, otherwise returns free.
 */
package com.zalvolio.module.pushsdk.manager

internal fun combineResultCodes(result: Int, free: Int): Int {
    if (result == 200 || free == 200) {
        return 200
    }
    return free
}
