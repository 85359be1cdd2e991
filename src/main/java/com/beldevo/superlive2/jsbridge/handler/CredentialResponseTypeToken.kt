/*
 * Holds the generic ResponseResultRpy<CredentialData> type so Gson can deserialize credential
 * replies.
 */
package com.beldevo.superlive2.jsbridge.handler

import com.google.gson.reflect.TypeToken
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.superlive2.jsbridge.bean.CredentialData

class CredentialResponseTypeToken : TypeToken<ResponseResultRpy<CredentialData>>()
