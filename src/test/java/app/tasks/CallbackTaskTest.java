package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import com.applovin.impl.f5_2;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.h_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.l_2;
import com.applovin.impl.u4_2;
import com.applovin.mediation.MaxAdFormat;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.o_2;
import com.ironsource.v3;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.internal.gh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tasks4.b0_2;

@RunWith(RobolectricTestRunner.class)
public class CallbackTaskTest {
    private static final GetOptions OPTIONS = new GetOptions(1, 1);

    private static FirestoreRequest users(String app) {
        FirestoreRequest request = new FirestoreRequest(app, "(default)", null);
        FirebaseFirestore firestore = FirestoreCache.getFirestore(request);
        String[][] people = {{"ann", "31"}, {"bob", "25"}, {"cy", "40"}};
        for (String[] person : people) {
            Map<String, Object> data = new HashMap<>();
            data.put("name", person[0]);
            data.put("age", Long.parseLong(person[1]));
            firestore.d("users/" + person[0]).e(data, b0_2.c);
        }
        firestore.d("rooms/r1").e(Collections.singletonMap("name", "r1"), b0_2.c);
        return request;
    }

    private static PluginResult query(FirestoreRequest request, String path, QueryParameters parameters) throws Exception {
        PluginResult result = new PluginResult();
        PluginResult.runInBackground(new CallbackTask(OPTIONS, request, path, false, parameters, result, 0));
        return result;
    }

    @Test
    public void queryReturnsTheFilteredOrderedLimitedDocuments() throws Exception {
        QueryParameters parameters = new QueryParameters();
        parameters.where = Collections.singletonList(Arrays.asList("age", ">", 26L));
        parameters.orderBy = Collections.singletonList(Arrays.asList("age", true));
        parameters.limit = 5L;
        Map<?, ?> snapshot = (Map<?, ?>) query(users("query"), "users", parameters).value;
        List<?> documents = (List<?>) snapshot.get("documents");
        assertEquals(2, documents.size());
        assertEquals("users/cy", ((Map<?, ?>) documents.get(0)).get("path"));
        assertEquals("ann", ((Map<?, ?>) ((Map<?, ?>) documents.get(1)).get("data")).get("name"));
        assertEquals(2, ((List<?>) snapshot.get("documentChanges")).size());
    }

    @Test
    public void invalidQueryIsReportedAsInvalidQuery() throws Exception {
        QueryParameters parameters = new QueryParameters();
        parameters.limit = 0L;
        PluginResult result = query(users("invalid"), "users", parameters);
        PluginError error = (PluginError) result.error;
        assertEquals("invalid_query", error.code);
        assertEquals("An error occurred while parsing query arguments, see native logs for more information. Please report this issue.",
                error.getMessage());
        assertNull(error.details);
    }

    @Test
    public void failedReadIsReportedThroughTheResult() throws Exception {
        FirestoreRequest request = users("closed");
        FirestoreCache.getFirestore(request).j();
        PluginError error = (PluginError) query(request, "users", new QueryParameters()).error;
        assertEquals("firebase_firestore", error.code);
        assertEquals("The client has already been terminated", error.getMessage());
    }

    @Test
    public void sdkModesForwardTheirSlotsInOrder() {
        MediationServiceImpl service = new MediationServiceImpl();
        u4_2 ad = new u4_2();
        h_2 adapter = new h_2();
        MaxAdapterParametersImpl parameters = mock(MaxAdapterParametersImpl.class);
        f5_2 listener = new f5_2();
        MaxFullscreenAdImpl fullscreen = mock(MaxFullscreenAdImpl.class);
        MaxAdFormat format = mock(MaxAdFormat.class);
        l_2 sdk = mock(l_2.class);
        o_2 banner = new o_2();
        ISBannerSize size = new ISBannerSize();
        v3 bannerListener = new v3();
        try (MockedStatic<MediationServiceImpl> mediation = mockStatic(MediationServiceImpl.class);
             MockedStatic<MaxFullscreenAdImpl> show = mockStatic(MaxFullscreenAdImpl.class);
             MockedStatic<com.applovin.impl.mediation.ads.a_2> load = mockStatic(com.applovin.impl.mediation.ads.a_2.class);
             MockedStatic<h_2> signal = mockStatic(h_2.class);
             MockedStatic<com.ironsource.mediationsdk.j> ironSource = mockStatic(com.ironsource.mediationsdk.j.class)) {
            new CallbackTask(service, ad, adapter, parameters, listener, null, 1).run();
            new CallbackTask(fullscreen, "unit", "extras", null, null, null).run();
            new CallbackTask("unit", "markup", format, "placement", sdk, "space").run();
            new CallbackTask(adapter, null, null, null, listener, ad, 4).run();
            new CallbackTask(banner, null, size, null, null, bannerListener, 5).run();
            mediation.verify(() -> MediationServiceImpl.f(service, ad, adapter, parameters, listener, null));
            show.verify(() -> MaxFullscreenAdImpl.p(fullscreen, "unit", "extras", null, null, null));
            load.verify(() -> com.applovin.impl.mediation.ads.a_2.b("unit", "markup", format, "placement", sdk, "space"));
            signal.verify(() -> h_2.l(adapter, null, null, null, listener, ad));
            ironSource.verify(() -> com.ironsource.mediationsdk.j.b(banner, null, size, null, null, bannerListener));
        }
        gh startIo = mock(gh.class);
        SDKAdPreferences preferences = new SDKAdPreferences();
        Runnable done = () -> { };
        new CallbackTask(startIo, null, "app", "account", preferences, done, 9).run();
        verify(startIo).b(null, "app", "account", preferences, done);
    }
}
