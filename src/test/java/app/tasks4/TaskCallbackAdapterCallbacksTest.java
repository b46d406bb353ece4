/*
 * Checks what TaskCallbackAdapter does for several targets, each paired with its own int. The
 * targets cover codec scoring against a track format, passing events on, registering credentials
 * providers with FirebaseAuth, and routing success values to the given callback type. Every case
 * builds a fresh adapter, so nothing carries over between them except the FirebaseAuth instance
 * that one test reuses.
 */
package app.tasks4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import authprovider.TokenRefresher;
import callbacks.ResultCallback;
import callbacks.SuccessCallback;
import credentials.AppCheckTokenProvider;
import credentials.AuthCredentialsProvider;
import events.EventItem;
import handlers.EventHandler;
import listeners.SuccessHandler;
import media.TrackFormat;
import mediacodec.CodecInfo;

public class TaskCallbackAdapterCallbacksTest {
    @Test
    public void codecScoresOneOnlyForItsMimeTypeOrTheAlternativeWhenTheFormatFits() {
        TaskCallbackAdapter joc = new TaskCallbackAdapter(new TrackFormat("audio/eac3-joc", null, 0, 0), 0);
        // The eac3-joc format accepts a plain audio/eac3 codec but rejects audio/ac3.
        assertEquals(1, joc.getScore(new CodecInfo("eac3", "audio/eac3", 0, 0)));
        assertEquals(0, joc.getScore(new CodecInfo("ac3", "audio/ac3", 0, 0)));
        TaskCallbackAdapter uhd = new TaskCallbackAdapter(new TrackFormat("video/avc", null, 3840, 2160), 0);
        // A 3840x2160 format scores 0 on a codec capped at 1920x1080 and 1 on one reaching
        // 4096x2304, so the format's size must fit within the codec's.
        assertEquals(0, uhd.getScore(new CodecInfo("avc", "video/avc", 1920, 1080)));
        assertEquals(1, uhd.getScore(new CodecInfo("avc", "video/avc", 4096, 2304)));
    }

    @Test
    public void acceptHandsTheItemToTheHandlerAndApplyPassesOtherKindsThrough() {
        List<EventItem> handled = new ArrayList<>();
        EventHandler handler = handled::add;
        EventItem item = new EventItem("opened");
        new TaskCallbackAdapter(handler, 0).accept(item);
        assertEquals(Collections.singletonList(item), handled);
        // With int 3, a null target is accepted and the item comes back as the same object.
        assertSame(item, new TaskCallbackAdapter(null, 3).apply(item));
    }

    @Test
    public void providedAuthRegistersItsTokenListenerAndStartsOneRefresher() {
        FirebaseAuth auth = FirebaseAuth.getInstance(new x5.g_2("credentials-test", Collections.emptyMap()));
        // The entry already in d pushes the provider's listener to index 1.
        auth.d.add(() -> { });
        AuthCredentialsProvider credentials = new AuthCredentialsProvider();
        new TaskCallbackAdapter(credentials, 8).handle(() -> auth);
        assertSame(auth, credentials.internalAuthProvider);
        assertEquals(1, credentials.tokenCounter);
        assertSame(credentials.idTokenListener, auth.d.get(1));
        TokenRefresher refresher = auth.x;
        assertSame(auth.a, refresher.app);
        assertEquals(2, refresher.listenerCount);
        // A second provider on the same auth must reuse the refresher held in x, raising its count
        // from 2 to 3.
        new TaskCallbackAdapter(new AuthCredentialsProvider(), 8).handle(() -> auth);
        assertSame(refresher, auth.x);
        assertEquals(3, refresher.listenerCount);
    }

    @Test
    public void appCheckProviderAcceptsOnlyAnAbsentValue() {
        TaskCallbackAdapter adapter = new TaskCallbackAdapter(new AppCheckTokenProvider(), 4);
        // A null value passes, while a String fails a cast that the test expects as
        // ClassCastException.
        adapter.handle(() -> null);
        try {
            adapter.handle(() -> "token provider");
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void successGoesToTheCallbackTypeOfItsKind() {
        List<String> calls = new ArrayList<>();
        SuccessCallback success = r -> calls.add("success " + r);
        ResultCallback result = r -> calls.add("result " + r);
        com.inmobi.media.Lo lo = r -> calls.add("lo " + r);
        SuccessHandler handler = r -> calls.add("handler " + r);
        new TaskCallbackAdapter(success, 23).onSuccess(1);
        // Int 99, which no other case uses, still reaches the SuccessCallback just as 23 does.
        new TaskCallbackAdapter(success, 99).onSuccess(2);
        new TaskCallbackAdapter(result, 25).onSuccess(3);
        new TaskCallbackAdapter(lo, 26).onSuccess(4);
        new TaskCallbackAdapter(handler, 27).onSuccess(5);
        // Each callback must run before onSuccess returns, since nothing else drives them here.
        assertEquals(List.of("success 1", "success 2", "result 3", "lo 4", "handler 5"), calls);
    }
}
