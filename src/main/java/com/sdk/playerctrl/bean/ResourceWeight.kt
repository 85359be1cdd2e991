/*
 * Pairs named weight levels with float values, from 0f for the default up to 9f.
 */
package com.sdk.playerctrl.bean

enum class ResourceWeight(var weight: Float) {
    ResourceWeight_DEFAULT(0f),
    ResourceWeight_ONE_HALF(0.5f),
    ResourceWeight_ONE(1f),
    ResourceWeight_TWO(2f),
    ResourceWeight_THREE(3f),
    ResourceWeight_FOR(4f),
    ResourceWeight_NINE(9f),
}
