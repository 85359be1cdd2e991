/*
 * Configures the shared bridge manager and registers the JavaScript handlers when the app starts.
 * On init it reads the system status bar height, converts it to dp and keeps it as the top inset
 * of a Rect. It then builds an AppConfig from the package name, version name, language code and
 * fixed product values. Next it picks a local error page by the default locale and registers the
 * named handlers. The language code comes from CommonUtils, which LanguageStartupTask fills, so
 * that task has to run first for the resolved code to reach the config.
 */
package com.beldevo.superlive2.sartuptask

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import bridge.AppConfig
import app.bridge.BridgeHolder
import app.util.TagAndTextUtils
import com.beldevo.superlive2.jsbridge.handler.JsBridgeCloudHandler
import com.beldevo.superlive2.utils.AppUtils
import handlers.JsHandlers
import app.imageio.ImageFileUtils
import java.util.Locale
import logging2.AppLogger
import app.util.CommonUtils

object JsBridgeTask : BaseStartupTask() {
    override fun onInit(context: Context) {
        val jsBridgeCloudHandler: JsBridgeCloudHandler = JsHandlers.cloud
        val languageCode = CommonUtils.languageCode
        val resources: Resources? = context.getResources()
        // getIdentifier returns 0 when the dimen is missing, so the check below leaves the height
        // at 0 and no lookup with an invalid id happens.
        val resourceId: Int? =
            resources?.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (resourceId != null && resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId)
        }
        statusBarHeight = AppUtils.pxToDp(statusBarHeight)
        // Only the top edge carries a value, passing the status bar height as top padding with the
        // other sides at zero.
        val statusBarHeightRect = Rect(0, statusBarHeight, 0, 0)
        // The "log" handler is the manager's own helper object, registered before the config and
        // the other handlers.
        BridgeHolder.getBridgeManager().registerHandler("log",
            BridgeHolder.getBridgeManager().helper)
        BridgeHolder.getBridgeManager().config = AppConfig().apply {
            val appPrefix = "PH"
            val trimmedPackageName: String = StartupUtils.replaceByRegex(" ",
                context.applicationContext.packageName,
                "")
            // With the fixed prefix, package a.b.c gives the id AND_M_PH_a.b.c, using US locale
            // formatting so the text does not depend on the device locale.
            val pushAppId =
                String.format(Locale.US, "AND_M_%s_%s", appPrefix, trimmedPackageName)
            AppLogger.logInfo(
                TagAndTextUtils.tagOf(ImageFileUtils),
                "pushAppId-->$pushAppId"
            )
            appId = pushAppId

            appName = "superMax"

            // stays empty when the package info cannot be read
            var appVersionName = ""
            val packageManager: PackageManager = context.getPackageManager()
            try {
                // getPackageInfo throws NameNotFoundException if the package cannot be found, and
                // versionName may be null, so both cases leave the version empty.
                val packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0)
                val versionName = packageInfo.versionName
                if (versionName != null) {
                    appVersionName = versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                AppLogger.logException(e)
            }
            appVersion = appVersionName

            productCode = "HR04"
            language = languageCode
            platform = "TOC"
            channel = "superMax"
            statusBarPadding = statusBarHeightRect

            flavor = "hr04"
        }

        // Locale language is "zh" for every Chinese region or script, so all of them get the
        // Chinese error page and every other language gets the default one.
        if (Locale.getDefault().language == "zh") {
            BridgeHolder.getBridgeManager()
                .token = "file:///android_res/raw/exception_zh.html"
        } else {
            BridgeHolder.getBridgeManager().token = "file:///android_res/raw/exception.html"
        }

        // Each handler is registered under the name that the page uses to call it.
        BridgeHolder.getBridgeManager().registerHandler("cloud", JsHandlers.cloud)

        BridgeHolder.getBridgeManager().registerHandler("device", JsHandlers.device)

        BridgeHolder.getBridgeManager().registerHandler("app", JsHandlers.app)

        BridgeHolder.getBridgeManager().registerHandler("common", JsHandlers.common)

        BridgeHolder.getBridgeManager().registerHandler("cache", JsHandlers.cache)

        BridgeHolder.getBridgeManager().registerHandler("storage", JsHandlers.storage)

        BridgeHolder.getBridgeManager().registerHandler("system", JsHandlers.system)
    }

    override fun onUnInit(context: Context) {}
}
