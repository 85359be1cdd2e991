/*
 * Class whose single constructor takes a nullable DefaultConstructorMarker and ignores it.
 */
package com.sdk.bugreport.upload

import kotlin.jvm.internal.DefaultConstructorMarker

class UploadConstructorMarker(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
