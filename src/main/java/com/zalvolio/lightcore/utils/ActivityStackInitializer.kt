package com.zalvolio.lightcore.utils

import android.app.Activity
import java.util.Stack

object ActivityStackManager {
    /**
     * Created on first access. lazy's default mode synchronizes that creation.
     */
    val activityStack: Stack<Activity> by lazy { Stack() }
}
