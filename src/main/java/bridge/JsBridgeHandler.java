package bridge;

import com.sdk.lib.bridge.BridgeActionListener;

/**
 * One module of the JS bridge (registered under its name in JSBridgeManager). Returns true when it
 * handled funcName, false to let the call go unanswered.
 */
public interface JsBridgeHandler {
    Boolean dispatch(String funcName, Object params, JsCallback callBack, BridgeActionListener listener);
}
