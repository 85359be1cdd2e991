package com.sdk.common.utils;

import androidx.fragment.app.n0_2;

import com.sdk.lib.bridge.base.BaseActivity;

import callbacks.Callback;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class BackPressUtils {

	public static final WeakHashMap<BaseActivity, Callback> activityActions = new WeakHashMap<>();

	public static void onActivityBack(final BaseActivity activity, Callback action) {

		// The wrapped action only reaches the activity through this weak reference.
		WeakReference<BaseActivity> activityReference = new WeakReference<>(activity);
		final BackPressUtils$onActivityBack$wrappedAction$1 callback = new BackPressUtils$onActivityBack$wrappedAction$1(activityReference, action);

		activity.getOnBackPressedDispatcher()
				.a(activity, new n0_2(callback));

	}

}
