/*
 * Records live activities in one shared stack through androidx.startup. create registers lifecycle
 * callbacks on the Application and returns the stack held by ActivityStackManager. The top entry
 * is therefore the most recently created activity not yet destroyed.
 */
package com.zalvolio.lightcore.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.startup.Initializer
import java.util.Stack

object ActivityStackManager {
    /**
     * Stack extends Vector, whose methods are synchronized; the lazy delegate builds a single
     * instance on first access.
     */
    val activityStack: Stack<Activity> by lazy { Stack() }
}

/**
 * Keeps ActivityStackManager.activityStack: an activity is pushed when it is created and taken out
 * when it is destroyed.
 */
class ActivityStackInitializer : Initializer<Stack<Activity>> {
    /**
     * Activities created before this call are never recorded.
     */
    override fun create(context: Context): Stack<Activity> {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    ActivityStackManager.activityStack.push(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    // remove drops the first equal entry; an activity not in the stack leaves it
                    // unchanged.
                    ActivityStackManager.activityStack.remove(activity)
                }

                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            })
        return ActivityStackManager.activityStack
    }

    /**
     * No dependencies, so startup does not wait on any other initializer.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
