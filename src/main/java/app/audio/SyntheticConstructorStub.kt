/*
 * Declares a class whose one constructor takes a nullable DefaultConstructorMarker that it neither
 * stores nor uses.
 */
package app.audio

import kotlin.jvm.internal.DefaultConstructorMarker

class SyntheticConstructorStub(
    marker: DefaultConstructorMarker?,
)
