package app.fenvenia;

import callbacks.ResultCallback;

import com.beldevo.cloudnetsdk.FenveNiaSDK;

import com.sdk.common.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import com.beldevo.superlive2.sartuptask.StartupUtils;

import logging2.AppLogger;

/**
 * Forwards a FenveNia JSON request outcome to the caller as a map that always holds an errorCode
 * entry.
 */
public final class FenveNiaJsonCallback implements FenveNiaSDK.FenveNiaJsonReqCallBack {
    public final ResultCallback callback;

    public FenveNiaJsonCallback(CloudNetworkingPlugin plugin, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int errorCode, final String errMsg) {
        // Method to handle failures in the API call
        AppLogger.logDebug("WysCloudNetworkingPlugin", "onFailed:" + errorCode + ", " + "errMsg:" + errMsg);
        // Only the numeric code reaches the caller; errMsg is logged but not returned.
        Map<String, Object> result = new HashMap<>();
        result.put("errorCode", errorCode);
        StartupUtils.resumeWithMap(result, callback);
    }

    @Override
    public void onSuccess(String data, String msg, int errcode) {
        // Method to handle successful responses from the API call
        AppLogger.logDebug("WysCloudNetworkingPlugin", "onSuccess:" + msg);
        Map<String, Object> result = new HashMap<>();
        // Success always reports errorCode 0, whatever errcode the SDK passed in.
        result.put("errorCode", 0);

        // The data key is set only when parsing yields a map, so callers must accept a result
        // without it.
        Map<String, Object> resultData = (HashMap<String, Object>) GsonUtils.parseWithMapper(data);
        if (resultData != null) {
            result.put("data", resultData);
        }

        StartupUtils.resumeWithMap(result, callback);
    }
}
