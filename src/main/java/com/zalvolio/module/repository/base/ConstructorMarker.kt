/*
 * Holds nothing: the nullable marker argument is accepted but never stored or read.
 */
package com.zalvolio.module.repository.base

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorMarker(marker: DefaultConstructorMarker?) {
}
