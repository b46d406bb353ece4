/*
 * Checks that each ad-SDK mode of CallbackTask, ComputeTask and NotifyTask passes its arguments to
 * one SDK method. Static callees are replaced with Mockito static mocks inside try-with-resources,
 * so the real SDK code is not run and each mock closes after verification. Instance callees are
 * plain Mockito mocks. The verifications show which constructor number picks the callee and where
 * any other number lands among the arguments.
 */
package app.tasks;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import com.applovin.impl.f5_2;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.h_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.u4_2;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.inmobi.media.Ki;
import com.inmobi.media.a2_2;
import com.inmobi.media.gi;
import com.inmobi.media.la_2;
import com.ironsource.B_2;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.o_2;
import com.ironsource.v3;
import com.startapp.sdk.ads.banner.BannerRequest;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.internal.g7_2;
import com.startapp.sdk.internal.gh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ad-SDK modes of the three tasks hand their slots to the SDK call in the callee's order. */
@RunWith(RobolectricTestRunner.class)
public class SdkForwardsTest {
    @Test
    public void callbackTaskModes() {
        u4_2 ad = new u4_2();
        h_2 adapter = new h_2();
        f5_2 listener = new f5_2();
        o_2 banner = new o_2();
        ISBannerSize size = new ISBannerSize();
        v3 bannerListener = new v3();
        // All five static mocks must stay open while the tasks run. Once a mock is closed, a call
        // reaches the real method.
        try (MockedStatic<MediationServiceImpl> mediation = mockStatic(MediationServiceImpl.class);
             MockedStatic<MaxFullscreenAdImpl> show = mockStatic(MaxFullscreenAdImpl.class);
             MockedStatic<com.applovin.impl.mediation.ads.a_2> load = mockStatic(com.applovin.impl.mediation.ads.a_2.class);
             MockedStatic<h_2> signal = mockStatic(h_2.class);
             MockedStatic<com.ironsource.mediationsdk.j> ironSource = mockStatic(com.ironsource.mediationsdk.j.class)) {
            // Mode 1 passes all six slots in the same order.
            new CallbackTask(null, ad, adapter, null, listener, null, 1).run();
            // Neither six-argument call carries a mode. Which SDK method each reaches is fixed by
            // the constructor that its argument types select.
            new CallbackTask(null, "unit", "extras", null, null, null).run();
            new CallbackTask("unit", "markup", null, "placement", null, "space").run();
            // Modes 4 and 5 also keep the slot order; only the callee changes.
            new CallbackTask(adapter, null, null, null, listener, ad, 4).run();
            new CallbackTask(banner, null, size, null, null, bannerListener, 5).run();
            mediation.verify(() -> MediationServiceImpl.f(null, ad, adapter, null, listener, null));
            show.verify(() -> MaxFullscreenAdImpl.p(null, "unit", "extras", null, null, null));
            load.verify(() -> com.applovin.impl.mediation.ads.a_2.b("unit", "markup", null, "placement", null, "space"));
            signal.verify(() -> h_2.l(adapter, null, null, null, listener, ad));
            ironSource.verify(() -> com.ironsource.mediationsdk.j.b(banner, null, size, null, null, bannerListener));
        }
        // This callee is an instance method, so a plain mock is enough, and mode 9 passes the
        // other five slots unchanged.
        gh startIo = mock(gh.class);
        SDKAdPreferences preferences = new SDKAdPreferences();
        Runnable done = () -> { };
        new CallbackTask(startIo, null, "app", "account", preferences, done, 9).run();
        verify(startIo).b(null, "app", "account", preferences, done);
    }

    @Test
    public void computeTaskModes() {
        com.applovin.impl.sdk.m_2 appLovin = new com.applovin.impl.sdk.m_2();
        B_2 ironSource = new B_2();
        try (MockedStatic<com.applovin.impl.sdk.m_2> max = mockStatic(com.applovin.impl.sdk.m_2.class);
             MockedStatic<B_2> levelPlay = mockStatic(B_2.class)) {
            // The second number picks the callee. The first is passed on between the string slots,
            // so b receives appLovin, "name", 4, "extra".
            new ComputeTask(4, 2, appLovin, "name", "extra").run();
            // Mode 3 places 5 after the error type: g gets ironSource, NO_FILL, 5, "no fill".
            new ComputeTask(5, 3, ironSource, AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, "no fill").run();
            max.verify(() -> com.applovin.impl.sdk.m_2.b(appLovin, "name", 4, "extra"));
            levelPlay.verify(() -> B_2.g(ironSource, AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL, 5, "no fill"));
        }
    }

    @Test
    public void notifyTaskModes() {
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
             MockedStatic<BannerRequest> bannerRequest = mockStatic(BannerRequest.class);
             MockedStatic<BannerStandard> bannerStandard = mockStatic(BannerStandard.class);
             MockedStatic<StartAppAd> startApp = mockStatic(StartAppAd.class)) {
            // The third argument is the forwarded code and the fourth is the mode. For the placer
            // the code sits between the placer and the list.
            new NotifyTask(placer, items, 3, 3).run();
            new NotifyTask(inMobi, ad, 4, 4).run();
            new NotifyTask(ad, inMobiLoader, 5, 5).run();
            new NotifyTask(request, callback, 7, 7).run();
            new NotifyTask(banner, bannerListener, 8, 8).run();
            new NotifyTask(startAppAd, null, 9, 9).run();
            max.verify(() -> MaxAdPlacer.b(placer, 3, items));
            a2.verify(() -> a2_2.a(inMobi, ad, 4));
            la.verify(() -> la_2.a(ad, inMobiLoader, 5));
            bannerRequest.verify(() -> BannerRequest.e(request, callback, 7));
            bannerStandard.verify(() -> BannerStandard.e(banner, bannerListener, 8));
            startApp.verify(() -> StartAppAd.a(startAppAd, null, 9));
        }
        Ki scroll = mock(Ki.class);
        // Mode 11 calls the listener mock directly with 75 and null.
        new NotifyTask(scroll, 75, null, 11).run();
        verify(scroll).onGreatestScrollPercentageIncreased(75, null);
    }
}
