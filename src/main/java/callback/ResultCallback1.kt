/*
 * A typed one-value callback that returns nothing and can be written as a lambda.
 */
package callback

fun interface ResultCallback1<T> {
    fun invoke(value: T)
}
