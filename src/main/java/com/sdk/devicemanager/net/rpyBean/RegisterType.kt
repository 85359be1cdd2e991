/*
 * Pairs each p2p registration variant with the integer it carries.
 */
package com.sdk.devicemanager.net.rpyBean

enum class RegisterType(val value: Int) {
    p2pV1(1),
    p2pV2(2),
}
