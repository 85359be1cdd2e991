/*
 * Shared base for task command controllers: keeps a concurrent map of pending tasks by integer id
 * and routes work through a network check that calls exactly one of two callbacks.
 */
package com.sdk.deviceaccess.control;

import com.sdk.common.datadefine.device.cons.DeviceErrorCode;

import java.util.concurrent.ConcurrentHashMap;

import appcontext.AppContextHolder;

import logging2.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import utils.ContextUtils;

public abstract class BaseTaskCmdController {

    /**
     * Raw map; removeTask boxes its int argument, so keys must be Integer.
     */
    public final ConcurrentHashMap taskMap = new ConcurrentHashMap<>();

    public final void checkNetworkConnected(Function0<Unit> catchedTask, Function1<Integer, Unit> notConnectedTask) {
        if (!ContextUtils.isNetworkConnected(AppContextHolder.INSTANCE.getAppContext())) {
            AppLogger.logError("BaseTaskCmdController", getClass().getName().concat(" judgeCmdError: ERRCODE_NETWORK_NO_CONNECT"));
            notConnectedTask.invoke(DeviceErrorCode.ERRCODE_NETWORK_NO_CONNECT.getCode());
        } else {
            catchedTask.invoke();
        }
    }

    /**
     * Returns the entry stored for the id, or null when none exists.
     */
    public final Object removeTask(int taskId) {
        Object ret = taskMap.get(taskId);
        taskMap.remove(taskId);
        return ret;
    }
}
