/*
 * Runs one of thirty fixed actions on a stored target, chosen by an integer opcode, so one
 * Runnable type can carry many unrelated jobs. Target and opcode are set once at construction and
 * never change, so an instance repeats the same action every time run is called. The caller must
 * pair each opcode with a target of the exact type that branch casts to, or run throws
 * ClassCastException. Opcodes 0 to 28 have their own branches and any other value falls to the
 * default branch.
 */
package com.cymevia.sdk.rtb;

import android.webkit.WebView;

import com.mbridge.msdk.config.component.common.network.connect.socket.c_2;
import com.mbridge.msdk.config.component.info.provider.subprovider.b_2;
import com.mbridge.msdk.config.component.style.StyleCpt;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;
import com.qonversion.android.sdk.internal.QUserPropertiesManager;
import com.qonversion.android.sdk.internal.logger.QExceptionManager;
import com.startapp.sdk.ads.banner.BannerBase;
import com.startapp.sdk.adsbase.d_2;
import com.startapp.sdk.internal.a8_2;
import com.startapp.sdk.internal.ah;
import com.startapp.sdk.internal.di;
import com.startapp.sdk.internal.eh;
import com.startapp.sdk.internal.o7_2;
import com.startapp.sdk.internal.o8_2;
import com.startapp.sdk.internal.uk;
import com.startapp.sdk.internal.x1_2;
import com.startapp.sdk.internal.xk;
import com.vungle.ads.internal.VungleInitializer;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.omsdk.OMInjector;
import com.vungle.ads.internal.session.UnclosedAdDetector;
import com.ysocorp.ysonetwork.webview.YNWebViewClient;
import com.ysocorp.ysonetwork.webview.YNWebViewFragment;

import io.appmetrica.analytics.impl.e_2;
import io.appmetrica.analytics.impl.f2_2;
import io.appmetrica.analytics.modulesapi.internal.client.ClientContext;
import io.appmetrica.analytics.reporterextension.internal.ReporterExtensionClientModuleEntryPoint;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch branch in run; anything outside 0 to 28, including negative values,
     * reaches the default branch.
     */
    public final int opcode;
    /**
     * Object the chosen action works on; its required runtime type depends on opcode, for example
     * a HttpURLConnection for 15 and a WebView for 19.
     */
    public final Object target;

    /**
     * Takes the target first and the opcode second; swapped arguments fail to compile because an
     * Object cannot be passed where the int is expected.
     */
    public DispatchRunnable(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each branch returns right after its single call, so no case falls through into the next.
        switch(this.opcode) {
            case 0:
                KPBidManager.destroyWebView((KPBidManager)this.target);
                return;
            case 1:
                c_2.a((c_2)this.target);
                return;
            case 2:
                b_2.a((b_2)this.target);
                return;
            case 3:
                com.mbridge.msdk.config.component.status.b_2.a((com.mbridge.msdk.config.component.status.b_2)this.target);
                return;
            case 4:
                StyleCpt.g((StyleCpt)this.target);
                return;
            case 5:
                MoreOfferContainerView.b((MoreOfferContainerView)this.target);
                return;
            case 6:
                QUserPropertiesManager.a((QUserPropertiesManager)this.target);
                return;
            case 7:
                QExceptionManager.a((QExceptionManager)this.target);
                return;
            case 8:
                ((BannerBase)this.target).scheduleReloadTask();
                return;
            case 9:
                ((com.startapp.sdk.adsbase.c_2)this.target).d();
                return;
            case 10:
                d_2.a((d_2)this.target);
                return;
            case 11:
                ((a8_2)this.target).c();
                return;
            case 12:
                // The cast type eh differs from the class ah whose static method is called, so the
                // target here must be an eh.
                ah.a((eh)this.target);
                return;
            case 13:
                ((di)this.target).a();
                return;
            case 14:
                o7_2.a((o7_2)this.target);
                return;
            case 15:
                ((HttpURLConnection)this.target).disconnect();
                return;
            case 16:
                o8_2.a((AtomicReference)this.target, null);
                return;
            case 17:
                ((uk)this.target).e();
                return;
            case 18:
                ((x1_2)this.target).a();
                return;
            case 19:
                xk.b((WebView)this.target);
                return;
            case 20:
                VungleInitializer.b((VungleInitializer)this.target);
                return;
            case 21:
                BaseAdLoader.a((BaseAdLoader)this.target);
                return;
            case 22:
                OMInjector.a((OMInjector)this.target);
                return;
            case 23:
                UnclosedAdDetector.c((UnclosedAdDetector)this.target);
                return;
            case 24:
                YNWebViewClient.b((YNWebViewClient)this.target);
                return;
            case 25:
                YNWebViewFragment.b((YNWebViewFragment)this.target);
                return;
            case 26:
                // Countdown: each run takes one step off counter.k while holding the monitor of
                // counter.a, and does nothing at all once counter.l is set.
                h4.c_2 counter = (h4.c_2)this.target;
                Object lock = counter.a;
                synchronized(lock) {
                    if (!counter.l) {
                        // Decrement and read happen together under the lock, so two concurrent
                        // runs never see the same remaining count.
                        long stepsLeft = counter.k = counter.k - 1L;
                        if (stepsLeft <= 0L) {
                            // Example: with k at 1, the first run makes it 0 and calls
                            // counter.a(); a second run makes it -1 and stores an
                            // IllegalStateException in counter.m instead of calling a() again.
                            if (stepsLeft < 0L) {
                                IllegalStateException e = new IllegalStateException();
                                // Java monitors are reentrant, so entering the same lock again
                                // here does not block the thread that already holds it.
                                synchronized(counter.a) {
                                    counter.m = e;
                                }
                            } else {
                                counter.a();
                            }
                        }
                    }

                    return;
                }
            case 27:
                ReporterExtensionClientModuleEntryPoint.b((ClientContext)this.target);
                return;
            case 28:
                ((e_2)this.target).a();
                return;
            default:
                // Catch-all for every opcode not listed above; an unexpected opcode still runs
                // this action and throws ClassCastException if the target is not an f2_2.
                f2_2.a((f2_2)this.target);
        }
    }
}
