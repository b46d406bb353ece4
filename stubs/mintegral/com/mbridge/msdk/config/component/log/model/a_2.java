/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.config.component.log.model;

import java.util.Map;

/** The log component's settings, read from its map under keys named after the getters ("a" … "k"). */
public class a_2 {
    private Map<String, Object> map;

    public void a(Map<String, Object> map) {
        this.map = map;
    }

    private String text(String key) {
        Object value = map.get(key);
        return value == null ? null : value.toString();
    }

    private int number(String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String a() {
        return text("a");
    }

    public String b() {
        return text("b");
    }

    public String c() {
        return text("c");
    }

    public String d() {
        return text("d");
    }

    public int e() {
        return number("e");
    }

    public int f() {
        return number("f");
    }

    public String g() {
        return text("g");
    }

    public Object h() {
        return map.get("h");
    }

    public String i() {
        return text("i");
    }

    public int j() {
        return number("j");
    }

    public String k() {
        return text("k");
    }
}
