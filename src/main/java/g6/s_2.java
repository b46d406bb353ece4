package g6;

/** A field path: field names joined by dots ("address.city"). */
public final class s_2 {
    public final String path;

    private s_2(String path) {
        this.path = path;
    }

    /** The path of these field names, one per level. */
    public static s_2 a(String... names) {
        for (String name : names) {
            if (name == null || name.isEmpty()) throw new IllegalArgumentException("Invalid field name at argument: " + name);
        }
        return new s_2(String.join(".", names));
    }

    /** The path written with dots. */
    public static s_2 b(String dotted) {
        if (dotted.isEmpty() || dotted.startsWith(".") || dotted.endsWith(".") || dotted.contains("..")) {
            throw new IllegalArgumentException("Invalid field path (" + dotted + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
        }
        return new s_2(dotted);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof s_2 && ((s_2) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
