/*
 * Asks the server whether a newer app version exists and turns the answer into a CheckResult:
 * whether to offer an upgrade, which store link to open and whether it is forced.
 * handleCheckUpgrade sends the request through NetRequester, parses the JSON reply and passes its
 * data to checkUpgrade. Any parse failure gives the default result. For optional upgrades,
 * checkUpgrade stores the last offered version in SpUtils under one key.
 */
package com.beldevo.superlive2.upgrade

import android.content.Context
import android.os.Build
import com.sdk.common.utils.GsonUtils
import com.sdk.common.utils.SpUtils
import com.beldevo.cloudnetsdk.FenveNiaSDK
import com.beldevo.cloudnetsdk.rpyBean.ResponseResultRpy
import com.beldevo.superlive2.upgrade.bean.AppUpgradeInfo
import com.beldevo.superlive2.upgrade.bean.CheckResult
import com.beldevo.superlive2.utils.AppUtils
import com.zalvolio.module.pushsdk.manager.request.NetRequester
import logging2.AppLogger
import kotlinx.coroutines.suspendCancellableCoroutine

class AppUpgradeHelper(val context: Context) {
    fun defaultResult(): CheckResult {
        return CheckResult()
    }

    suspend fun handleCheckUpgrade(): CheckResult {
        // The call suspends until UpgradeInfoRequestCallback resumes the continuation with the
        // reply text. 2000L is passed to NetRequester as the time-out value.
        val result = NetRequester.doJNITimeOutRequest(2000L) {
            suspendCancellableCoroutine { continuation ->
                val paramMap = hashMapOf("appId" to AppUtils.getPushAppId(context))
                paramMap["customerAppId"] = AppUtils.getPushAppId(context)
                paramMap["curVer"] = AppUtils.getVersionName(context)
                val paramStr = GsonUtils.toJsonWithMapper(paramMap)
                val reqUrl = "/user/app-info/get"
                AppLogger.logInfo("netRequest", "reqUrl: $reqUrl, reqStr:$paramStr")
                FenveNiaSDK.getInstance().jsonRequestUrl(reqUrl, paramStr, UpgradeInfoRequestCallback(this, continuation))
            }
        }
        val responseStr = result.data ?: ""
        return try {
            // run is applied to the nullable data, so a null parse result or a reply without data
            // reaches checkUpgrade as null and gets the default result. Malformed JSON throws and
            // is caught below.
            GsonUtils.gson.fromJson<ResponseResultRpy<AppUpgradeInfo>?>(responseStr, AppUpgradeInfoTypeToken().type)?.data.run { checkUpgrade(this) }
        } catch (e: Throwable) {
            AppLogger.logException(e)
            defaultResult()
        }
    }

    fun checkUpgrade(upgradeInfo: AppUpgradeInfo?): CheckResult {
        upgradeInfo ?: return defaultResult()
        if (!upgradeInfo.newVerAvailable) {
            return defaultResult()
        }
        val androidManufacturer = Build.MANUFACTURER.lowercase()
        AppLogger.logError("BuildManufacturerUtil", androidManufacturer)
        // Only a manufacturer equal to "huawei" after lowercasing uses hwDownloadLink.
        val url = when (Build.MANUFACTURER.lowercase()) {
            "huawei" -> upgradeInfo.hwDownloadLink
            else -> upgradeInfo.downloadLink
        }
        if (url.isEmpty()) {
            return defaultResult()
        }
        val optionalTag = "app_upgrade_optional_record"
        // Forced upgrades skip the stored record, so they come back on every check and never
        // update it.
        if (upgradeInfo.needForceUpdate) {
            return CheckResult(storeLink = url, available = true, force = true)
        } else {
            // An optional upgrade is offered only once per recorded version
            val latestVerRecordStr = SpUtils.getInstance(context, "").getString(optionalTag)
            if (latestVerRecordStr == upgradeInfo.latestVer) {
                return defaultResult()
            } else {
                // Example: if latestVer is blank and the current version is "1.4", "1.4" is
                // stored, so a later blank latestVer never matches and the upgrade is offered
                // again.
                val latestVerStr = upgradeInfo.latestVer.ifBlank { AppUtils.getVersionName(context) }
                SpUtils.getInstance(context, "").putString(optionalTag, latestVerStr)
                return CheckResult(storeLink = url, available = true)
            }
        }
    }
}
