// Stand-in for androidx.core (AAR): ContextCompat, the members this project calls.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }
}
