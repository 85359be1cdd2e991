/*
 * Pairs base image fields with a detection result, either possibly null.
 */
package com.sdk.deviceaccess.devapi.request

import com.sdk.deviceaccess.devapi.result.DetectTargetData

data class RequestExtractTargetData(
    var imageBaseInfo: RequestDetectTargetData?,
    var imageExtra: DetectTargetData?
)
