/*
 * Gathers many single-method callback interfaces from several libraries into one class, and each
 * method switches on the final kind value to pick its branch. Most branches cast the argument and
 * hand it to a static helper. The larger ones convert an entry to and from a Bundle (kinds 25 and
 * 26 of apply), choose a Firestore settings wrapper, or adapt Task results and failures. No state
 * is shared besides kind, so calls need no order and an instance can be reused. LogCpt builds one
 * with kind 0 and registers it with its tracker builder, so every method called on that instance
 * takes its default branch.
 */
package com.mbridge.msdk.config.component.log;

import H5.e_2;

import Q8.l0_2;
import Q8.m0_2;

import S0.m_2;
import S0.p_2;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.SubscriptionManager;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirestoreRegistrar;
import com.mbridge.msdk.tracker.f_2;
import com.startapp.sdk.internal.e3;
import com.startapp.sdk.internal.ng;
import com.vungle.ads.internal.util.FileUtility;

import d4.r_2;

import app.tasks4.ErrorCode;
import app.tasks4.FirestoreException;
import app.tasks4.FirestoreSettings;
import app.tasks4.LocalCacheSettings;
import app.tasks4.PersistentCacheSettings;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.impl.C2;
import io.appmetrica.analytics.impl.Om;
import io.appmetrica.analytics.impl.Zk;
import io.appmetrica.analytics.impl.co;
import io.appmetrica.analytics.impl.do_;
import io.appmetrica.analytics.impl.fo;
import io.appmetrica.analytics.impl.h2_2;
import io.appmetrica.analytics.impl.w6_2;

import j6.t_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import m1.l_2;

import m5.y_2;

import m6.k;

import n1.c_2;

import org.chromium.net.UrlResponseInfo;
import org.chromium.net.apihelpers.RedirectHandler;
import org.chromium.net.apihelpers.RedirectHandlers;
import org.json.JSONObject;

import q6.q_2;

import r5.h_2;

import y0.b_2;
import y0.d_2;
import y0.g_2;

