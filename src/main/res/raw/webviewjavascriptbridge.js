// WebViewJavascriptBridge: the page side of com.github.lzyzsd.jsbridge.BridgeWebView, run by it when a
// page has loaded. WebViewJavascriptBridge.callHandler(name, data, callback) sends data to the Java
// handler registered under name; send(data, callback) to the default handler. Each message goes as
// JSON {handlerName, data, callbackId} to window.WebViewJavascriptBridgeNative.send; the Java answer
// comes back through _handleMessageFromNative({responseId, responseData}) to the callback.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var pageHandlers = {};
    var defaultPageHandler = null;
    var nextId = 1;

    function sendMessage(handlerName, data, responseCallback) {
        var message = { handlerName: handlerName, data: data };
        if (responseCallback) {
            var id = 'cb_' + (nextId++) + '_' + new Date().getTime();
            callbacks[id] = responseCallback;
            message.callbackId = id;
        }
        window.WebViewJavascriptBridgeNative.send(JSON.stringify(message));
    }

    function handleMessageFromNative(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var handler = message.handlerName ? pageHandlers[message.handlerName] : defaultPageHandler;
        if (handler) {
            handler(message.data, function () {});
        }
    }

    window.WebViewJavascriptBridge = {
        init: function (handler) { defaultPageHandler = handler; },
        registerHandler: function (name, handler) { pageHandlers[name] = handler; },
        send: function (data, responseCallback) { sendMessage(null, data, responseCallback); },
        callHandler: function (handlerName, data, responseCallback) { sendMessage(handlerName, data, responseCallback); },
        _handleMessageFromNative: handleMessageFromNative
    };

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
