package app.diagnostics;

import java.util.ArrayList;

/** Details about a call, gathered for an error message and printed as [a, b]. */
public final class DetailsCollector {
    public final int kind;
    public final ArrayList<String> details = new ArrayList<>();

    public DetailsCollector(int kind) {
        this.kind = kind;
    }

    public DetailsCollector append(Object detail) {
        details.add(String.valueOf(detail));
        return this;
    }

    @Override
    public String toString() {
        return details.toString();
    }
}
