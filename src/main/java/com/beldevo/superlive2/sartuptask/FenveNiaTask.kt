/*
 * Startup task that owns the cloud SDK session lifecycle and the per-user setup and teardown
 * across the app's modules. onInit starts the SDK with a FenveNiaInfoObserver as its callback
 * sink. If a session already exists, onInit re-applies the user id saved in shared preferences.
 * The observer then drives initUserId, clearUserId and userIdChanged as sessions change. The user
 * id under KEY_UERID and the service URL under KEY_DCURL are the shared state between these paths.
 * clearUserId undoes the module bindings that initUserId sets up and ends in onClear, which blanks
 * the stored ids.
 */
package com.beldevo.superlive2.sartuptask

import android.app.Application
import android.content.Context

import account.CurrentUser
import album.AlbumHolder
import album.schema.AlbumDatabaseProvider
import clouddata.RecordCloudDataProvider

import com.sdk.common.datadefine.urlcofig.UrlConfigManager
import com.sdk.common.utils.SpUtils
import com.sdk.covercacher.RecordAudioSaver
import com.sdk.covercacher.impl.CoverCacherImpl
import com.sdk.deviceaccessoperator.download.engin.common.ArchiveDownloadEngine
import com.sdk.deviceaccessoperator.download.engin.common.CloudDownloadEngine
import com.sdk.deviceaccessoperator.download.engin.common.DevDownloadEngine
import com.sdk.deviceaccessoperator.operator.impl.AlmeVoOperatorImpl
import com.sdk.deviceaccessoperator.operator.impl.DownloadInitializer
import com.sdk.deviceaccessoperator.operator.impl.DownloadOperatorImpl
import com.sdk.devicemanager.utils.DeviceFileStore
import com.beldevo.albumsdk.db.AlbumDatabase
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.zalvolio.module.pushsdk.manager.PushMsgCallbacks
import com.zalvolio.module.pushsdk.manager.PushMsgManager
import com.zalvolio.module.pushsdk.manager.db.PushMsgDatabase
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import com.zalvolio.sdk.pushv1sdk.push.PushManager

import coverutil.CoverCacheHelper
import devicemanager.DeviceManagerHolder
import app.download.DownloadManager

import logging2.AppLogger

import kotlinx.coroutines.cancel

import kotlin.concurrent.withLock

object FenveNiaTask : BaseStartupTask() {
    internal const val TAG = "FenveNiaTask"
    const val KEY_UERID = "user_id"
    const val KEY_DCURL = "dc_url"
    /**
     * Appended to redirect URLs when they are saved, then stripped again before PUSH_SUFFIX is
     * added to form the socket URL.
     */
    const val URL_SUFFIX = "/maxapp/#"
    const val PUSH_SUFFIX = "/ws-user"

    override fun onInit(context: Context) {
        // Falls back to a fixed cloud URL when the configured one is empty; the observer built
        // here receives every session callback from the SDK.
        FenveNiaSDK.getInstance().init(
            context.applicationContext as Application,
            UrlConfigManager.curUrlBean.cloudUrl.ifEmpty { "https://cloud-api.example" },
            FenveNiaInfoObserver(context),
            0
        )
        FenveNiaSDK.getInstance().start()
        FenveNiaSDK.getInstance().setLogDebug(false)
        // For a session already logged in at startup, restores per-user modules from the stored
        // id. Unlike initUserId, it does not save the id, set the device-manager id or push an FCM
        // token.
        if (FenveNiaSDK.getInstance().isLogin) {
            DownloadInitializer.initialize(SpUtils.getInstance(context, "").getString(KEY_UERID))
            CoverCacheHelper.setUserId(
                CoverCacherImpl.instance,
                SpUtils.getInstance(context, "").getString(KEY_UERID)
            )
            // The audio saver is always initialised with "default_user", not the current user id.
            RecordAudioSaver.instance.proxy.init(context, "default_user")
            PushMsgCallbacks.initForUser(SpUtils.getInstance(context, "").getString(KEY_UERID))
            AlbumHolder.albumInterface
                .setUserId(context, SpUtils.getInstance(context, "").getString(KEY_UERID))
        }
    }

