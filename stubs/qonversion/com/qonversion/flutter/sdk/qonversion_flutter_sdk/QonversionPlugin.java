// Stand-in for Qonversion's Flutter plugin (the SDK can't be had): the static step the app's callbacks forward to does
// nothing outside the SDK.
package com.qonversion.flutter.sdk.qonversion_flutter_sdk;

public class QonversionPlugin {
    public static void a(QonversionPlugin plugin) {
    }
}
