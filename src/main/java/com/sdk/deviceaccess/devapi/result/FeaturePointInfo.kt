/*
 * Pairs a target index, defaulting to 0, with a PointDataRes point.
 */
package com.sdk.deviceaccess.devapi.result

data class FeaturePointInfo (var index: Int = 0, var point: PointDataRes)
