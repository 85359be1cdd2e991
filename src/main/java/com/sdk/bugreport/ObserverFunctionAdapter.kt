/*
 * Lets a Kotlin function act as a LiveData Observer by passing each onChanged value straight to
 * the wrapped function.
 */
package com.sdk.bugreport

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter<T>(private val function: Function1<T?, Unit>): Observer<T?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }
    override fun onChanged(value: T?) {
        function.invoke(value)
    }
    /**
     * Two adapters are equal when they wrap equal functions, and hashCode follows the same
     * function, so removing an observer matches any adapter built around that function.
     */
    override fun equals(other: Any?): Boolean {
        if ((other !is Observer<*>) || (other !is FunctionAdapter)) return false

        return function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
