/*
 * Checks FirebaseTaskRunner, which builds a map of constants for an app object, chosen by a kind
 * number, and completes a TaskCompletionSource with that map or with the exception raised. run()
 * builds the runner, runs it on the calling thread and returns the task, which is already settled.
 * Each test uses its own app name, except for the "[DEFAULT]" case.
 */
package app.firebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseTaskRunnerTest {
    private static Task<Object> run(x5.g_2 app, int kind) {
        TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        new FirebaseTaskRunner(app, result, kind).run();
        return result.getTask();
    }

    private static x5.g_2 app(String name) {
        return new x5.g_2(name, new HashMap<>());
    }

    @Test
    public void authConstantsHoldOnlyPresentValues() {
        x5.g_2 app = app("auth");
        FirebaseAuth auth = FirebaseAuth.getInstance(app);
        // Kind 0 on an app with no language code and no user yields an empty map, since keys are
        // added only for values that are present.
        assertEquals(Collections.emptyMap(), run(app, 0).getResult());
        auth.g = "fr";
        auth.f = new FirebaseUser("u1", "u1@example.com", "Ann");
        // With language "fr" and a user set, the map gains APP_LANGUAGE_CODE and APP_CURRENT_USER,
        // whose userInfo carries the uid and display name.
        Map<?, ?> constants = (Map<?, ?>) run(app, 0).getResult();
        assertEquals("fr", constants.get("APP_LANGUAGE_CODE"));
        Map<?, ?> user = (Map<?, ?>) ((Map<?, ?>) constants.get("APP_CURRENT_USER")).get("userInfo");
        assertEquals("u1", user.get("uid"));
        assertEquals("Ann", user.get("displayName"));
    }

    @Test
    public void pluginConstantsComeFromTheRegistry() {
        // Kind 1 builds its map from a registry, which is empty here.
        assertEquals(Collections.emptyMap(), run(app("registry"), 1).getResult());
    }

    @Test
    public void remoteConfigConstantsAddParameters() {
        D6.i_2 remoteConfig = new D6.i_2();
        remoteConfig.e = 1234L;
        remoteConfig.f = -1;
        remoteConfig.g.put("greeting", new D6.o_2("hi", 2));
        Map<Class<?>, Object> components = new HashMap<>();
        components.put(D6.n_2.class, new D6.n_2(remoteConfig));
        TaskCompletionSource<Object> result = new TaskCompletionSource<>();
        // This constructor takes G8.f_2 in place of a kind. The remote config object is found in
        // the app's components map by its class.
        new FirebaseTaskRunner(new x5.g_2("rc", components), new G8.f_2(), result).run();
        Map<?, ?> constants = (Map<?, ?>) result.getTask().getResult();
        // The fetch time is passed through unchanged as 1234.
        assertEquals(1234L, constants.get("lastFetchTime"));
        assertEquals("success", constants.get("lastFetchStatus"));
        Map<?, ?> greeting = (Map<?, ?>) ((Map<?, ?>) constants.get("parameters")).get("greeting");
        // A parameter's value comes back as the UTF-8 bytes of its string, with its source given
        // as text.
        assertArrayEquals("hi".getBytes(StandardCharsets.UTF_8), (byte[]) greeting.get("value"));
        assertEquals("remote", greeting.get("source"));
    }

    @Test
    public void remoteConfigFailureGoesToTheTask() {
        // Kind 2 on an app without that component completes the task with the NullPointerException
        // instead of throwing it.
        assertTrue(run(app("no-rc"), 2).getException() instanceof NullPointerException);
    }

    @Test
    public void messagingConstantsOnlyForTheDefaultApp() {
        // Kind 3 reports AUTO_INIT_ENABLED only for "[DEFAULT]". Every other app gets an empty
        // map.
        assertEquals(Collections.singletonMap("AUTO_INIT_ENABLED", true), run(app("[DEFAULT]"), 3).getResult());
        assertEquals(Collections.emptyMap(), run(app("other"), 3).getResult());
    }
}
