/* Stand-in for FlutterFire core's plugin registry (the Flutter engine is not rebuilt): no plugin registers with it here, so every app's constants are empty. */
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FlutterFirebasePluginRegistry {
    public static void b(x5.g_2 app, TaskCompletionSource<Object> result) {
        result.setResult(new HashMap<String, Object>());
    }

    public static Task<Map<String, Object>> getPluginConstantsForFirebaseApp(x5.g_2 app) {
        return Tasks.forResult(new HashMap<>());
    }
}
