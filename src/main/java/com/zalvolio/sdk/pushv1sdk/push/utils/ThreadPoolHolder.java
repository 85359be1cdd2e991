/*
 * Caches executor services by a type key and then by pool size; getExecutor creates a five-thread
 * pool on first use and later returns the one stored under those keys.
 */
package com.zalvolio.sdk.pushv1sdk.push.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public abstract class ThreadPoolHolder
{
    /**
     * Maps the type key to an inner map of pool size to executor.
     */
    public static final HashMap executorCache;
    // CPU core count
    public static final int cpuCount;

    static {
        new Handler(Looper.getMainLooper());
        executorCache = new HashMap();
        new ConcurrentHashMap();
        cpuCount = Runtime.getRuntime().availableProcessors();
        new Timer();
    }

    public ThreadPoolHolder() {}

    // Executors are cached by type key (-4), then by pool size (5)
    public static ExecutorService getExecutor(){
        ExecutorService executor;
        // Locking the outer map stops two first callers each building an inner map and pool.
        synchronized(executorCache) {
            Map pools = (Map)executorCache.get(-4);
            if (pools == null) {
                pools = new ConcurrentHashMap();
                executor = java.util.concurrent.Executors.newFixedThreadPool(5);
                pools.put(5, executor);
                executorCache.put(-4, pools);
            } else {
                // Returns the pool stored under 5, or builds one through IntToExecutorFunction.
                executor = (ExecutorService)pools.computeIfAbsent(5, new IntToExecutorFunction());
            }
        }
        return executor;
    }
}
