/* Stand-in for AppMetrica's Flutter plugin Pigeon channels (the analytics SDK can't be had): the message handlers the app forwards to, as plain steps that do nothing outside the SDK. */
package io.appmetrica.analytics.flutter.pigeon;

import channel.Reply;

public class Pigeon {
    public static class AppMetricaConfigConverterPigeon {
        public static void a(AppMetricaConfigConverterPigeon api, Object message, Reply reply) {
        }
    }

    public static class InitialDeepLinkHolderPigeon {
        public static void a(InitialDeepLinkHolderPigeon api, Object message, Reply reply) {
        }
    }
}
