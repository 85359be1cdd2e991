/*
 * Immutable server address and port pair with value equality.
 */
package com.zalvolio.sdk.pushv1sdk.push.bean

data class ServerInfo(
    val address: String,
    val port: Int
)
