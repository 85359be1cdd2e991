/*
 * Holds a basic part and a typed data field; toString joins both through a helper, ending with a
 * closing brace.
 */
package com.sdk.func.installerdevicemanager.net.rpyBean;

import unnamed.TextUtils2;

/**
 * 通用返回结构
 * */
public class ResponseResultRpy<T> {
    public BasicRpy basic;
    public T data;

    @Override
    public String toString() {
        return TextUtils2.appendObjectAndChar(new StringBuilder("ResponseResultRpy{" +
                "basic=").append(basic).append(", data="), data, '}');
    }
}
