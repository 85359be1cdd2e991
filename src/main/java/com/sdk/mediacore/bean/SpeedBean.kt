/*
 * Holds a mutable speed value and a flag that defaults to false.
 */
package com.sdk.mediacore.bean

class SpeedBean(var speed: Float,var isLocalSpeed:Boolean = false) {
}
