/*
 * Declares ParamHolder, built from a nullable f_2 argument that is not stored.
 */
package app.util.holder

import kotlin.jvm.internal.f_2

class ParamHolder(f: f_2?)
