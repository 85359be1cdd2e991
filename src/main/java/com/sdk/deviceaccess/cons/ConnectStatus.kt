/*
 * Three connection states, from unconnected through connecting to connected.
 */
package com.sdk.deviceaccess.cons

enum class ConnectStatus {
    UNCONNECT, CONNECTING, CONNECTED
}
