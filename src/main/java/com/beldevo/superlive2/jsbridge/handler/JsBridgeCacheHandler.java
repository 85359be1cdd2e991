/*
 * Serves a web page's key-value cache requests over the JS bridge, using the "H5_SP" SpUtils
 * store. Every call is logged, then funcName is matched against getData, setData and deleteData.
 * The method returns true for those three names and false for any other. Only getData replies
 * through jsCallback; setData and deleteData send nothing back.
 */
package com.beldevo.superlive2.jsbridge.handler;

import com.google.gson.Gson;
import com.sdk.common.utils.SpUtils;
import com.sdk.lib.bridge.BridgeActionListener;
import com.sdk.lib.bridge.bean.JsBaseCache;
import com.beldevo.superlive2.AppContextProvider;

import bridge.JsBridgeHandler;

import bridge.JsCallback;

import jsbridge.BridgeResponder;

import jsbridge.JsResponseSender;

import com.sdk.common.utils.GsonUtils;

import logging2.AppLogger;

public final class JsBridgeCacheHandler implements JsBridgeHandler {
    @Override
    public Boolean dispatch(String funcName, Object params, JsCallback jsCallback, BridgeActionListener listener) {
        String logStr = "funcName:" + funcName + " params:" + params;
        AppLogger.logInfo("JsBridgeCacheHandler", logStr);
        boolean isHandled = false;
        // A switch on a String throws NullPointerException when funcName is null.
        switch (funcName) {
            case "getData": {
                JsResponseSender sender = BridgeResponder.sender;
                SpUtils spUtils = SpUtils.getInstance(AppContextProvider.getAppContext(), "H5_SP");

                // String.valueOf turns a null params into the text "null", which is then used as
                // the key.
                String key = String.valueOf(params);
                String value = spUtils.getString(key);
                sender.sendSuccess(jsCallback, value);
                isHandled = true;
                break;
            }
            case "setData": {
                Gson tempGson = GsonUtils.gson;
                String jsonStr = String.valueOf(params);
                // params is read as JSON into a JsBaseCache, and its key and value are stored as
                // given.
                JsBaseCache cache = tempGson.fromJson(jsonStr, JsBaseCache.class);
                SpUtils spUtils = SpUtils.getInstance(AppContextProvider.getAppContext(), "H5_SP");
                spUtils.putString(cache.getKey(), cache.getValue());
                isHandled = true;
                break;
            }
            case "deleteData": {
                SpUtils spUtils = SpUtils.getInstance(AppContextProvider.getAppContext(), "H5_SP");
                String key = String.valueOf(params);
                // Bypasses SpUtils and removes the key through the preferences editor, committing
                // the change at once.
                spUtils.preferences.edit().remove(key).commit();
                isHandled = true;
                break;
            }
        }
        return isHandled;
    }
}
