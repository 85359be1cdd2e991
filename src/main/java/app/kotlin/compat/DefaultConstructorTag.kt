/*
 * Declares a class whose sole constructor ignores its nullable DefaultConstructorMarker.
 */
package app.kotlin.compat

import kotlin.jvm.internal.DefaultConstructorMarker

 class DefaultConstructorTag(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
