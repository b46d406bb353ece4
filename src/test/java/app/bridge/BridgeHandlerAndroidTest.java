/*
 * Runs BridgeHandler against Android objects under Robolectric. BridgeHandler's constructors each
 * wrap a different platform or library object. Each test builds one handler around a real or
 * shadowed object, calls the method that handler answers, and checks the effect: a content info's
 * fields, an activity's result, a line in a crash log, a view's slide and fade, the network kinds
 * sent back on a channel, and the image support level for a MIME type.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class BridgeHandlerAndroidTest {
    @Test
    public void contentInfoWrapperReadsThePlatformObject() {
        ClipData clip = ClipData.newPlainText("label", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD).setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        BridgeHandler wrapper = new BridgeHandler(info);
        assertSame(clip, wrapper.n());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, wrapper.e());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, wrapper.getFlags());
        assertSame(info, wrapper.l());
        assertEquals("ContentInfoCompat{" + info + "}", wrapper.toString());
    }

    @Test
    public void facebookDialogResultFinishesTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle values = new Bundle();
        values.putString("post_id", "42");
        // A Bundle with post_id and no error gives RESULT_OK, copies the values into the result
        // intent and finishes the activity.
        new BridgeHandler(new com.facebook.internal.f_2(activity), 0).q(values, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("42", shadowOf(activity).getResultIntent().getStringExtra("post_id"));
        assertTrue(activity.isFinishing());

        Activity canceled = Robolectric.buildActivity(Activity.class).setup().get();
        // A null Bundle with an error gives RESULT_CANCELED and puts the error's message under
        // error_description.
        new BridgeHandler(new com.facebook.internal.f_2(canceled), 0).q(null, new com.facebook.h_2("closed"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(canceled).getResultCode());
        assertEquals("closed", shadowOf(canceled).getResultIntent().getStringExtra("error_description"));
    }

    @Test
    public void analyticsEventBecomesCrashlyticsBreadcrumb() throws Exception {
        Bundle parameters = new Bundle();
        parameters.putInt("a", 1);
        // toEventJson puts the Bundle's entries under parameters next to the event name, and the
        // int stays a JSON number.
        assertEquals("{\"name\":\"x\",\"parameters\":{\"a\":1}}", BridgeHandler.toEventJson(parameters, "x"));

        N5.q_2 core = new N5.q_2();
        BridgeHandler receiver = new BridgeHandler(0);
        receiver.d(new N5.r_2(core));
        receiver.v(parameters, "x");
        CountDownLatch drained = new CountDownLatch(1);
        // The latch is counted down by a task handed to core.p.a, and core.e is read only after
        // that task has run, up to 30 seconds later.
        core.p.a.a(drained::countDown);
        assertTrue(drained.await(30, TimeUnit.SECONDS));
        String line = core.e.get(0);
        assertTrue(line, line.endsWith(" $A$:{\"name\":\"x\",\"parameters\":{\"a\":1}}"));
        // The number before the first space must lie from 0 up to below 60 000. For example, a
        // line "12 $A$:{…}" gives 12.
        long offset = Long.parseLong(line.substring(0, line.indexOf(' ')));
        assertTrue(offset >= 0 && offset < 60_000);
    }

    @Test
    public void swipeDismissMovesTheViewOutOnTheSwipeSide() {
        Context context = RuntimeEnvironment.getApplication();
        SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
        // With d at 0, the view is handed to the listener, slides right by its width of 200 to
        // left 200, and fades to alpha 0.
        behavior.d = 0;
        View startToEnd = new View(context);
        startToEnd.layout(0, 0, 200, 50);
        View[] dismissed = new View[1];
        behavior.listener = view -> dismissed[0] = view;
        assertTrue(new BridgeHandler(behavior, 0).o(startToEnd));
        assertSame(startToEnd, dismissed[0]);
        assertEquals(200, startToEnd.getLeft());
        assertEquals(0f, startToEnd.getAlpha(), 0f);
        // With d at 1, the same 200-wide view slides left instead, to left -200.
        behavior.d = 1;
        View endToStart = new View(context);
        endToStart.layout(0, 0, 200, 50);
        new BridgeHandler(behavior, 0).o(endToStart);
        assertEquals(-200, endToStart.getLeft());
    }

    @Test
    public void connectivityCheckAnswersTheActiveNetworkKinds() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The shadow manager reports Wi-Fi with internet for the active network, so the check can
        // find exactly one kind.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        List<Object> replies = new ArrayList<>();
        BridgeHandler plugin = new BridgeHandler(new X1.i_2(manager), 0);
        // The two calls reach replies::add in call order. check answers a list holding the list
        // ["wifi"], and listen answers null.
        plugin.onMethodCall(new x8.o_2("check", null), new w8.j(replies::add));
        plugin.onMethodCall(new x8.o_2("listen", null), new w8.j(replies::add));
        assertEquals(Arrays.asList(Collections.singletonList(Collections.singletonList("wifi")), null), replies);
    }

    @Test
    public void imageSupportByMimeType() {
        BridgeHandler decoder = new BridgeHandler(0);
        Map<String, Integer> expected = new HashMap<>();
        expected.put("image/avif", 4);
        expected.put("image/heic", 4);
        expected.put("image/png", 4);
        expected.put("image/jpeg", 4);
        expected.put("image/gif", 1);
        expected.put("video/mp4", 0);
        expected.put(null, 0);
        for (Map.Entry<String, Integer> e : expected.entrySet()) {
            androidx.media3.common.b_2 format = new androidx.media3.common.b_2();
            // Each key goes into a fresh format and is also the assertion message, so a failure
            // names the MIME type. HashMap order does not matter because each entry is checked on
            // its own.
            format.m = e.getKey();
            assertEquals(e.getKey(), (int) e.getValue(), decoder.getImageSupport(format));
        }
    }
}
