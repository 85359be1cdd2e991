/*
 * Attaches an action to an activity's back presses through its OnBackPressedDispatcher, wrapping
 * the action together with a weak reference to the activity.
 */
package com.sdk.common.utils;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import com.sdk.lib.bridge.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BackPressUtils {

	/** True while an activity's back action runs. */
	public static final WeakHashMap<Activity, Boolean> activityActions = new WeakHashMap<>();

	public static void onActivityBack(final BaseActivity activity, Function0<Unit> action) {

		WeakReference<Activity> activityReference = new WeakReference<>(activity);
		final OnActivityBackWrappedAction callback = new OnActivityBackWrappedAction(activityReference, action);

		activity.getOnBackPressedDispatcher()
				.addCallback(activity, new OnBackPressedCallback(true) {
					@Override
					public void handleOnBackPressed() {
						callback.invoke();
					}
				});

	}

}
