package com.sdk.deviceaccessoperator.deviceCloud.core.cloud;

import com.beldevo.cloudnetsdk.FenveNiaSDK;
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy;
import com.sdk.common.datadefine.urlcofig.ProductConfig;
import com.sdk.deviceaccessoperator.deviceCloud.core.data.CloudSliceListRspData;
import com.sdk.deviceaccessoperator.deviceCloud.core.data.CloudStorageReqListData;
import com.sdk.deviceaccessoperator.deviceCloud.core.data.bean.CloudSectionSlicesData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Asks the cloud for the slices (download URLs) of a channel's sections on one day. The handler
 * gets the reply code and the slices, or null when the request failed.
 */
public final class CloudClientHelper {

    public void getVideoList(CloudStorageReqListData request, Function2<? super Integer, ? super CloudSliceListRspData, Unit> handler) {
        String url = "/" + ProductConfig.INSTANCE.getType().getCommUrlPrefix() + "/cloud-storage/slice/list";
        FenveNiaSDK.getInstance().request(url, request, new FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<List<CloudSectionSlicesData>>>() {
            @Override
            public void onSuccess(ResponseResultRpy<List<CloudSectionSlicesData>> rpy) {
                int code = rpy == null || rpy.basic == null ? -1 : rpy.basic.code;
                handler.invoke(code, rpy == null || rpy.data == null ? null : new CloudSliceListRspData(rpy.data));
            }

            @Override
            public void onFailed(int code, String msg) {
                handler.invoke(code, null);
            }
        });
    }
}
