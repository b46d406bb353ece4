// Stand-in for YSO Network's internal com.ysocorp.ysonetwork.webview.YNWebViewFragment (the SDK can't be had): only the members the app's
// merged runnables call, as plain steps that do nothing outside the SDK.
package com.ysocorp.ysonetwork.webview;

public class YNWebViewFragment {
    public static void b(YNWebViewFragment target) {
    }
}
