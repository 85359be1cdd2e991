/*
 * Pairs an index with a feature string, defaulting to 0 and empty.
 */
package com.sdk.deviceaccess.devapi.request

data class FeatureInfoReq(var index: Int = 0, var feature: String = "")
