/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.tracker;

import java.util.ArrayList;
import java.util.List;

/** A tracker configuration; b_2 builds it. */
public class x_2 {
    public String name;
    public String b;
    public String c;
    public String d;
    public String e;
    public final List<Object> parts = new ArrayList<>();
    public int method;
    public p_2 transport;

    public static class b_2 {
        private final x_2 config = new x_2();

        public b_2 a(String name) {
            config.name = name;
            return this;
        }

        public b_2 a(Object part) {
            config.parts.add(part);
            return this;
        }

        public b_2 b(String value) {
            config.b = value;
            return this;
        }

        public b_2 c(String value) {
            config.c = value;
            return this;
        }

        public b_2 d(String value) {
            config.d = value;
            return this;
        }

        public b_2 e(String value) {
            config.e = value;
            return this;
        }

        public b_2 a(int method, p_2 transport) {
            config.method = method;
            config.transport = transport;
            return this;
        }

        public x_2 a() {
            return config;
        }
    }
}
