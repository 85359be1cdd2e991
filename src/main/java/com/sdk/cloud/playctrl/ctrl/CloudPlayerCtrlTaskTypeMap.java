/*
 * Lookup table from a CloudPlayerCtrlTaskType ordinal to a case number: OPEN_LIVE_STREAM maps to
 * 1, OPEN_PLAYBACK_STREAM to 2, and any other constant to 0.
 */
package com.sdk.cloud.playctrl.ctrl;

import com.sdk.cloud.playctrl.bean.CloudPlayerCtrlTaskType;

// Switch case indices for CloudPlayerCtrlTaskType.
public abstract class CloudPlayerCtrlTaskTypeMap {
	
	public static final int[] $SwitchMap$com$sdk$cloud$playctrl$bean$CloudPlayerCtrlTaskType;
	
	static {
		int[] indices = new int[CloudPlayerCtrlTaskType.values().length];
		// A NoSuchFieldError for an absent constant is swallowed, which leaves its slot at 0
		// instead of failing class initialization.
		try {
			indices[CloudPlayerCtrlTaskType.OPEN_LIVE_STREAM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			indices[CloudPlayerCtrlTaskType.OPEN_PLAYBACK_STREAM.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$sdk$cloud$playctrl$bean$CloudPlayerCtrlTaskType = indices;
	}
}
