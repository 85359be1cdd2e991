/*
 * Holds no state; its constructor takes a nullable marker it ignores.
 */
package com.sdk.devicemanager.impl

import kotlin.jvm.internal.DefaultConstructorMarker

internal class DefaultArgsHolder(marker: DefaultConstructorMarker?)
