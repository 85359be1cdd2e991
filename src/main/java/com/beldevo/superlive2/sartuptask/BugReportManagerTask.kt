/*
 * Sets up bug reporting at startup. It picks the report endpoint from the URL configuration and
 * gathers the device ID, version and push app ID. It then saves these to the bugreportSP
 * preferences and copies them onto BugreportManager along with the context.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context
import com.sdk.bugreport.BugreportManager
import com.sdk.common.datadefine.urlcofig.UrlConfigManager
import com.beldevo.superlive2.utils.AppUtils
import logging2.AppLogger

/**
 * 初始化bug上报
 */
object BugReportManagerTask : BaseStartupTask() {
    override fun onInit(context: Context) {
        AppLogger.logDebug("BugReportManagerTask", "onInit DomainReleaseUrlBean = ${UrlConfigManager.domainReleaseUrlBean}")
        AppLogger.logDebug("BugReportManagerTask", "onInit CurUrlBean = ${UrlConfigManager.curUrlBean}")
        // There are three cases. An empty release cloudUrl uses the default endpoint, which
        // matches APPConfig.BUG_REPORT_URL. A current cloudUrl equal to the release one uses the
        // release logUrl plus /log/addLog. Otherwise the current cloudUrl picks a fixed endpoint,
        // and unknown ones fall back to the alpha endpoint.
        val bugReportURL = when {
            UrlConfigManager.domainReleaseUrlBean.cloudUrl.isEmpty() -> "https://reports-main.example:443/log/addLog"
            UrlConfigManager.curUrlBean.cloudUrl == UrlConfigManager.domainReleaseUrlBean.cloudUrl -> "${UrlConfigManager.domainReleaseUrlBean.logUrl}/log/addLog"
            else -> {
                when (UrlConfigManager.curUrlBean.cloudUrl) {
                    "https://service-beta.example" -> "https://reports-alpha.example:443/log/addLog"
                    "https://service-alpha.example" -> "https://reports-alpha.example:443/log/addLog"
                    "https://service-zeta.example" -> "https://reports-zeta.example:443/log/addLog"
                    "https://service-gamma.example" -> "https://reports-gamma.example:443/log/addLog"
                    "https://service-delta.example" -> "https://reports-alpha.example:443/log/addLog"
                    "https://service-epsilon.example" -> "https://reports-epsilon.example:443/log/addLog"
                    else -> "https://reports-alpha.example:443/log/addLog"
                }
            }
        }

        val androidId = AppUtils.getAndroidId(context)
        val versionNameWithCode = AppUtils.getVersionNameWithCode(context)
        val appId = AppUtils.getPushAppId(context)

        // 保存上报配置
        val sharedPreferences = context.applicationContext.getSharedPreferences("bugreportSP", 0)
        BugreportManager.sharedPreferences = sharedPreferences
        val editor = sharedPreferences.edit()
        // The editor is stored on BugreportManager, so the puts made below through
        // BugreportManager.editor go into the same batch as reportURL.
        BugreportManager.editor = editor
        editor.putString("reportURL", bugReportURL)
        BugreportManager.editor.putString("uuid", androidId)
        BugreportManager.editor.putString("appVersion", versionNameWithCode)
        BugreportManager.editor.putString("appID", appId)
        // commit writes synchronously, so the values are stored before onInit returns.
        BugreportManager.editor.commit()
        BugreportManager.reportUrl = bugReportURL
        BugreportManager.uuid = androidId
        BugreportManager.appVersion = versionNameWithCode
        BugreportManager.appId = appId
        BugreportManager.context = context
    }

    override fun onUnInit(context: Context) {

    }
}
