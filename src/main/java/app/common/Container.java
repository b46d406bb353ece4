package app.common;

/** Holds one view or object. */
public class Container {
    public Object content;

    public Container(Object content) {
        this.content = content;
    }
}
