/*
 * Receives cloud SDK session events and turns each into FenveNiaTask user-state calls, often
 * followed by a notice posted to AuthStateNotifier's main handler. Login stores the new user id.
 * When the login JSON names a different merged id, that id's albums are copied into the new user's
 * database. Recover clears state first, then rebuilds it the same way using the old id. Logout
 * clears per-user state, a token change reconnects the message socket, and a failed token renewal
 * either retries a visitor login or forces logout. Redirects store the new service base URL for
 * connectWebSocketServer to read later.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context

import authstate.AuthStateNotifier

import com.sdk.common.utils.GsonUtils
import com.sdk.common.utils.SpUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.superlive2.config.bean.UserLoginInfo
import com.beldevo.superlive2.isolate.DeviceIsolatedActor
import com.beldevo.superlive2.utils.AppUtils
import com.zalvolio.wys_authentication.LogoutNotifyTask
import com.zalvolio.wys_authentication.UserStateNotifyTask

import logging2.AppLogger

/**
 * Maps cloud SDK session callbacks onto FenveNiaTask. Login and logout notices are posted to the
 * main handler.
 */
class FenveNiaInfoObserver(private val context: Context) : FenveNiaSDK.FenveNiaInfoChangeObserver {

    override fun OnUserLogin(userId: String?, params: String?) {
        if (!userId.isNullOrBlank()) {
            val info = GsonUtils.fromJson(params, UserLoginInfo::class.java)
            FenveNiaTask.initUserId(userId,context)
            // A null info skips the merge step, but the user id has already been initialised
            // above.
            if(info!=null){
                // Merges only when a distinct merged id exists; that id is treated as the old
                // owner whose albums are copied into userId's database.
                if(!info.mergedUserId.isNullOrEmpty() && info.mergedUserId!=userId){
                    FenveNiaTask.userIdChanged(context,info.mergedUserId!!, userId)
                }
            }
        }
        // Posted even for a blank userId, after local state is updated; login posts 1 while
        // recover posts 0.
        AuthStateNotifier.mainHandler.post(UserStateNotifyTask(1))
        DeviceIsolatedActor.updateIsolateData()
    }

    override fun OnUserLogout(userName: String?, type: Int, code: Int) {
        AppLogger.logInfo(FenveNiaTask.TAG, "OnUserLogout type=$type code=$code")
        // clearUserId runs synchronously, so the posted logout task always runs after teardown has
        // finished.
        FenveNiaTask.clearUserId(context)
        AuthStateNotifier.mainHandler.post(LogoutNotifyTask(type.toLong(), code.toLong()))
    }

    override fun OnUserRecover(userId: String?, oldUserId: String?) {
        // Clears first so the recovered user's state is built from scratch; a blank userId leaves
        // the session cleared but still posts state 0.
        FenveNiaTask.clearUserId(context)
        if (!userId.isNullOrBlank()) {
            FenveNiaTask.initUserId(userId,context)
            if(!oldUserId.isNullOrBlank()){
                FenveNiaTask.userIdChanged(context, oldUserId,userId)
            }
        }
        AuthStateNotifier.mainHandler.post(UserStateNotifyTask(0))
    }

    override fun OnTokenChanged(type: Int) {
        // Passing true forces a disconnect before connecting again, so the socket is
        // re-established after every token change.
        FenveNiaTask.connectWebSocketServer(true,context)
        DeviceIsolatedActor.updateIsolateData()
    }

    override fun OnRenewTokenFailed(userName: String?, code: Int) {
        // Sessions of type 2 are renewed by a fresh visitor login built from device id, language
        // and push app id; other session types are forced out with the renewal code.
        if (FenveNiaSDK.getInstance().LoginUserType() == 2) {
            val uuid: String = AppUtils.getAndroidId(context)
            val vistorParam: String =
                "{\"lang\": \"${AppUtils.getLanguage()}\", \"customerAppId\": \"${AppUtils.getPushAppId(context)}\", \"appType\": 2, \"uuid\": \"$uuid\"}"
            FenveNiaSDK.getInstance().visitorLogin(vistorParam, object : FenveNiaSDK.FenveNiaVistorLoginObserver {
                override fun onVistorLoginSuccess() {
                    AppLogger.logWarning(FenveNiaTask.TAG, "onVistorLoginSuccess")
                }

                override fun onVistorLoginFailed(errorCode: Int) {
                    AppLogger.logWarning(FenveNiaTask.TAG, "onVistorLoginFailed errorCode:$errorCode")
                    // On failure, logout is forced with the visitor login's error code rather than
                    // the renewal code.
                    FenveNiaSDK.getInstance().UserForceLogout(errorCode)
                }
            })
        } else {
            FenveNiaSDK.getInstance().UserForceLogout(code)
        }
    }

    override fun OnServiceRedirect(url: String?, type: Int) {
        AppLogger.logInfo(FenveNiaTask.TAG, "OnServiceRedirect url:$url type:$type")
        SpUtils.getInstance(context, "").putString(FenveNiaTask.KEY_DCURL, "$url${FenveNiaTask.URL_SUFFIX}")
    }
}
