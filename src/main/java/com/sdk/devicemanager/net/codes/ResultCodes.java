/*
 * Four int result-code constants; callers compile in copies of these values.
 */
package com.sdk.devicemanager.net.codes;

public final class ResultCodes {

    public static final int CODE_FIRST = -301349149;
    public static final int CODE_SECOND = -1883775153;
    public static final int CODE_THIRD = -220070152;
    public static final int CODE_FOURTH = -993056580;

}
