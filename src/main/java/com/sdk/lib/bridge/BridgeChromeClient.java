/*
 * An empty WebChromeClient subclass, so all behavior comes from the base class defaults.
 */
package com.sdk.lib.bridge;

import android.webkit.WebChromeClient;

public final class BridgeChromeClient extends WebChromeClient {


}
