// Stand-in for Quack's JavaScriptObject (com.koushikdutta.quack): here only the global object, whose set() publishes a value.
package com.koushikdutta.quack;

public class JavaScriptObject {
    private final QuackContext context;

    JavaScriptObject(QuackContext context) {
        this.context = context;
    }

    public void set(Object key, Object value) {
        context.setGlobal(key, value);
    }
}
