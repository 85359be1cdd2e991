package com.zalvolio.searchdevice.distribute_wifi

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The provisioning threads: one for the device socket, a pool for the hotspot connection work. */
object ThreadUtils {
    private val singlePool: ExecutorService = Executors.newSingleThreadExecutor()
    private val ioPool: ExecutorService = Executors.newCachedThreadPool()

    fun getSinglePool(): ExecutorService = singlePool

    fun getIoPool(): ExecutorService = ioPool
}
