package com.sdk.deviceaccess.control;

import com.sdk.common.datadefine.device.cons.DeviceErrorCode;

import java.util.concurrent.ConcurrentHashMap;

import common.TimeComparator;

import logging2.AppLogger;

import callbacks.Callback;
import callbacks.ResultCallback;

import utils.ContextUtils;

public abstract class BaseTaskCmdController {

    public final ConcurrentHashMap taskMap = new ConcurrentHashMap<>();

    /**
     * Exactly one callback runs. When the network is down, notConnectedTask gets the no-connection
     * error code and catchedTask is skipped.
     */
    public final void checkNetworkConnected(Callback catchedTask, ResultCallback notConnectedTask) {
        if (!ContextUtils.isNetworkConnected(TimeComparator.appContext)) {
            AppLogger.logError("BaseTaskCmdController", getClass().getClass().getName().concat(" judgeCmdError: ERRCODE_NETWORK_NO_CONNECT"));
            notConnectedTask.invoke(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode());
        } else {
            catchedTask.invoke();
        }
    }

    /**
     * Returns the entry stored under taskId, or null if there is none, and drops it from the map.
     */
    public final Object removeTask(int taskId) {
        Object ret = taskMap.get(taskId);
        taskMap.remove(taskId);
        return ret;
    }
}
