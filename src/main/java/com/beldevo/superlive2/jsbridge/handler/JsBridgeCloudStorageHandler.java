/*
 * Answers cloud-storage queries from the web page. "isSupport" always replies true.
 * "supportDevices" walks the device manager's distinct device list and replies with one map for
 * each device whose ability list contains storage, each map holding deviceId, deviceName and sn.
 * Any other name gets no reply and returns false.
 */
package com.beldevo.superlive2.jsbridge.handler;

import com.sdk.devicemanager.bean.DeviceAbility;
import com.sdk.devicemanager.dao.DeviceInfo;
import com.sdk.lib.bridge.BridgeActionListener;

import bridge.JsBridgeHandler;

import bridge.JsCallback;

import jsbridge.BridgeResponder;

import logging2.AppLogger;

import devicemanager.DeviceManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class JsBridgeCloudStorageHandler implements JsBridgeHandler {
    @Override
    public Boolean dispatch(String funcName, Object params, JsCallback jsCallback, BridgeActionListener listener) {
        String logStr = "funcName:" + funcName + " params:" + params;
        AppLogger.logInfo("JsBridgeCloudStorageHandler", logStr);
        boolean isHandled = false;
        // Calling equals on funcName throws NullPointerException when it is null.
        if (funcName.equals("isSupport")) {
            BridgeResponder.sender.sendSuccess(jsCallback, true);
            isHandled = true;
        } else if (funcName.equals("supportDevices")) {
            DeviceManagerHolder holder = DeviceManagerHolder.INSTANCE;
            List<DeviceInfo> deviceInfoList = holder.getInstance().getDistinctDevices();
            ArrayList<Map<String, String>> supportDeviceList = new ArrayList<>();
            // An empty device list still gets a reply, an empty list; this check only skips the
            // loop.
            if (!deviceInfoList.isEmpty()) {
                for (DeviceInfo it : deviceInfoList) {
                    List<DeviceAbility> deviceAbility = it.getDeviceAbility();
                    // Devices with no ability list are skipped, so for three devices where two
                    // list storage, the reply holds two maps.
                    if (deviceAbility != null) {
                        if (deviceAbility.contains(DeviceAbility.storage)) {
                            Pair[] params1 = new Pair[3];
                            String deviceId = it.getDeviceId();
                            params1[0] = new Pair<>("deviceId", deviceId);
                            String name = it.getName();
                            params1[1] = new Pair<>("deviceName", name);
                            String sn = it.getSn();
                            params1[2] = new Pair<>("sn", sn);
                            // Builds a key-to-value map from the three pairs in array order.
                            Map<String, String> dict = MapsKt.mapOf(params1);
                            supportDeviceList.add(dict);
                        }
                    }
                }
            }
            BridgeResponder.sender.sendSuccess(jsCallback, supportDeviceList);
            isHandled = true;
        }
        return isHandled;
    }
}
