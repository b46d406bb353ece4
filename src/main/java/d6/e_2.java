/*
 * Streams values to an Android JsonWriter, choosing by runtime type. h takes the first case that
 * matches, in this order: null, Number, Boolean, String, Map, Iterable, array, object encoder,
 * value encoder, enum, then the fallback. Encoders call g and h back on the same instance to write
 * nested values, so recursion follows the nesting. Call j after the last value to flush the
 * writer.
 */
package d6;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Map;

/** Writes values as JSON to b: plain values, maps, collections and arrays as such, other types through their encoders
 * (enums without one by name). */
public class e_2 {
    public final JsonWriter b;
    private final Map<Class<?>, c_2> objectEncoders;
    private final Map<Class<?>, c_2> valueEncoders;
    private final c_2 fallback;
    private final boolean ignoreNullValues;

    public e_2(Writer writer, Map<Class<?>, c_2> objectEncoders, Map<Class<?>, c_2> valueEncoders, c_2 fallback,
            boolean ignoreNullValues) {
        this.b = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    /** Adds a named field of the object being written. */
    public e_2 g(String name, Object value) throws IOException {
        // Skips the name as well as the value, so the field is left out entirely; null array items
        // still go through h and are written as null.
        if (value == null && ignoreNullValues) return this;
        b.name(name);
        return h(value);
    }

    /** Adds one value. */
    public e_2 h(Object value) throws IOException {
        if (value == null) {
            b.nullValue();
        } else if (value instanceof Number) {
            b.value((Number) value);
        } else if (value instanceof Boolean) {
            b.value((Boolean) value);
        } else if (value instanceof String) {
            b.value((String) value);
        } else if (value instanceof Map) {
            b.beginObject();
            // Keys go through String.valueOf, so a map {1=true} is written as {"1":true}.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) g(String.valueOf(entry.getKey()), entry.getValue());
            b.endObject();
        } else if (value instanceof Iterable) {
            b.beginArray();
            for (Object item : (Iterable<?>) value) h(item);
            b.endArray();
        } else if (value.getClass().isArray()) {
            b.beginArray();
            for (int i = 0; i < Array.getLength(value); i++) h(Array.get(value, i));
            b.endArray();
        } else if (objectEncoders.containsKey(value.getClass())) {
            // Object encoders add only fields; the braces around them are written here.
            b.beginObject();
            objectEncoders.get(value.getClass()).a(value, this);
            b.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            valueEncoders.get(value.getClass()).a(value, this);
        } else if (value instanceof Enum) {
            b.value(((Enum<?>) value).name());
        } else {
            fallback.a(value, this);
        }
        return this;
    }

    /** Ends the encoding. */
    public void j() throws IOException {
        b.flush();
    }
}
