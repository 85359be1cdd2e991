package com.beldevo.netclientprotocol;

/**
 * Stand-in for the native library libnetclientprotocol (the device client, reached through
 * stubs/native/netclientprotocol.c). Minimal for now: it starts; the device stand-in behind it
 * comes next.
 */
final class NetClientProtocolNative {
    private NetClientProtocolNative() {}

    static boolean Init(String cfgNat1, String cfgNat2) {
        return true;
    }

    static boolean Start() {
        return true;
    }
}
