package com.sdk.deviceaccess.devapi.request

/**
 * Base of the request beans that an API task carries.
 */
open class BaseReq
