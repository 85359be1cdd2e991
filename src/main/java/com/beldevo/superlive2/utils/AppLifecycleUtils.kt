package com.beldevo.superlive2.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the app's activities: the app is in the foreground while at least one activity is
 * started, and each listener hears when that changes.
 */
object AppLifecycleUtils {

    interface OnAppStatusChangedListener {
        fun onForeground()

        fun onBackground()
    }

    private val activities = CopyOnWriteArrayList<Activity>()
    private val listeners = CopyOnWriteArrayList<Pair<Any, OnAppStatusChangedListener>>()
    private var startedCount = 0
    private var changingConfigurations = false
    private var application: Application? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1 && !changingConfigurations) listeners.forEach { it.second.onForeground() }
            changingConfigurations = false
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            // A stop for a configuration change is followed by a start of the new instance.
            changingConfigurations = activity.isChangingConfigurations
            if (startedCount == 0 && !changingConfigurations) {
                listeners.forEach { it.second.onBackground() }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }
    }

    fun init(application: Application) {
        if (this.application === application) return
        this.application?.unregisterActivityLifecycleCallbacks(callbacks)
        this.application = application
        activities.clear()
        listeners.clear()
        startedCount = 0
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    /** The owner is the key the listener is kept under; a second add for the same owner replaces it. */
    fun addAppLifeCycleListener(owner: Any, listener: OnAppStatusChangedListener) {
        listeners.removeAll { it.first === owner }
        listeners.add(owner to listener)
    }

    fun isAppForeground(): Boolean = startedCount > 0

    /** Finishes every activity of the app. */
    fun exitApp() {
        activities.reversed().forEach(ActivityFinishConsumer())
    }
}
