package com.sdk.deviceaccessoperator.deviceCloud.core.cloud;

import com.beldevo.cloudnetsdk.FenveNiaSDK;
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy;
import com.sdk.common.datadefine.urlcofig.ProductConfig;
import com.sdk.deviceaccessoperator.deviceCloud.core.data.CloudReqSectionData;
import com.sdk.deviceaccessoperator.deviceCloud.core.data.CloudRspSectionData;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Asks the cloud for the recorded sections of a channel on one day. The handler gets the reply
 * code and the sections with their storage id, or null when the request failed.
 */
public final class CloudVideoQuery {

    public void querySectionList(CloudReqSectionData request, Function2<? super Integer, ? super CloudRspSectionData, Unit> handler) {
        String url = "/" + ProductConfig.INSTANCE.getType().getCommUrlPrefix() + "/cloud-storage/section/list";
        FenveNiaSDK.getInstance().request(url, request, new FenveNiaSDK.FenveNiaReqCallBack<ResponseResultRpy<CloudRspSectionData>>() {
            @Override
            public void onSuccess(ResponseResultRpy<CloudRspSectionData> rpy) {
                int code = rpy == null || rpy.basic == null ? -1 : rpy.basic.code;
                handler.invoke(code, rpy == null ? null : rpy.data);
            }

            @Override
            public void onFailed(int code, String msg) {
                handler.invoke(code, null);
            }
        });
    }
}