    override fun onUnInit(context: Context) {
        FenveNiaSDK.getInstance().quit()
    }

    fun connectWebSocketServer(isNeedRefresh: Boolean, context: Context) {
        if (!FenveNiaSDK.getInstance().isLogin) {
            AppLogger.logWarning(TAG, "disconnect websocket because user not login")
            FenveNiaSDK.getInstance().DisconnectMessageServer()
            return
        }
        if (isNeedRefresh) {
            FenveNiaSDK.getInstance().DisconnectMessageServer()
        }
        val dcUrl: String = SpUtils.getInstance(context, "").getString(KEY_DCURL)
        val url = dcUrl.replace(URL_SUFFIX, "") + PUSH_SUFFIX
        // Each message is handed on as UTF-8 bytes together with its byte count rather than its
        // character count, e.g. "é" gives a length of 2.
        FenveNiaSDK.getInstance().ConnectMessageServer(url) { json ->
            NetClientProtocolTask.handleOnRecNatData(
                context,
                json!!.toByteArray(Charsets.UTF_8),
                json.toByteArray(Charsets.UTF_8).size
            )
        }
    }

    /**
     * Tears down per-user state in this order: message socket, cloud cache, downloads, coroutine
     * scopes, push state, push database and network requester. onClear then resets the device
     * manager and blanks the stored ids.
     */
    internal fun clearUserId(context: Context) {
        FenveNiaSDK.getInstance().DisconnectMessageServer()
        RecordCloudDataProvider.cloudDataCache.clear()
        // Shut down the shared download manager and release its queued tasks
        val downloadManager = DownloadOperatorImpl.downloadManager
        if (downloadManager != null) {
            // Locks on the manager instance while isRunning is cleared, queued tasks are stopped,
            // observers are dropped, both executors are shut down and cached task records are
            // cleared.
            synchronized(downloadManager) {
                DownloadManager.isRunning = false
                for (task in DownloadManager.taskQueue) {
                    time.DeviceTimeMaps.stopTask(task!!, 0, 2)
                }
                DownloadManager.observers.clear()
                try {
                    // A null executor makes !! throw; the catch lets teardown continue, and the
                    // field is set to null either way.
                    DownloadManager.downloadExecutor!!.shutdown()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                DownloadManager.downloadExecutor = null
                try {
                    DownloadManager.callbackExecutor!!.shutdown()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                DownloadManager.callbackExecutor = null
                val taskCache = DownloadManager.taskCache
                if (taskCache != null) {
                    taskCache.store.records.clear()
                }
            }
        }
        // Observers are unregistered even when no download manager existed; the cloud observer is
        // shared by the archive and cloud engines.
        DevDownloadEngine.unRegisterDownloadObserver(DownloadOperatorImpl.devDownloadObserver)
        val cloudObserver = DownloadOperatorImpl.cloudDownloadObserver
        ArchiveDownloadEngine.unRegisterDownloadObserver(cloudObserver)
        CloudDownloadEngine.unRegisterDownloadObserver(cloudObserver)
        // Removal happens only while the manager reference is still set; the next line clears it.
        if (DownloadOperatorImpl.downloadManager != null) {
            DownloadManager.observers.remove(DownloadOperatorImpl)
        }
        DownloadOperatorImpl.downloadManager = null
        AppLogger.logDebug("DAQuerySearchOperatorImpl", "quit()")
        AppLogger.logDebug("AlmeVoOperatorImpl", "quit()")
        // Cancels AlmeVoOperatorImpl's coroutine scope; the two log lines above only record the
        // quit.
        AlmeVoOperatorImpl.scope.cancel()
        AppLogger.logDebug("PushMsgManager", "quit")
        PushMsgManager.scope.cancel()
        // Marks the push manager as quit and not started, then replaces its tags with an empty
        // list.
        PushMsgManager.isQuit = true
        PushMsgManager.isStarted = false
        PushManager.setTags(ArrayList()) { }
        PushMsgManager.userId = null
        PushMsgManager.token = null
        // Unread counters are zeroed in place rather than removed, so the map's entries remain.
        PushMsgManager.unreadCount.set(0)
        for (entry in PushMsgManager.unreadCountMap.entries) {
            entry.value.set(0)
        }
        // Close the push message database, or mark it for closing while it is still in use
        PushMsgDatabase.lock.withLock {
            // An open instance still in use (refCount above 0, e.g. 2) is only flagged
            // pendingClose. At refCount 0 it is closed and the instance reference dropped.
            if (PushMsgDatabase.isDatabaseOpen()) {
                val database = PushMsgDatabase.instance
                if (database != null && database.isOpen) {
                    if (database.refCount.get() > 0) {
                        AppLogger.logInfo(
                            "PushMsgDatabase",
                            "Pending close PushMsgDatabase name : ${PushMsgDatabase.dbName} ,version: 5"
                        )
                        database.pendingClose = true
                    } else {
                        AppLogger.logInfo(
                            "PushMsgDatabase",
                            "Close PushMsgDatabase name : ${PushMsgDatabase.dbName} ,version: 5"
                        )
                        database.close()
                        PushMsgDatabase.instance = null
                    }
                }
            }
        }
        NetRequester.close()
        // Runs last and disconnects the message server a second time, after the disconnect at the
        // start of this method.
        onClear(context)
    }

    /**
     * Clears the cloud cache, then saves the id to preferences, CurrentUser and the device
     * manager's preferences, and also uses it as DeviceFileStore's AES key. Finally rebinds
     * downloads, FCM token, push callbacks, cover cache and album store to this id.
     */
    internal fun initUserId(userId: String, context: Context) {
        RecordCloudDataProvider.cloudDataCache.clear()
        SpUtils.getInstance(context, "").putString(KEY_UERID, userId)
        CurrentUser.userId = userId
        val deviceManager = DeviceManagerHolder.deviceManager
        DeviceFileStore.aesKey = userId
        SpUtils.getInstance(deviceManager.context, "DeviceManager_SP").putString("userid", userId)
        DownloadInitializer.initialize(userId)
        FCMTask.pushFcmToken(context)
        PushMsgCallbacks.initForUser(userId)
        CoverCacheHelper.setUserId(CoverCacherImpl.instance, userId)
        RecordAudioSaver.instance.proxy.init(context, "default_user")
        AlbumHolder.albumInterface.setUserId(context, userId)
    }

    /**
     * Resets the device manager and blanks both stored user ids; it is called only from
     * clearUserId.
     */
    private fun onClear(context: Context) {
        val deviceManager = DeviceManagerHolder.deviceManager
        deviceManager.reset()
        SpUtils.getInstance(deviceManager.context, "DeviceManager_SP").putString("userid", "")
        FenveNiaSDK.getInstance().DisconnectMessageServer()
        SpUtils.getInstance(context, "").putString(KEY_UERID, "")
    }

    /**
     * Holding AlbumDatabase.lock, copies the rows returned by albumDao().all from oldUserId's
     * database into newUserId's within one transaction on the new database. Rows are copied, not
     * moved, and both databases are closed afterwards.
     */
    internal fun userIdChanged(context: Context, oldUserId: String, newUserId: String) {
        AppLogger.logInfo("AlbumInterfaceImpl", "mergeUserId oldUserId${oldUserId} newUserId:${newUserId}")
        AlbumDatabase.lock.withLock {
            val oldDb = AlbumDatabaseProvider.getDatabase(context, oldUserId).build()
            val newDB = AlbumDatabaseProvider.getDatabase(context, newUserId).build()
            val albums = oldDb.albumDao().all
            newDB.runInTransaction {
                newDB.albumDao().insertAll(*albums.toTypedArray())
            }
            oldDb.close()
            newDB.close()
        }
    }
}
