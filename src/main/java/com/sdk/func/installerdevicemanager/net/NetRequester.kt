package com.sdk.func.installerdevicemanager.net

/** The installer's cloud requester, named NetRequester by its callers. */
typealias NetRequester = NetRequester2
