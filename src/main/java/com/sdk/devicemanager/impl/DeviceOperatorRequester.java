/*
 * Requester subclass that adds a log tag and resumes a coroutine continuation, catching and
 * logging any exception the resume throws.
 */
package com.sdk.devicemanager.impl;

import com.zalvolio.module.repository.requester.BaseRequester;

import kotlin.coroutines.Continuation;

import logging2.AppLogger;

public final class DeviceOperatorRequester extends BaseRequester {
    public final String tag = "DeviceOperater";

    public final void resumeSafely(Continuation continuation, Object result) {
        try {
            continuation.resumeWith(result);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }
}
