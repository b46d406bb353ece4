package g6;

import java.util.List;

import model.Document;

/** The documents an aggregate query counted: a() their count, b(sum) and c(average) over a field. */
public class f_2 {
    private final List<Document> documents;

    public f_2(List<Document> documents) {
        this.documents = documents;
    }

    public long a() {
        return documents.size();
    }

    /** The sum of the field's numbers: a long while all are whole, else a double; 0 for none. */
    public Object b(c_2 sum) {
        long whole = 0;
        double total = 0;
        boolean fractional = false;
        for (Document d : documents) {
            Object value = d.field(sum.a.path);
            if (value instanceof Double || value instanceof Float) fractional = true;
            if (value instanceof Number) {
                whole += ((Number) value).longValue();
                total += ((Number) value).doubleValue();
            }
        }
        return fractional ? (Object) total : (Object) whole;
    }

    /** The mean of the field's numbers, or null when no document has a number there. */
    public Object c(a_2 average) {
        double total = 0;
        int count = 0;
        for (Document d : documents) {
            Object value = d.field(average.a.path);
            if (value instanceof Number) {
                total += ((Number) value).doubleValue();
                count++;
            }
        }
        return count == 0 ? null : total / count;
    }
}
