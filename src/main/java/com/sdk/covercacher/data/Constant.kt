/*
 * Shared interval and timeout values; REFRESH_INTERVAL is an Int, DEFAULT_TIME_OUT a Long.
 */
package com.sdk.covercacher.data

object Constant {
    const val REFRESH_INTERVAL = 30 * 1000

    const val DEFAULT_TIME_OUT = 60 * 60 * 1000L
}
