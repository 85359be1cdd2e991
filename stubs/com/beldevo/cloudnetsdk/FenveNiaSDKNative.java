package com.beldevo.cloudnetsdk;

/**
 * Stand-in for the native library libcloudnetsdk (the cloud account and HTTP client, reached
 * through stubs/native/cloudnetsdk.c). Minimal for now: it starts, and every other native method
 * of FenveNiaSDK gets the shim's default (0, false, null).
 *
 * How the cloud part fills it: add a static method with the native method's name and parameters
 * (a first parameter {@code Object self} gives the FenveNiaSDK object), e.g.
 * {@code static int[] JniRequest(String url, String params)} answering {taskId, errorCode} and
 * {@code static boolean JniExeHttpTask(Object self, int taskId)} that runs the request against the
 * cloud stand-in server on its own thread and then answers with
 * {@code NativeShim.callback(self, "OnFenveNiaTaskData", text, 0, taskId, bytes, bytes.length)} or
 * {@code NativeShim.callback(self, "OnFenveNiaTaskErr", taskId, errorCode)}; OnUserLogin,
 * OnUserLogout, OnTokenChanged and the other callbacks of FenveNiaSDK are reached the same way.
 */
final class FenveNiaSDKNative {
    private FenveNiaSDKNative() {}

    static boolean JniInit(String userId, int serviceType) {
        return true;
    }

    static boolean JniStart() {
        return true;
    }
}
