/*
 * Two shared network requesters, each built once with a null argument.
 */
package com.sdk.func.installerdevicemanager.net;

public final class InstallerDeviceApis {

    public static final NetRequester altApi = new NetRequester(null);
    public static final NetRequesterSupport mainApi = new NetRequesterSupport(null);
}
