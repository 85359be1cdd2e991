/*
 * Merges two config results into one: the code is 200 if either is 200, otherwise it is the
 * second's code, e.g. (404, 500) gives 500.
 */
package com.zalvolio.module.pushsdk.manager

import app.history.DevConfig

internal fun mergePushDevConfigs(
    pushConfigs1: Pair<ArrayList<DevConfig>, Int>,
    pushConfigs2: Pair<ArrayList<DevConfig>, Int>
): Pair<ArrayList<DevConfig>, Int> {
    val errCode =
        if (pushConfigs1.second == 200 ||
            pushConfigs2.second == 200
        ) {
            200
        } else {
            pushConfigs2.second
        }

    // Appends into the first pair's own list, so the caller's list changes too.
    val list = pushConfigs1.first.apply {
        addAll(pushConfigs2.first)
    }
    return Pair(list, errCode)
}
