/*
 * Reads SdkCore.instance when this class is initialized, which makes SdkCore initialize first.
 */
package app.common;

import app.core.SdkCore;

public abstract class SdkBootstrap {

    static {
        Object service = SdkCore.instance;
    }
}
