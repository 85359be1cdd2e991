/*
 * Declares a class whose only constructor takes a nullable DefaultConstructorMarker.
 */
package com.beldevo.superlive2.config.remote

class DefaultConstructorStub(marker: kotlin.jvm.internal.DefaultConstructorMarker?)
