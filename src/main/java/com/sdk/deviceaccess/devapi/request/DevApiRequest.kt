/*
 * Pairs a device API type with an optional typed request body.
 */
package com.sdk.deviceaccess.devapi.request

import com.sdk.deviceaccess.devapi.DevApiType

open class DevApiRequest<T> @JvmOverloads constructor(var devApiType: DevApiType = DevApiType.TYPE_NULL, var reqBean: T? = null) {

}
