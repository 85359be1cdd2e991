/*
 * Forwards the result to onComplete, mapping a null code to -1.
 */
package com.sdk.deviceaccess.impl

internal class SetVideoConfigResultCallback(
    private val onComplete: (Int) -> Unit,
) : (Int?) -> Unit {

    override fun invoke(errorCode: Int?) {
        onComplete.invoke(errorCode ?: -1)
    }
}
