package com.sdk.lib.bridge.webview;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.sdk.common.utils.GsonUtils;
import com.sdk.lib.bridge.BridgeActionListener;
import com.sdk.lib.bridge.bean.Message;
import com.sdk.lib.bridge.manager.JSBridgeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridge.JsBridgeHandler;
import bridge.JsCallback;
import kotlin.jvm.functions.Function2;

/**
 * WebView with the JS bridge: BridgeWebViewClient hands it the page's "sp://" requests. Calls of the
 * page go to the module handler registered in JSBridgeManager under the message's handlerName (the
 * manager's dispatcher when none is), else to the page handler; each answer goes back to the page
 * under the call's callbackId.
 */
public class BridgeWebView extends WebView {
    private static final String FETCH_QUEUE = "_fetchQueue";
    private static final String RETURN_PREFIX = "sp://return/";

    private List<Message> startupMessage = new ArrayList<>();
    private final Map<String, JsCallback> responseCallbacks = new HashMap<>();
    private final Map<String, JsBridgeHandler> localHandlers = new HashMap<>();
    private JsBridgeHandler pageHandler;
    private BridgeActionListener notify;
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /** The listener handed to every handler with each call. */
    public void setWebViewNotify(BridgeActionListener listener) {
        this.notify = listener;
    }

    public void setNavigator(Object navigator) {
    }

    /** Handles the calls that name no registered module. */
    public void registerPageHandler(JsBridgeHandler handler) {
        this.pageHandler = handler;
    }

    public void registerHandler(String name, JsBridgeHandler handler) {
        localHandlers.put(name, handler);
    }

    /** Calls the page's handler name with data; callback, if any, gets the page's answer. */
    public void callHandler(String name, Object data, JsCallback callback) {
        Message m = new Message();
        m.setHandlerName(name);
        if (data != null) {
            m.setData(data.toString());
        }
        if (callback != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callback);
            m.setCallbackId(callbackId);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /** Sends m to the page's bridge script. */
    public void dispatchMessage(Message m) {
        String json = m.toJson()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
        String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            // a module's answer from a device or network thread (the device module's)
            new android.os.Handler(Looper.getMainLooper()).post(() -> loadUrl(script));
        }
    }

    /** Asks the page for its queued messages; they come back through handlerReturnData. */
    public void flushMessageQueue() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        responseCallbacks.put(FETCH_QUEUE, this::handleQueue);
        loadUrl("javascript:WebViewJavascriptBridge." + FETCH_QUEUE + "();");
    }

    /** url is "sp://return/<function>/<data>", decoded. */
    public void handlerReturnData(String url) {
        String rest = url.substring(RETURN_PREFIX.length());
        int slash = rest.indexOf('/');
        String functionName = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        JsCallback callback = responseCallbacks.remove(functionName);
        if (callback != null) {
            callback.respond(data);
        }
    }

    private void handleQueue(String data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        List<Message> list = GsonUtils.gson.fromJson(data, new TypeToken<List<Message>>() {
        }.getType());
        if (list == null) {
            return;
        }
        for (Message m : list) {
            String responseId = m.getResponseId();
            if (responseId != null) {
                JsCallback callback = responseCallbacks.remove(responseId);
                if (callback != null) {
                    callback.respond(m.getResponseData());
                }
                continue;
            }
            String callbackId = m.getCallbackId();
            JsCallback answer = callbackId == null ? null : responseData -> {
                Message response = new Message();
                response.setResponseId(callbackId);
                response.setResponseData(responseData);
                queueMessage(response);
            };
            handleCall(m, answer);
        }
    }

    private void handleCall(Message m, JsCallback answer) {
        String name = m.getHandlerName();
        JsBridgeHandler local = localHandlers.get(name);
        if (local != null) {
            local.dispatch(name, m.getData(), answer, notify);
            return;
        }
        JSBridgeManager manager = JSBridgeManager.Companion.getInstance();
        // an event a Flutter page registered (module_event) goes to that page
        Object event = manager.getCallbacks().get(name + "_" + m.getFuncName());
        if (event instanceof Function2) {
            ((Function2<String, JsCallback, ?>) event).invoke(m.getData(), answer);
            return;
        }
        JsBridgeHandler module = manager.getHandlers().get(name);
        if (module != null) {
            module.dispatch(m.getFuncName(), m.getData(), answer, notify);
        } else if (pageHandler != null) {
            pageHandler.dispatch(m.getFuncName(), m.getData(), answer, notify);
        } else {
            manager.getDispatcher().dispatch(m.getFuncName(), m.getData(), answer, notify);
        }
    }
}
