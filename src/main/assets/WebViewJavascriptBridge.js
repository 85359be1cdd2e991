// The page side of the JS bridge, injected by BridgeWebViewClient once the page asks for
// sp://__bridge_loaded__. Lines are joined without line breaks, so every statement ends with ';'.
(function () {
    if (window.WebViewJavascriptBridge) { return; }
    var sendQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);
    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        frame.src = 'sp://__QUEUE_MESSAGE__/';
    }
    function toText(data) {
        if (data === undefined || data === null) { return null; }
        return typeof data === 'string' ? data : JSON.stringify(data);
    }
    window.WebViewJavascriptBridge = {
        callHandler: function (handlerName, funcName, data, responseCallback) {
            doSend({ handlerName: handlerName, funcName: funcName, data: toText(data) }, responseCallback);
        },
        registerHandler: function (handlerName, handler) {
            messageHandlers[handlerName] = handler;
        },
        _fetchQueue: function () {
            var messages = JSON.stringify(sendQueue);
            sendQueue = [];
            frame.src = 'sp://return/_fetchQueue/' + encodeURIComponent(messages);
        },
        _handleMessageFromNative: function (json) {
            var message = JSON.parse(json);
            if (message.responseId) {
                var callback = responseCallbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                    delete responseCallbacks[message.responseId];
                }
                return;
            }
            var responseCallback = null;
            if (message.callbackId) {
                var callbackId = message.callbackId;
                responseCallback = function (responseData) {
                    doSend({ responseId: callbackId, responseData: toText(responseData) });
                };
            }
            var handler = messageHandlers[message.handlerName];
            if (handler) { handler(message.data, responseCallback); }
        }
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(readyEvent);
})();
