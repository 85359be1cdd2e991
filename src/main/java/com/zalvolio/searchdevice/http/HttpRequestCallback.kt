/*
 * Receives HttpRequest results: 200 on success, 201 otherwise, with the body.
 */
package com.zalvolio.searchdevice.http

interface HttpRequestCallback {
    fun onResult(errorCode: Int, response: String)
}
