/*
 * Wraps a target, an extra object, an int code and a mode in a Runnable; run() casts target and
 * extra to the types each mode needs. Mode 0 creates a Firestore index manager on first use,
 * applies code as an index setting and then completes a callback with null. Mode 2 and the default
 * mode notify every listener in a set whose d flag is false. Mode 10 logs a stream message and
 * routes it by code. The remaining modes forward target, extra and code to a single method
 * elsewhere.
 */
package app.tasks;

import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.G0_2;
import com.inmobi.media.Ki;
import com.inmobi.media.a2_2;
import com.inmobi.media.gi;
import com.inmobi.media.la_2;
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper;
import com.startapp.sdk.ads.banner.BannerRequest;
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.internal.g7_2;

import app.tasks4.FirestoreSettings;
import app.tasks4.LocalCacheSettings;
import app.tasks4.PersistentCacheSettings;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NotifyTask implements Runnable {
    public final int code,mode;
    public final Object target, extra;

    public NotifyTask(Object target, Object extra,int code,int mode){
        this.mode=mode;
        this.target=target;
        this.extra=extra;
        this.code=code;
    }

    /**
     * Differs from the other constructor only in where code sits in the parameter list; both set
     * the same fields.
     */
    public NotifyTask(Object target, int code,Object extra,int mode) {
        this.mode=mode;
        this.target=target;
        this.code=code;
        this.extra=extra;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:{
                FirestoreRequest request= (FirestoreRequest) target;
                D8.x_2 callback= (D8.x_2) extra;
                FirebaseFirestore firestore= FirestoreCache.getFirestore(request);
                com.facebook.y_2 clientProvider= firestore.k;
                clientProvider.C();
                // The manager is created once and kept on firestore.m, so later tasks reuse it. If
                // no cache setting enables it, m stays null and only the log line below runs.
                if (firestore.m == null) {
                    FirestoreSettings settings= firestore.j;
                    LocalCacheSettings persistence= settings.cacheSettings;
                    // When persistence is set, only a PersistentCacheSettings instance enables the
                    // manager. When it is null, settings.persistenceEnabled decides.
                    if (persistence != null ? persistence instanceof PersistentCacheSettings : settings.persistenceEnabled){
                        Sb.j indexManager=new Sb.j();
                        indexManager.b=clientProvider;
                        firestore.m =indexManager;
                    } else if (persistence instanceof PersistentCacheSettings) {
                        Sb.j indexManager=new Sb.j();
                        indexManager.b=clientProvider;
                        firestore.m=indexManager;
                    }
                }
                Sb.j manager=firestore.m;
                if (manager != null) {
                    // code is mapped through x.f_2.e: 0 turns automatic index creation on, 1 turns
                    // it off, and 2 calls client.e() and then queues a j6.l_2 built with 3. Any
                    // other result changes nothing, but the callback still completes.
                    int source= x.f_2.e(code);
                    if (source != 0) {
                        if (source != 1) {
                            if (source == 2){
                                com.facebook.y_2 provider = (com.facebook.y_2) manager.b;
                                // Each change is made while holding the provider's lock, so two
                                // tasks cannot interleave the C() call with the client update.
                                synchronized (provider) {
                                    provider.C();
                                    j6.o_2 client=provider.d;
                                    client.e();
                                    client.d.a(new j6.l_2(client, 3));
                                }
                            }
                        } else {
                            com.facebook.y_2 provider = (com.facebook.y_2) manager.b;
                            synchronized (provider) {
                                provider.C();
                                provider.d.setIndexAutoCreationEnabled(false);
                            }
                        }
                    } else {
                        com.facebook.y_2 provider = (com.facebook.y_2) manager.b;
                        synchronized (provider) {
                            provider.C();
                            provider.d.setIndexAutoCreationEnabled(true);
                        }
                    }
                }
                else Log.d("FlutterFirestorePlugin", "`PersistentCacheIndexManager` is not available.");
                // The callback is completed with null on every path, including when no manager is
                // available.
                callback.c(null);
                break;
            }
            case 1:{
                ((J1.b_2)((G5.b_2)target).e).b(code,(Serializable) extra);
                break;
            }
            case 2:{
                // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                // during the loop do not affect it. A listener with d set is skipped. A code of -1
                // is not passed to b, and c is set before extra is invoked with the listener's a.
                for (J4.m_2 listener : (CopyOnWriteArraySet<J4.m_2>)target) {
                    if(!listener.d){
                        if(code!= -1)
                            listener.b.a(code);
                        listener.c=true;
                        ((J4.k)extra).invoke(listener.a);
                    }
                }
                break;
            }
            case 3:{
                MaxAdPlacer.b((MaxAdPlacer)target,code,(Collection) extra);
                break;
            }
            case 4:{
                a2_2.a((a2_2)target,(gi)extra,code);
                break;
            }
            case 5:{
                la_2.a((gi)target,(la_2)extra,code);
                break;
            }
            case 6:{
                HtmlViewWrapper.reportBidRequestError((HtmlViewWrapper)target,code,(String) extra);
                break;
            }
            case 7:{
                BannerRequest.e((BannerRequest)target,(BannerRequest.Callback)extra,code);
                break;
            }
            case 8:{
                BannerStandard.e((BannerStandard)target,(g7_2) extra,code);
                break;
            }
            case 9:{
                StartAppAd.a((StartAppAd)target,(AdEventListener) extra,code);
                break;
            }
            case 10:{
                B8.b_2 holder= (B8.b_2) target;
                boolean debugEnabled= util.StoreLog.isDebugEnabled();
                G0_2 message= (G0_2) extra;
                p6.b_2 stream= (p6.b_2) holder.e;
                // The debug flag is read first, so the log call with its boxed arguments happens
                // only when debug logging is on.
                if (debugEnabled)
                    util.StoreLog.log(1, stream.getClass().getSimpleName(), "(%x) Stream received (%s): %s", System.identityHashCode(stream), code, message);
                // code 1 sends the message to stream.e; any other code, including 0, sends it to
                // stream.f.
                if (code == 1) {
                    stream.e(message);
                } else {
                    stream.f(message);
                }
                break;
            }
            case 11:{
                ((Ki)target).onGreatestScrollPercentageIncreased(code,(Bundle)extra);
                break;
            }
            default:{
                // Uses the same logic as mode 2 with z0 types: listeners whose d is true are
                // skipped, and -1 means no code is passed to b.
                for (z0.i_2 listener : (CopyOnWriteArraySet<z0.i_2>)target) {
                    if(!listener.d){
                        if(code!= -1)
                            listener.b.a(code);
                        listener.c=true;
                        ((z0.g_2)extra).invoke(listener.a);
                    }
                }
            }

        }
    }
}
