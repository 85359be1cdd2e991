/*
 * Two shared requesters, each built once with a null argument.
 */
package com.sdk.devicemanager.net;

public final class DeviceManagerApis {

    public static final NetRequester2 altApi = new NetRequester2(null);
    public static final DeviceManagerRequester mainApi = new DeviceManagerRequester(null);
}
