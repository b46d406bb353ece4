// Stand-in for QuickJS through Quack (com.koushikdutta.quack, an Android AAR with native code): the same calls, with the
// scripts run by Mozilla Rhino (org.mozilla:rhino). Java objects set as globals are callable from JavaScript.
package com.koushikdutta.quack;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.WrapFactory;
import org.mozilla.javascript.Wrapper;

public class QuackContext implements AutoCloseable {
    private ScriptableObject scope;
    private final JavaScriptObject globalObject = new JavaScriptObject(this);

    private QuackContext() {
        scope = call(cx -> cx.initStandardObjects());
    }

    public static QuackContext create() {
        return new QuackContext();
    }

    /** Runs the script and returns its last value: null, Boolean, Integer (whole numbers), Double, String or the object. */
    public Object evaluate(String script) {
        return call(cx -> {
            Object value = cx.evaluateString(scope(), script, "?", 1, null);
            if (value instanceof Wrapper) value = ((Wrapper) value).unwrap();
            if (value == null || value instanceof Undefined) return null;
            if (value instanceof CharSequence) return value.toString();
            if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                return d == (int) d ? (Object) (int) d : (Object) d;
            }
            return value;
        });
    }

    public JavaScriptObject getGlobalObject() {
        return globalObject;
    }

    void setGlobal(Object key, Object value) {
        call(cx -> {
            ScriptableObject.putProperty(scope(), String.valueOf(key), Context.javaToJS(value, scope()));
            return null;
        });
    }

    @Override
    public synchronized void close() {
        scope = null;
    }

    private ScriptableObject scope() {
        if (scope == null) throw new IllegalStateException("QuackContext is closed");
        return scope;
    }

    private synchronized <T> T call(java.util.function.Function<Context, T> work) {
        return (T) ContextFactory.getGlobal().call(cx -> {
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            WrapFactory wrap = new WrapFactory();
            wrap.setJavaPrimitiveWrap(false);
            cx.setWrapFactory(wrap);
            return work.apply(cx);
        });
    }
}
