// Stand-in for YSO Network's internal com.ysocorp.ysonetwork.webview.YNWebViewClient (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.ysocorp.ysonetwork.webview;

public class YNWebViewClient {
    public static void b(YNWebViewClient target) {
    }
}
