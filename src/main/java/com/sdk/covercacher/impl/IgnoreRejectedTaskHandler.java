package com.sdk.covercacher.impl;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class IgnoreRejectedTaskHandler implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Rejected tasks are dropped (the R8 copy only read a cache field that no file holds)
    }

}
