package g6;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.tasks4.DocumentReference;
import app.tasks4.SetOptions;
import com.facebook.internal.g_2;
import model.Document;
import mutation.DeleteMutation;
import mutation.PatchMutation;

/** A document reference with its operations: b delete, c get, e set, f update. */
public class n_2 extends DocumentReference {
    public final m6.h_2 a;

    public n_2(m6.h_2 key, FirebaseFirestore firestore) {
        super(key, firestore);
        this.a = key;
    }

    public Task<Void> b() {
        return firestore.commit(Collections.singletonList(new DeleteMutation(a, null)));
    }

    /** Reads the document; source 3 (cache), or the network being off, marks the snapshot as read from the cache. */
    public Task<p_2> c(int source) {
        try {
            Document document = firestore.read(a);
            return Tasks.forResult(new p_2(firestore, a, document.isFoundDocument() ? document : null,
                    firestore.fromCache(source), false));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> e(Map<String, Object> data, SetOptions options) {
        return firestore.commit(Collections.singletonList(options.mutation(a, data)));
    }

    /** Updates the given fields of an existing document: field, value, then more (field, value) pairs. */
    public Task<Void> f(s_2 field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update. There must be an even number of arguments that alternate between field names and values");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field.path, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            Object name = moreFieldsAndValues[i];
            fields.put(name instanceof s_2 ? ((s_2) name).path : s_2.b((String) name).path, moreFieldsAndValues[i + 1]);
        }
        g_2 parsed = firestore.h.h(fields);
        return firestore.commit(Collections.singletonList(new PatchMutation(a, parsed.c.a, parsed.d.a, true)));
    }
}
