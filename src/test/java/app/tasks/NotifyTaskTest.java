package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import android.os.Bundle;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.G0_2;
import com.inmobi.media.Ki;
import com.inmobi.media.a2_2;
import com.inmobi.media.gi;
import com.inmobi.media.la_2;
import com.startapp.sdk.ads.banner.BannerRequest;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.internal.g7_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

@RunWith(RobolectricTestRunner.class)
public class NotifyTaskTest {
    private static PluginResult cacheIndexing(FirestoreRequest request, int code) {
        PluginResult result = new PluginResult();
        new NotifyTask(request, result, code, 0).run();
        assertTrue(result.sent);
        return result;
    }

    @Test
    public void cacheIndexManagerTogglesAndDeletesIndexes() throws Exception {
        FirestoreRequest request = new FirestoreRequest("persistent", "(default)", true);
        FirebaseFirestore firestore = FirestoreCache.getFirestore(request);
        firestore.indexedGroups.add("users");
        cacheIndexing(request, 1);
        Sb.j manager = firestore.m;
        j6.o_2 client = (j6.o_2) firestore.k.d;
        assertTrue(client.indexAutoCreation);
        cacheIndexing(request, 2);
        assertFalse(client.indexAutoCreation);
        cacheIndexing(request, 3);
        Task<Void> queued = client.d.a(() -> { });
        while (!queued.isComplete()) Thread.sleep(5);
        assertTrue(firestore.indexedGroups.isEmpty());
        assertSame(manager, firestore.m);
    }

    @Test
    public void cacheIndexManagerOnlyForAPersistentCache() {
        cacheIndexing(new FirestoreRequest("memory", "(default)", false), 1);
        assertEquals("`PersistentCacheIndexManager` is not available.", ShadowLog.getLogsForTag("FlutterFirestorePlugin").get(0).msg);
        FirestoreRequest byDefault = new FirestoreRequest("default-cache", "(default)", null);
        cacheIndexing(byDefault, 1);
        assertNotNull(FirestoreCache.getFirestore(byDefault).m);
    }

    @Test
    public void resultCodeGoesToTheReceiver() {
        List<Object> received = new ArrayList<>();
        J1.b_2 receiver = (code, payload) -> received.addAll(Arrays.asList(code, payload));
        new NotifyTask(new G5.b_2(receiver), "done", 4, 1).run();
        assertEquals(Arrays.asList(4, "done"), received);
    }

    @Test
    public void listenerSetEventsReachLiveListeners() {
        J4.m_2 first = new J4.m_2("a"), released = new J4.m_2("b");
        released.d = true;
        List<Object> seen = new ArrayList<>();
        new NotifyTask(new CopyOnWriteArraySet<>(Arrays.asList(first, released)), 5, (J4.k) seen::add, 2).run();
        assertEquals(Collections.singletonList("a"), seen);
        assertTrue(first.c && first.b.c.get(5));
        assertFalse(released.c);
        z0.i_2 other = new z0.i_2("z");
        new NotifyTask(new CopyOnWriteArraySet<>(Collections.singletonList(other)), -1, (z0.g_2) seen::add, 12).run();
        assertEquals(Arrays.asList("a", "z"), seen);
        assertTrue(other.c);
        assertTrue(other.b.c.isEmpty());
    }

    @Test
    public void streamMessagesGoToFirstOrNextAndAreLogged() {
        p6.b_2 stream = mock(p6.b_2.class);
        G0_2 handshake = new G0_2(), next = new G0_2();
        util.CloseableUtils.level = 1;
        try {
            new NotifyTask(new B8.b_2(stream), 1, handshake, 10).run();
        } finally {
            util.CloseableUtils.level = 2;
        }
        new NotifyTask(new B8.b_2(stream), 2, next, 10).run();
        verify(stream).e(handshake);
        verify(stream).f(next);
        verify(stream, never()).e(next);
        assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.contains("Stream received (1)")).count());
    }

    @Test
    public void sdkModesForwardTargetCodeAndExtra() {
        MaxAdPlacer placer = new MaxAdPlacer();
        a2_2 inMobi = new a2_2();
        la_2 inMobiLoader = new la_2();
        gi ad = new gi();
        BannerRequest request = new BannerRequest();
        BannerRequest.Callback callback = new BannerRequest.Callback() { };
        BannerStandard banner = new BannerStandard();
        g7_2 bannerListener = new g7_2();
        StartAppAd startAppAd = new StartAppAd();
        List<Object> items = new ArrayList<>();
        try (MockedStatic<MaxAdPlacer> max = mockStatic(MaxAdPlacer.class);
             MockedStatic<a2_2> a2 = mockStatic(a2_2.class);
             MockedStatic<la_2> la = mockStatic(la_2.class);
             MockedStatic<HtmlViewWrapper> html = mockStatic(HtmlViewWrapper.class);
             MockedStatic<BannerRequest> bannerRequest = mockStatic(BannerRequest.class);
             MockedStatic<BannerStandard> bannerStandard = mockStatic(BannerStandard.class);
             MockedStatic<StartAppAd> startApp = mockStatic(StartAppAd.class)) {
            new NotifyTask(placer, items, 3, 3).run();
            new NotifyTask(inMobi, ad, 4, 4).run();
            new NotifyTask(ad, inMobiLoader, 5, 5).run();
            new NotifyTask(null, "bid failed", 6, 6).run();
            new NotifyTask(request, callback, 7, 7).run();
            new NotifyTask(banner, bannerListener, 8, 8).run();
            new NotifyTask(startAppAd, null, 9, 9).run();
            max.verify(() -> MaxAdPlacer.b(placer, 3, items));
            a2.verify(() -> a2_2.a(inMobi, ad, 4));
            la.verify(() -> la_2.a(ad, inMobiLoader, 5));
            html.verify(() -> HtmlViewWrapper.c(null, 6, "bid failed"));
            bannerRequest.verify(() -> BannerRequest.e(request, callback, 7));
            bannerStandard.verify(() -> BannerStandard.e(banner, bannerListener, 8));
            startApp.verify(() -> StartAppAd.a(startAppAd, null, 9));
        }
        Ki scroll = mock(Ki.class);
        Bundle extras = new Bundle();
        new NotifyTask(scroll, 75, extras, 11).run();
        verify(scroll).onGreatestScrollPercentageIncreased(75, extras);
    }
}
