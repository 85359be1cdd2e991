package com.zalvolio.wys_installer_device_manager

import com.sdk.common.datadefine.device.cons.DeviceErrorCode
import com.sdk.deviceaccess.bean.DATokenGetRpy
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy

import callbacks.AddDeviceIpCallback

/**
 * Passes the DA token and its expiry from a cloud request reply to [callback];
 * on failure only the error code is passed on.
 */
class FenveNiaCallback(private val callback: AddDeviceIpCallback) : FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<DATokenGetRpy?>?> {

    override fun onSuccess(obj: ResponseResultRpy<DATokenGetRpy?>?) {
        // A null reply still reports success, with null token and expiry. A reply or data of
        // another type throws ClassCastException at these casts.
        callback.invoke(
            DeviceErrorCode.ERRCODE_SUCCESS_200.code,
            obj?.data?.datoken,
            obj?.data?.exp
        )
    }

    override fun onFailed(code: Int, msg: String?) {
        callback.invoke(code, null, null)
    }

}
