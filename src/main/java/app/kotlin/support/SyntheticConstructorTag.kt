/*
 * Declares a class whose sole constructor ignores its nullable DefaultConstructorMarker.
 */
package app.kotlin.support

import kotlin.jvm.internal.DefaultConstructorMarker

 class SyntheticConstructorTag(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
