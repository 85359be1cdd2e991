/*
 * Pairs the classified scan type with its cleaned data string.
 */
package com.sdk.qrcode.compose

data class ScanResult(val type: Int, val data: String)
