/*
 * Packs six argument slots and an integer mode into one Runnable, so a call can be built now and
 * run later. run() switches on mode, casts each slot back to the type that branch expects and
 * passes the values on. Mode 0 runs a Firestore collection query to completion on the current
 * thread and reports the result or error through a callback. Modes 1 to 5 each forward the slots
 * to one static method elsewhere, and any other mode calls b on arg0. The fields are final, so the
 * arguments cannot change once the task is built.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.impl.f5_2;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.h_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.l_2;
import com.applovin.impl.u4_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.google.android.gms.tasks.Tasks;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.v3;
import com.startapp.sdk.adsbase.SDKAdPreferences;
import com.startapp.sdk.internal.gh;

import app.tasks4.CollectionQuery;
import app.tasks4.CollectionQuerySnapshot;

public final class CallbackTask implements Runnable {

    /**
     * The meaning of each slot depends on mode; a value of the wrong type for the chosen mode only
     * shows up as a ClassCastException inside run().
     */
    public final Object arg0, arg1, arg2, arg3, arg4, arg5;
    public final int mode;

    /**
     * The caller must put each argument into the slot that run() reads for the given mode, because
     * nothing here checks the types.
     */
    public CallbackTask(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, int mode){
        this.mode=mode;
        this.arg0=arg0;
        this.arg2=arg2;
        this.arg1=arg1;
        this.arg3=arg3;
        this.arg4=arg4;
        this.arg5=arg5;
    }

    /**
     * Fixes mode 3. The slots do not follow the parameter order: the ad unit id goes into arg2 and
     * the markup into arg0, which is the order case 3 reads them back in.
     */
    public CallbackTask(String adUnitId, String adMarkup, MaxAdFormat format, String placement, l_2 sdk, String spaceName) {
        this.mode=3;
        this.arg2= adUnitId;
        this.arg0= adMarkup;
        this.arg1= format;
        this.arg3= placement;
        this.arg4= sdk;
        this.arg5= spaceName;
    }

    /**
     * Fixes mode 2. arg2 holds the ad unit id and arg1 holds the extras string, so case 2 passes
     * arg2 before arg1.
     */
    public CallbackTask(MaxFullscreenAdImpl maxFullscreenAd, String adUnitId, String bidResponseExtras, Activity activity, ViewGroup container, androidx.lifecycle.p_2 lifecycleOwner) {
        this.mode=2;
        this.arg0= maxFullscreenAd;
        this.arg2= adUnitId;
        this.arg1= bidResponseExtras;
        this.arg3= activity;
        this.arg4= container;
        this.arg5= lifecycleOwner;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:{
                GetOptions options= (GetOptions) arg0;
                FirestoreRequest request= (FirestoreRequest) arg1;
                String path= (String) arg2;
                Boolean isCollectionGroup= (Boolean) arg3;
                QueryParameters parameters= (QueryParameters) arg4;
                D8.x_2 callback= (D8.x_2) arg5;
                // Tasks.await blocks until the query finishes and throws if called on the main
                // thread, so this mode must run on a background thread.
                try{
                    int source= com.facebook.appevents.k.C(options.source);
                    CollectionQuery query= com.facebook.appevents.k.D(FirestoreCache.getFirestore(request), path, isCollectionGroup, parameters);
                    // A null query means the arguments could not be parsed; the callback gets an
                    // invalid_query error and no query is run.
                    if (query == null) {
                        callback.a(new PluginError("invalid_query",
                                "An error occurred while parsing query arguments, see native logs for more information. Please report this issue.", null));
                    } else {
                        CollectionQuerySnapshot snapshot= Tasks.await(query.get(source));
                        callback.c(com.facebook.appevents.k.T(snapshot, com.facebook.appevents.k.B(options.timestampBehavior)));
                    }
                }catch (Exception e){
                    android.support.v4.media.session.b_2.E(callback,e);
                }

                break;
            }

            case 1:{
                MediationServiceImpl.f((MediationServiceImpl) arg0,(u4_2) arg1,(h_2) arg2,(MaxAdapterParametersImpl)arg3,(f5_2) arg4,(Activity)arg5);
                break;
            }
            case 4:{
                h_2.l((h_2) arg0, (MaxSignalProvider) arg1,(MaxAdapterSignalCollectionParameters)arg2, (Activity)arg3, (f5_2)arg4, (u4_2) arg5);
                break;
            }
            case 5:{
                com.ironsource.mediationsdk.j.b((com.ironsource.mediationsdk.o_2)arg0,(View) arg1,(ISBannerSize) arg2,(Context) arg3,(FrameLayout.LayoutParams)arg4,(v3)arg5);
                break;
            }
            case 3:{
                com.applovin.impl.mediation.ads.a_2.b((String)arg2,(String)arg0,(MaxAdFormat)arg1,(String)arg3,(l_2) arg4,(String)arg5);
                break;
            }
            case 2:{
                MaxFullscreenAdImpl.p((MaxFullscreenAdImpl)arg0,(String)arg2, (String)arg1,(Activity)arg3, (ViewGroup)arg4,(androidx.lifecycle.p_2)arg5);
                break;
            }
            // Every mode other than 0 to 5 lands here, so a mistyped mode fails on these casts
            // rather than being ignored.
            default:
                ((gh)arg0).b((Context)arg1,(String)arg2,(String)arg3,(SDKAdPreferences)arg4,(Runnable)arg5);
                break;
        }


    }
}
