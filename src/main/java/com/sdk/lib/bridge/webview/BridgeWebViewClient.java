package com.sdk.lib.bridge.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.lib.bridge.bean.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * BridgeWebViewClient 负责拦截桥接协议URL并注入JavaScript桥接脚本
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * URLs starting with this prefix are swallowed before decoding and trigger no bridge action.
     */
    private static final String PROTOCOL_LINK = "sps";
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /***
     * 从Assets加载桥接脚本并注入页面
     * @param view 当前WebView
     */
    private void handleBridgeLoaded(WebView view) {
        String webViewScript = null;
        Context context = view.getContext();
        // 获取到bridge.js脚本内容
        try (InputStream in = context.getAssets().open("WebViewJavascriptBridge.js")) {
            try (InputStreamReader isr = new InputStreamReader(in);
                 BufferedReader br = new BufferedReader(isr)) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are joined with no newline, so a kept comment-only line would turn the
                    // rest of the joined script into a comment.
                    if (!line.matches("^\\s*\\/\\/.*")) { // 过滤注释
                        sb.append(line);
                    }
                }
                webViewScript = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reading the asset failed, webViewScript is still null and the loaded URL becomes the
        // literal text javascript:null.
        String script = "javascript:" + webViewScript;
        view.loadUrl(script);
        // 消息转发
        if (webView.getStartupMessage() != null) {
            // Startup messages are dispatched only after the script is injected, and the list is
            // then set to null so a later bridge-loaded signal does not resend them.
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
    }

    /***
     * 拦截桥接协议URL
     * @param view 当前WebView
     * @param url  页面请求的URL
     * @return 是否已拦截
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This test runs on the raw URL, so tel and sps links are blocked whether or not they are
        // encoded elsewhere in the string.
        if (url.startsWith(PROTOCOL_LINK) || url.startsWith("tel")) {
            // sps/tel 链接直接拦截
            return true;
        }

        String decodedUrl = decodeUrl(url);

        if (decodedUrl.startsWith("sp://__bridge_loaded__")) {
            handleBridgeLoaded(view);
            return true;
        }

        if (decodedUrl.startsWith("sp://return/")) {
            webView.handlerReturnData(decodedUrl);
            return true;
        }

        if (decodedUrl.startsWith("sp://")) {
            webView.flushMessageQueue();
            return true;
        }

        return super.shouldOverrideUrlLoading(view, decodedUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /***
     * 资源加载异常
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling means a page with any certificate error is not loaded.
        handler.cancel();
    }

    /***
     * URL解码，失败时返回原URL
     * @param url 待解码的URL
     * @return 解码后的URL
     */
    private String decodeUrl(String url) {
        String decodedUrl;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            decodedUrl = url;
        }
        return decodedUrl;
    }

}
