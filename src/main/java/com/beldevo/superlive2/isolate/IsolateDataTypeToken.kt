/*
 * Captures ResponseResultRpy<IsolateData> as a runtime generic type so Gson can parse device-acl
 * replies.
 */
package com.beldevo.superlive2.isolate

import com.google.gson.reflect.TypeToken
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.superlive2.isolate.bean.IsolateData

class IsolateDataTypeToken : TypeToken<ResponseResultRpy<IsolateData>>()
