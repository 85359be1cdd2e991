/*
 * Holds a nullable numeric type together with a nullable list of customer id strings.
 */
package com.beldevo.superlive2.isolate.bean

data class IsolateData(
    var type: Int?,
    var customerIds: List<String>?
)
