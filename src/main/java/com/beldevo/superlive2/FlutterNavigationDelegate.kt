/*
 * Routes FlutterBoost navigation requests to Android activities. pushNativeRoute maps a few page
 * names to specific native screens and sends any other name to MainActivity. pushFlutterRoute
 * picks one of three Flutter container activities from the page's orientation lists, records the
 * page in FlutterPageRecorder, and starts the container for a result under a code from the
 * application. Both push paths launch from FlutterBoost's current activity, and pushFlutterRoute
 * and popRoute each report a transition to PerformanceMonitor.
 */
package com.beldevo.superlive2

import android.content.Intent
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.beldevo.superlive2.config.remote.RemoteWebActivity
import com.beldevo.superlive2.route.BugReportActivity
import com.beldevo.superlive2.utils.FlutterPageRecorder
import com.beldevo.superlive2.utils.PageRecord
import com.beldevo.superlive2.utils.PerformanceMonitor
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

class FlutterNavigationDelegate(private val application: WysApplication) : FlutterBoostDelegate {

    override fun pushNativeRoute(options: FlutterBoostRouteOptions) {

        when (options.pageName()) {

            "device/remote/config" -> {
                //远程配置  跳转web
                val activity = FlutterBoost.instance().currentActivity()
                val arguments = options.arguments()
                val intent = Intent(activity, RemoteWebActivity::class.java)
                // A missing key becomes an empty string, but a present value of another type makes
                // the cast throw, so callers must send strings for these keys.
                intent.putExtra("appUI", (arguments["appUI"] ?: "") as String)
                intent.putExtra("deviceId", (arguments["deviceId"] ?: "") as String)
                // devType and bindStatus are only added when present, so the receiver gets no
                // extra at all rather than a default, and a present value must be an Int.
                arguments["devType"]?.let { intent.putExtra("devType", it as Int) }
                arguments["bindStatus"]?.let { intent.putExtra("bindStatus", it as Int) }
                intent.putExtra("devVersion", (arguments["devVersion"] ?: "") as String)
                intent.putExtra("remoteUrl", (arguments["remoteUrl"] ?: "") as String)
                activity.startActivity(intent)
            }

            "device/scan" -> {
                // The scan is handed to the application's route observer together with the route's
                // request code.
                application.mNativeRouteObserver.startQrScan(
                    options.requestCode()
                )
            }

            "user/bugReport" -> {
                val activity = FlutterBoost.instance().currentActivity()
                activity.startActivity(Intent(activity, BugReportActivity::class.java))
            }

            else -> {

                // Any unlisted page name falls back to MainActivity, started for a result with the
                // request code that Flutter supplied.
                val requestCode = options.requestCode()
                val intent = Intent(FlutterBoost.instance().currentActivity(), MainActivity::class.java)
                FlutterBoost.instance().currentActivity().startActivityForResult(intent, requestCode)
            }
        }
    }


    override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
        val intentBuilder: FlutterBoostActivity.CachedEngineIntentBuilder
        val pageName = options.pageName()
        val uniqueId = options.uniqueId()
        val arguments = options.arguments()
        val bm = FlutterActivityLaunchConfigs.BackgroundMode.opaque
        // There are three cases. Pages not in supportOrientationPages get the fixed-portrait
        // container. Pages in it but not in landscapeEnterPages get the portrait-enter container.
        // Pages in both get WysBaseActivity. Each container keeps the cached engine alive after it
        // closes (destroyEngineWithActivity(false)).
        intentBuilder = if (!WysBaseActivity.supportOrientationPages.contains(pageName)) {
            FlutterBoostActivity.CachedEngineIntentBuilder(WysBaseFixedPortraitActivity::class.java)
                .backgroundMode(bm)
                .destroyEngineWithActivity(false).uniqueId(uniqueId).url(pageName)
                .urlParams(arguments)
        } else {
            if (!WysBasePortraitEnterActivity.landscapeEnterPages.contains(pageName)) {
                //强制进入竖屏界面，不可横竖切换
                FlutterBoostActivity.CachedEngineIntentBuilder(WysBasePortraitEnterActivity::class.java)
                    .backgroundMode(bm)
                    .destroyEngineWithActivity(false).uniqueId(uniqueId).url(pageName)
                    .urlParams(arguments)
            } else {
                FlutterBoostActivity.CachedEngineIntentBuilder(WysBaseActivity::class.java)
                    .backgroundMode(bm)
                    .destroyEngineWithActivity(false).uniqueId(uniqueId).url(pageName)
                    .urlParams(arguments)
            }
        }
        val intent = intentBuilder.build(FlutterBoost.instance().currentActivity())
        // Only an explicit false turns off the animation, while a missing key or any other value
        // keeps the default transition.
        if (options.arguments().containsKey("animated")
            && options.arguments()["animated"] == false
        ) {
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_ANIMATION
            )
        }
        // A missing or non-Boolean value counts as false.
        val disablePopGesture: Boolean =
            options.arguments()["disablePopGesture"] as? Boolean ?: false
        // The same code is stored in the page record and passed to startActivityForResult, so the
        // record and the launched container share it.
        val currentRequestCode = application.getCode()
        FlutterPageRecorder.push(
            PageRecord(
                options.pageName(),
                disablePopGesture,
                currentRequestCode
            )
        )
        // Push transitions are reported with 0, and popRoute reports with 1.
        PerformanceMonitor.onStartTransition(options.pageName(), 0)
        FlutterBoost.instance().currentActivity()
            .startActivityForResult(intent, currentRequestCode)
    }

    override fun popRoute(options: FlutterBoostRouteOptions?): Boolean {

        // Only records the transition; a null options passes a null page name, and the method
        // always returns false.
        PerformanceMonitor.onStartTransition(options?.pageName(), 1)
        return false
    }
}
