/*
 * Base for the result classes here that extend it; taskId and dwErrCode both start null.
 */
package com.sdk.deviceaccess.devapi.result

import java.io.Serializable

open class BaseResult : Serializable {
    var taskId: Int? = null
    var dwErrCode: Int? = null
}