// One shared callback class; the value of kind selects which behaviour each instance has.
public final class a_2 implements f_2, e3, OnSuccessListener, FileUtility.ObjectInputStreamProvider, h_2, q_2, e_2,
        FunctionWithThrowable, fo, w6_2, Continuation, p_2, y_2, n4.a_2, RedirectHandler {
    /**
     * Set once in the constructor and never changed. Each method tests only its own subset of
     * values, and any value a method does not list takes its default branch: kind 0 casts to
     * p1.a_2 in apply, returns c_2 from createExtractors and calls Q8.e_2.b() in onSuccess.
     */
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    /**
     * Ignores kind and returns wall-clock milliseconds, so results can jump backwards or forwards
     * if the device clock is changed.
     */
    @Override
    public long a() {
        return System.currentTimeMillis();
    }

    /**
     * Which type obj must be depends on kind, and every cast is unchecked, so an argument of the
     * wrong type throws ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        switch (kind) {
            case 4:
                // Kinds 4 and 17 only cast and return the same object.
                return (r_2) obj;
            case 6:
                FirestoreSettings source = (FirestoreSettings) obj;
                LocalCacheSettings sourceState = source.cacheSettings;
                // When source.cacheSettings is set, only its being a PersistentCacheSettings counts
                // and source.persistenceEnabled is ignored; when it is null,
                // source.persistenceEnabled decides. True wraps in j6.y_2, false in t_2.
                boolean persistent = true;
                if (!(sourceState != null ? sourceState instanceof PersistentCacheSettings : source.persistenceEnabled)) {
                    persistent = false;
                }
                if (persistent) {
                    return new j6.y_2(source);
                } else {
                    return new t_2(source);
                }
            case 8:
                // Kinds 8 to 10 pass the platform object to a static helper and return its result
                // unchanged.
                return C2.b((ActivityManager) obj);
            case 9:
                return Om.b((Activity) obj);
            case 10:
                return Zk.b((SubscriptionManager) obj);
            case 17:
                return (m1.p_2) obj;
            case 25:
                // Rebuilds a b_2 from a Bundle shaped like the one case 26 writes. A missing key
                // gets a marker: Integer.MIN_VALUE for ints and -Float.MAX_VALUE for most floats,
                // but J falls back to 0.0f.
                Bundle bundle = (Bundle) obj;
                CharSequence charSequence = bundle.getCharSequence(b_2.r);
                // With no text, charSequence becomes null and any span list is ignored. With text
                // but no span list, the original CharSequence is kept without being wrapped in a
                // SpannableString.
                if (charSequence != null) {
                    ArrayList<? extends Parcelable> spanBundles = bundle.getParcelableArrayList(b_2.s);
                    if (spanBundles != null) {
                        SpannableString spannable = SpannableString.valueOf(charSequence);
                        Iterator<? extends Parcelable> iterator = spanBundles.iterator();
                        charSequence = spannable;
                        while (iterator.hasNext()) {
                            // A span bundle without a type reads -1 and, like any type other than
                            // 1, 2 or 3, adds nothing. Types 1 and 2 need a data bundle, and
                            // getClass throws NullPointerException when it is absent; type 3 uses
                            // no data.
                            Bundle spanBundle = (Bundle) iterator.next();
                            int start = spanBundle.getInt(d_2.a);
                            int end = spanBundle.getInt(d_2.b);
                            int flags = spanBundle.getInt(d_2.c);
                            int type = spanBundle.getInt(d_2.d, -1);
                            Bundle spanData = spanBundle.getBundle(d_2.e);
                            if (type == 1) {
                                spanData.getClass();
                                // requireNonNull makes a type-1 span without its string fail with
                                // NullPointerException instead of building a span with null text.
                                spannable.setSpan(new y0.f_2(Objects.requireNonNull(spanData.getString(y0.f_2.c)), spanData.getInt(y0.f_2.d)), start, end, flags);
                            } else if (type != 2) {
                                if (type == 3) {
                                    spannable.setSpan(new y0.e_2(), start, end, flags);
                                }
                            } else {
                                spanData.getClass();
                                spannable.setSpan(new g_2(spanData.getInt(g_2.d), spanData.getInt(g_2.e), spanData.getInt(g_2.f)), start, end, flags);
                            }
                        }
                    }
                } else {
                    charSequence = null;
                }
                Layout.Alignment alignment = (Layout.Alignment) bundle.getSerializable(b_2.t);
                Layout.Alignment otherAlignment = (Layout.Alignment) bundle.getSerializable(b_2.u);
                // A Parcelable bitmap takes precedence over the byte array. Case 26 writes only
                // the byte array, and BitmapFactory.decodeByteArray returns null for bytes it
                // cannot decode.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(b_2.v);
                if (bitmap == null) {
                    byte[] byteArray = bundle.getByteArray(b_2.w);
                    if (byteArray != null) {
                        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    } else {
                        bitmap = null;
                    }
                }
                float valueX;
                int valueY;
                // x and y are read as a pair. Example: x=0.5 with no y gives valueX
                // -Float.MAX_VALUE and valueY Integer.MIN_VALUE, so a lone x is dropped.
                if (!bundle.containsKey(b_2.x) || !bundle.containsKey(b_2.y)) {
                    valueX = -Float.MAX_VALUE;
                    valueY = Integer.MIN_VALUE;
                } else {
                    valueX = bundle.getFloat(b_2.x);
                    valueY = bundle.getInt(b_2.y);
                }
                int valueZ;
                if (bundle.containsKey(b_2.z)) {
                    valueZ = bundle.getInt(b_2.z);
                } else {
                    valueZ = Integer.MIN_VALUE;
                }
                float valueA;
                if (bundle.containsKey(b_2.A)) {
                    valueA = bundle.getFloat(b_2.A);
                } else {
                    valueA = -Float.MAX_VALUE;
                }
                int valueB;
                if (bundle.containsKey(b_2.B)) {
                    valueB = bundle.getInt(b_2.B);
                } else {
                    valueB = Integer.MIN_VALUE;
                }
                float valueD;
                int valueC;
                // D and C are paired the same way, and one missing key resets both to markers.
                if (!bundle.containsKey(b_2.D) || !bundle.containsKey(b_2.C)) {
                    valueD = -Float.MAX_VALUE;
                    valueC = Integer.MIN_VALUE;
                } else {
                    valueD = bundle.getFloat(b_2.D);
                    valueC = bundle.getInt(b_2.C);
                }
                float valueE;
                if (bundle.containsKey(b_2.E)) {
                    valueE = bundle.getFloat(b_2.E);
                } else {
                    valueE = -Float.MAX_VALUE;
                }
                float valueF;
                if (bundle.containsKey(b_2.F)) {
                    valueF = bundle.getFloat(b_2.F);
                } else {
                    valueF = -Float.MAX_VALUE;
                }
                boolean windowColorSet = true;
                int color;
                if (bundle.containsKey(b_2.G)) {
                    color = bundle.getInt(b_2.G);
                } else {
                    // A missing G key gives Color.BLACK and forces windowColorSet false, so it ends
                    // true only with G present and H true.
                    color = Color.BLACK;
                    windowColorSet = false;
                }
                if (!bundle.getBoolean(b_2.H, false)) {
                    windowColorSet = false;
                }
                int valueI;
                if (bundle.containsKey(b_2.I)) {
                    valueI = bundle.getInt(b_2.I);
                } else {
                    valueI = Integer.MIN_VALUE;
                }
                float valueJ;
                if (bundle.containsKey(b_2.J)) {
                    valueJ = bundle.getFloat(b_2.J);
                } else {
                    valueJ = 0.0f;
                }
                // The arguments are positional and several share a type, so any reordering here or
                // in the fields case 26 writes would swap values without a compile error.
                return new b_2(charSequence, alignment, otherAlignment, bitmap, valueX, valueY, valueZ, valueA, valueB, valueC, valueD, valueE, valueF, windowColorSet, color, valueI, valueJ);
            case 26:
                // Inverse of case 25: writes a b_2 into a Bundle under the same b_2 key constants,
                // using the span type codes 1, 2 and 3 that case 25 reads.
                b_2 entry = (b_2) obj;
                CharSequence text = entry.a;
                entry.getClass();
                Bundle out = new Bundle();
                if (text != null) {
                    out.putCharSequence(b_2.r, text);
                    // Spans are collected only from Spanned text, and only these three span
                    // classes; a plain String or any other span class is written as text alone.
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        ArrayList spanList = new ArrayList();
                        for (y0.f_2 span : spanned.getSpans(0, spanned.length(), y0.f_2.class)) {
                            span.getClass();
                            Bundle spanData = new Bundle();
                            spanData.putString(y0.f_2.c, span.a);
                            spanData.putInt(y0.f_2.d, span.b);
                            spanList.add(d_2.a(spanned, span, 1, spanData));
                        }
                        for (g_2 span : spanned.getSpans(0, spanned.length(), g_2.class)) {
                            span.getClass();
                            Bundle spanData = new Bundle();
                            spanData.putInt(g_2.d, span.a);
                            spanData.putInt(g_2.e, span.b);
                            spanData.putInt(g_2.f, span.c);
                            spanList.add(d_2.a(spanned, span, 2, spanData));
                        }
                        for (y0.e_2 span : spanned.getSpans(0, spanned.length(), y0.e_2.class)) {
                            spanList.add(d_2.a(spanned, span, 3, null));
                        }
                        // The list key is left out when no spans were found, so case 25 keeps the
                        // text as it was given.
                        if (!spanList.isEmpty()) {
                            out.putParcelableArrayList(b_2.s, spanList);
                        }
                    }
                }
                // All scalar fields are written even when they hold unset markers, so case 25
                // reads the markers back as values; since G is always present, a round trip makes
                // windowColorSet depend on H alone.
                out.putSerializable(b_2.t, entry.b);
                out.putSerializable(b_2.u, entry.c);
                out.putFloat(b_2.x, entry.e);
                out.putInt(b_2.y, entry.f);
                out.putInt(b_2.z, entry.g);
                out.putFloat(b_2.A, entry.h);
                out.putInt(b_2.B, entry.i);
                out.putInt(b_2.C, entry.n);
                out.putFloat(b_2.D, entry.o);
                out.putFloat(b_2.E, entry.j);
                out.putFloat(b_2.F, entry.k);
                out.putBoolean(b_2.H, entry.l);
                out.putInt(b_2.G, entry.m);
                out.putInt(b_2.I, entry.p);
                out.putFloat(b_2.J, entry.q);
                Bitmap image = entry.d;
                // The image is always stored as PNG bytes under w and never as a Parcelable under
                // v. PNG is lossless and ignores the quality argument 0. A null image leaves the
                // key out, so case 25 restores null.
                if (image != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    z0.a_2.i(image.compress(Bitmap.CompressFormat.PNG, 0, stream));
                    out.putByteArray(b_2.w, stream.toByteArray());
                }
                return out;
            default:
                // Every kind not listed above expects a p1.a_2 and reads its b field.
                long time = ((p1.a_2) obj).b;
                // The unset marker is reported as zero.
                if (time == -9223372036854775807L) {
                    return 0L;
                }
                return time;
        }
    }

    /**
     * Every kind except 18 gets a single c_2. Kind 18 gets an l_2 built from p1.h_2.UNSUPPORTED
     * and 16.
     */
    @Override
    public m_2[] createExtractors() {
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            default:
                return new m_2[]{new c_2()};
            case 18:
                return new m_2[]{new l_2(p1.h_2.UNSUPPORTED, 16)};
        }
    }

    /**
     * Only kind 16 can return true. It matches either of two fixed four-id sequences, and
     * majorVersion 2 accepts any fourth id. Example: ids 67, 79, 77, 0 give true with majorVersion
     * 2 and false with 3.
     */
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        switch (kind) {
            case 5:
                return false;
            case 16:
                return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) || id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2);
            default:
                return false;
        }
    }

    /**
     * Ignores kind and hands the container to FirestoreRegistrar.a.
     */
    @Override
    public Object j(H5.t_2 container) {
        return FirestoreRegistrar.a(container);
    }

    /**
     * Kind 2 expects AppSetIdInfo. Every other kind casts the result to Q8.e_2 and calls b(), so a
     * result of another type throws ClassCastException.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (kind) {
            case 2:
                ng.a((AppSetIdInfo) obj);
                return;
            default:
                ((Q8.e_2) obj).b();
                return;
        }
    }

    /**
     * Ignores kind; the stream comes from FileUtility.a.
     */
    @Override // com.vungle.ads.internal.util.FileUtility.ObjectInputStreamProvider
    public ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException {
        return FileUtility.a(inputStream);
    }

    /**
     * Kind 23 decides with RedirectHandlers.b and every other kind with RedirectHandlers.a.
     */
    @Override // org.chromium.net.apihelpers.RedirectHandler
    public boolean shouldFollowRedirect(UrlResponseInfo urlResponseInfo, String str) {
        switch (kind) {
            case 23:
                return RedirectHandlers.b(urlResponseInfo, str);
            default:
                return RedirectHandlers.a(urlResponseInfo, str);
        }
    }

    /**
     * Kind 14 reads the result without checking success, and getResult throws on a failed Task, so
     * that failure propagates as thrown rather than as a FirestoreException.
     */
    @Override
    public Object then(Task task) throws Exception {
        switch (kind) {
            case 14:
                k document = (k) task.getResult();
                // Three outcomes: d() true returns the document, d() and e() both false throw
                // UNAVAILABLE, and d() false with e() true returns null.
                if (!document.d()) {
                    if (!document.e()) {
                        throw new FirestoreException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)", ErrorCode.UNAVAILABLE);
                    }
                    document = null;
                }
                return document;
            case 15:
                // Kind 15 drops any successful result but keeps a failure, passing on the same
                // exception in a new failed Task.
                if (task.isSuccessful()) {
                    return Tasks.forResult(null);
                }
                return Tasks.forException(task.getException());
            default:
                // On success, the default branch returns the result cast to Void, which fails with
                // ClassCastException unless the result is null or a Void.
                if (task.isSuccessful()) {
                    return (Void) task.getResult();
                }
                // l0_2 and m0_2 are converted from their b field first, so they can end up as a
                // FirestoreException and be rethrown unchanged.
                Exception exception = task.getException();
                if (exception instanceof l0_2) {
                    exception = q6.t_2.g(((l0_2) exception).b);
                } else if (exception instanceof m0_2) {
                    exception = q6.t_2.g(((m0_2) exception).b);
                }
                if (exception instanceof FirestoreException) {
                    throw exception;
                } else {
                    throw new FirestoreException(exception.getMessage(), ErrorCode.UNKNOWN, exception);
                }
        }
    }

    /**
     * Kind 11 merges with co.a and every other kind with do_.a, each given the two objects in the
     * same order.
     */
    @Override
    public JSONObject a(JSONObject first, JSONObject second) {
        switch (kind) {
            case 11:
                return co.a(first, second);
            default:
                return do_.a(first, second);
        }
    }

    /**
     * Ignores kind; the decision comes entirely from LogCpt.g, so any filtering rule for tracker
     * entries has to change there.
     */
    @Override
    public boolean a(com.mbridge.msdk.tracker.e_2 log) {
        return LogCpt.g(log);
    }

    /**
     * Ignores kind and returns whatever h2_2.a decides for the throwable.
     */
    @Override
    public boolean a(Throwable throwable) {
        return h2_2.a(throwable);
    }
}
