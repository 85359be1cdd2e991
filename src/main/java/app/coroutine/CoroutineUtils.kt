/*
 * Holds a mutable nullable MultiTypeHolder slot and one holder built once from three nulls and 3.
 */
package app.coroutine

import app.holders.MultiTypeHolder
import kotlin.coroutines.Continuation

object CoroutineUtils {

    fun boxInt(i : Int) {
        val x = Integer(i)
    }

    fun checkFrame(frame: Continuation<*>) {

    }

    var defaultFrame : MultiTypeHolder? = null

    val emptyValue =  MultiTypeHolder(null, null, null, 3)
}
