/*
 * Cloud clients turn a day and a result callback into a refresh or load-more handler object, then
 * hand it to the subclass's dispatchClientTask, which decides how the task runs.
 */
package com.sdk.deviceaccessoperator.deviceCloud.core.inf;

import com.beldevo.cloudstorage.CloudStorageSDK;

import callbacks.AddDeviceIpCallback;
import callbacks.ResultCallback2;

public abstract class AbsCloudClient {

    public abstract void dispatchClientTask(AddDeviceIpCallback task);

    /**
     * 刷新当前视频片段列表
     *
     * @param function 结果回调
     */
    public final void refreshCurrentVideoList(int currDay, ResultCallback2 function) {
        dispatchClientTask(new RefreshCurrentVideoListHandler(this, currDay, function));
    }

    /**
     * 加载更多视频片段列表
     *
     * @param function 结果回调
     */
    public final void updateMoreVideoList(int currDay, ResultCallback2 function) {
        dispatchClientTask(new UpdateMoreVideoListHandler(this, currDay, function));
    }

    /**
     * Fetched once per instance when it is constructed.
     */
    public final CloudStorageSDK storageSdk = CloudStorageSDK.getInstance();
}
