/*
 * Data holder for a critical notification; audio defaults to "critical".
 */
package com.beldevo.superlive2.sartuptask

data class CriticalNotifyBean(
    var title: String = "",
    var body: String = "",
    var image: String = "",
    var audio: String = "critical",
)
