package com.beldevo.cloudstorage;

/**
 * Stand-in for the native library libCloudStorage (the cloud video player and its downloads,
 * reached through stubs/native/CloudStorage.c). Minimal for now: it starts, and every other
 * native method of CloudStorageSDK gets the shim's default (0, false, null).
 *
 * How the cloud part fills it: add a static method with the native method's name and parameters
 * (a first parameter {@code Object self} gives the CloudStorageSDK object), e.g.
 * {@code static int PlayCreate(Object self, String token, String taskName, long userParam)} giving
 * out task ids, and PlayStart, PlaySeek, GetCloudThumbnail answering on their own thread through
 * {@code NativeShim.callback(self, "<callback name>", args...)} with the callbacks that
 * CloudStorageSDK declares; a thumbnail or snapshot file asked for is a real small JPEG.
 */
final class CloudStorageSDKNative {
    private CloudStorageSDKNative() {}

    static boolean Init() {
        return true;
    }

    static boolean Start() {
        return true;
    }
}
