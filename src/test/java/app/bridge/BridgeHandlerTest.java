/*
 * Runs BridgeHandler's other roles on the plain JVM. The roles are a latch released by a task's
 * outcome, a token result, an answer mapped from a QonversionError, a two-level cache, an
 * enrollment reply turned into a TOTP secret, an HTTP callback completing a future, a JSON encoder
 * with per-type encoders, a component provider, a move-to-front listener list and a builder.
 * Constructors given only an int build their own target, which the tests read back through the
 * public target field: 3 gives a CountDownLatch and 11 gives a ConcurrentHashMap.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.internal.firebase_auth_api.zzair;
import com.google.android.gms.internal.firebase_auth_api.zzaix;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.qonversion.android.sdk.dto.QonversionError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import org.junit.Test;

public class BridgeHandlerTest {
    @Test
    public void taskWaiterWakesOnSuccessFailureOrCancel() {
        BridgeHandler waiter = new BridgeHandler(3);
        CountDownLatch latch = (CountDownLatch) waiter.target;
        TaskCompletionSource<Object> success = new TaskCompletionSource<>();
        success.getTask().addOnSuccessListener(waiter);
        success.setResult("done");
        assertEquals(0, latch.getCount());
        BridgeHandler failed = new BridgeHandler(3);
        TaskCompletionSource<Object> failure = new TaskCompletionSource<>();
        failure.getTask().addOnFailureListener(failed);
        failure.setException(new IllegalStateException());
        assertEquals(0, ((CountDownLatch) failed.target).getCount());
        BridgeHandler canceled = new BridgeHandler(3);
        canceled.onCanceled();
        assertEquals(0, ((CountDownLatch) canceled.target).getCount());
    }

    @Test
    public void tokenResultCompletesTheSourceWithTheToken() {
        TaskCompletionSource<G5.C_2> source = new TaskCompletionSource<>();
        // onSuccess completes source with a result whose c field holds the given string.
        new BridgeHandler(new G5.l_2(), source).onSuccess("tok");
        assertEquals("tok", source.getTask().getResult().c);
        try {
            // A null first argument throws NullPointerException in the constructor itself, before
            // any callback can run.
            new BridgeHandler((G5.l_2) null, source);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void remoteConfigAttachAnswersTheFlutterCall() {
        List<Object> answers = new ArrayList<>();
        J9.t_2 call = new J9.t_2() {
            public void onSuccess(Object result) {
                answers.add(result);
            }

            public void onError(Object error) {
                answers.add(error);
            }
        };
        // onSuccess with no argument answers a map with success set to true. onError turns the
        // QonversionError into a map whose code is its first argument and whose additionalMessage
        // is its third, here "timeout".
        BridgeHandler handler = new BridgeHandler(call, (J9.s_2) null);
        handler.onSuccess();
        handler.onError(new QonversionError("NetworkConnectionFailed", "No connection", "timeout"));
        assertEquals(true, ((Map<?, ?>) answers.get(0)).get("success"));
        Map<?, ?> error = (Map<?, ?>) answers.get(1);
        assertEquals("NetworkConnectionFailed", error.get("code"));
        assertEquals("timeout", error.get("additionalMessage"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cachedValueIsLookedUpByDescriptorThenKey() {
        // A lookup must match the descriptor first and then the key inside that descriptor's map.
        // A second new key misses, and so does another descriptor, and both give null.
        BridgeHandler cache = new BridgeHandler(11);
        Fb.g_2 descriptor = () -> "Settings";
        Jb.p_2 key = new Jb.p_2();
        ((ConcurrentHashMap<Object, Object>) cache.target).put(descriptor, Collections.singletonMap(key, "value"));
        assertEquals("value", cache.getCachedValue(descriptor, key));
        assertNull(cache.getCachedValue(descriptor, new Jb.p_2()));
        assertNull(cache.getCachedValue(() -> "Other", key));
    }

    @Test
    public void totpEnrollmentResponseBecomesASecret() throws Exception {
        // Creating x5.g_2 registers the app under the name totp-test, so FirebaseAuth can be built
        // for it.
        FirebaseAuth auth = FirebaseAuth.getInstance(new x5.g_2("totp-test", Collections.emptyMap()));
        BridgeHandler handler = new BridgeHandler(auth, 0);
        // then copies the enrollment response onto the secret, each constructor argument landing
        // in its own field, and keeps the auth instance it was built with.
        Task<?> secret = (Task<?>) handler.then(Tasks.forResult(new zzaix("session", 30, 6, 1700000000L, "SHA1", "KEY")));
        G5.v_2 totp = (G5.v_2) secret.getResult();
        assertEquals("KEY", totp.sharedSecretKey);
        assertEquals("SHA1", totp.hashAlgorithm);
        assertEquals(6, totp.codeLength);
        assertEquals(30, totp.codeIntervalSeconds);
        assertEquals(1700000000L, totp.enrollmentCompletionDeadline);
        assertEquals("session", totp.sessionInfo);
        assertSame(auth, totp.auth);

        IllegalStateException failure = new IllegalStateException("quota");
        // A failed task passes its own exception through unchanged. Any other response type throws
        // IllegalArgumentException with a message naming the class it got.
        assertSame(failure, ((Task<?>) handler.then(Tasks.forException(failure))).getException());
        try {
            handler.then(Tasks.forResult(new zzair()));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Response should be an instance of StartTotpMfaEnrollmentResponse but was "
                    + zzair.class.getName() + ".", e.getMessage());
        }
    }

    @Test
    public void httpCallbackCompletesTheFuture() throws Exception {
        Vb.g_2 future = new Vb.g_2();
        Vb.P_2 response = new Vb.P_2();
        // onResponse completes the future with the response object itself, and the call argument
        // may be null.
        new BridgeHandler(future, 0).onResponse(null, response);
        assertSame(response, future.get());
        Vb.g_2 failed = new Vb.g_2();
        IllegalStateException error = new IllegalStateException("reset");
        // onFailure completes the future with the error, which get() rethrows as the cause of an
        // ExecutionException.
        new BridgeHandler(failed, 0).onFailure(null, error);
        try {
            failed.get();
            fail();
        } catch (ExecutionException e) {
            assertSame(error, e.getCause());
        }
    }

    @Test
    public void toJsonEncodesPlainValuesAndTypesWithEncoders() {
        Map<Class<?>, d6.c_2> objects = new HashMap<>();
        // Encoders in the first map write a nested object, encoders in the second write a single
        // value, and the third encoder covers every other type. Here "abc" becomes its length, 3,
        // and a plain Object becomes "?".
        objects.put(Thread.State.class, (value, json) -> json.g("state", value.toString().toLowerCase()).g("note", null));
        Map<Class<?>, d6.c_2> values = new HashMap<>();
        values.put(StringBuilder.class, (value, json) -> json.h(value.toString().length()));
        BridgeHandler encoder = new BridgeHandler(new d6.d_2(objects, values, (value, json) -> json.h("?"), true), 0);
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("list", Arrays.asList(1, true, null));
        event.put("state", Thread.State.NEW);
        event.put("length", new StringBuilder("abc"));
        event.put("other", new Object());
        // The null note is left out of the state object while the null inside the list stays. The
        // LinkedHashMap keeps the keys in insertion order, which the expected string relies on.
        assertEquals("{\"list\":[1,true,null],\"state\":{\"state\":\"new\"},\"length\":3,\"other\":\"?\"}",
                encoder.toJson(event));
    }

    @Test
    public void componentProviderWrapsTheHeldComponent() {
        K6.c_2 holder = new K6.c_2();
        holder.b = new t6.b_2();
        // get wraps the held component in a new I6.l_2 whose a field is that same object.
        assertSame(holder.b, ((I6.l_2) new BridgeHandler(holder, 0).get()).a);
    }

    @Test
    public void addedListenerMovesToTheFront() {
        Runnable a = () -> { };
        Runnable b = () -> { };
        // The chain is read through each node's c for its listener and d for the next node. Adding
        // a listener puts it at the head and drops its earlier node, so adding a, b, a leaves a
        // then b, and adding b again leaves b then a, with two nodes each time.
        BridgeHandler listeners = new BridgeHandler(null, 0);
        listeners.addListener(a);
        listeners.addListener(b);
        listeners.addListener(a);
        Za.b_2 head = (Za.b_2) listeners.target;
        assertSame(a, head.c);
        assertSame(b, head.d.c);
        assertNull(head.d.d);
        listeners.addListener(b);
        assertSame(b, ((Za.b_2) listeners.target).c);
        assertSame(a, ((Za.b_2) listeners.target).d.c);
        assertTrue(((Za.b_2) listeners.target).d.d == null);
    }

    @Test
    public void builderRefusesKindZeroAndBuildsItsTarget() {
        fb.c_2 built = new fb.c_2();
        BridgeHandler builder = new BridgeHandler(built, 0);
        // b(1) gives a builder whose build returns the very target, and b(0) throws
        // NullPointerException.
        assertSame(built, builder.b(1).build());
        try {
            builder.b(0);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
