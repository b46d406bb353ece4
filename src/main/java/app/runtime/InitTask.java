/*
 * Runnable that performs one of several startup or background jobs, chosen by the step number
 * given at construction. Most steps work on static state shared with other classes: the event
 * store and its merge, app settings and config rules, a session restored from default shared
 * preferences, purchase logging through reflective billing calls, cached models, and emoji
 * loading. Several steps call Checks.requireInitialized before reading the shared context or app
 * id, so they expect that setup to have run. Each run does one step and returns, and any step
 * outside 0 to 14 runs the emoji loading.
 */
package app.runtime;

import app.base.FeatureChecks;
import app.callbacks.EventCallback;
import app.checks.Checks;
import app.config.ConfigRules;
import app.config.ConfigState;
import app.detection.DetectionCallback;
import app.emoji.EmojiSupport;
import app.events.EventStore;
import http.HttpRequests;
import app.models.ModelInfo;
import app.models.ModelStore;
import app.sessions.SessionRecord;
import app.source.SourceAppInfo;
import app.startup.StartupGuard;
import app.status.StatusListener;
import app.tracking.BillingHelper;
import app.tracking.PurchaseLogger;
import app.tracking.SessionTracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Trace;
import android.preference.PreferenceManager;

import com.facebook.internal.r_2;
import com.facebook.internal.s_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.base.ApplicationStatus;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitTask implements Runnable {
    /**
     * Selects the branch taken in run; because it is fixed at construction, one task always
     * repeats the same job.
     */
    public final int step;

    public InitTask(int step) {
        this.step = step;
    }

    /**
     * The check and the set happen under the StartupGuard class lock, so even concurrent or
     * repeated calls start StartupGuard at most once; the flag is set before start, so a start
     * that throws is not retried.
     */
    private final void runOnce() {
        synchronized (StartupGuard.class) {
            AtomicBoolean started = StartupGuard.started;
            if (!started.get()) {
                started.set(true);
                StartupGuard.start();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                // The listener is installed only when the b field is unset; the registry in c is
                // created lazily before the listener is added to it.
                if (ApplicationStatus.b == null) {
                    ApplicationStatus.b = new StatusListener(11);
                    if (ApplicationStatus.c == null) {
                        ApplicationStatus.c = new ObserverRegistry();
                    }
                    ApplicationStatus.c.addObserver(ApplicationStatus.b);
                    return;
                }
                return;
            case 1:
                com.facebook.appevents.c_2.a();
                return;
            case 2:
                com.facebook.appevents.j.c = null;
                synchronized (com.facebook.appevents.l_2.d) {
                }
                com.facebook.appevents.j.a(2);
                return;
            case 3: {
                // Merges every keyed entry of the current store into the object returned by k.G(),
                // appending to a list already present for a key instead of replacing it, then
                // passes the result to k.L while the k class lock is still held.
                EventStore store = com.facebook.appevents.j.a;
                synchronized (com.facebook.appevents.k.class) {
                    com.facebook.appevents.o_2 events = com.facebook.appevents.k.G();
                    Set keys;
                    synchronized (store) {
                        // Only the key set is read under the store lock; each entry is then
                        // fetched under that lock again.
                        keys = store.entries.keySet();
                    }
                    for (com.facebook.appevents.b_2 key : (Set<com.facebook.appevents.b_2>) keys) {
                        com.facebook.appevents.p_2 state;
                        synchronized (store) {
                            state = (com.facebook.appevents.p_2) store.entries.get(key);
                        }
                        List stateEvents = state.b();
                        HashMap map = events.b;
                        if (!map.containsKey(key)) {
                            map.put(key, stateEvents);
                        } else {
                            ((List) map.get(key)).addAll(stateEvents);
                        }
                    }
                    com.facebook.appevents.k.L(events);
                }
                // The store is replaced with a new EventStore after the merge, so the merged
                // entries are no longer reachable through j.a.
                com.facebook.appevents.j.a = new EventStore(20);
                return;
            }
            case 4: {
                // A HashSet gathers each distinct app id from the store keys, so p_2.f runs once
                // per id even when several keys share it.
                HashSet appIds = new HashSet();
                EventStore store = com.facebook.appevents.j.a;
                Set keys;
                synchronized (store) {
                    keys = store.entries.keySet();
                }
                for (com.facebook.appevents.b_2 key : (Set<com.facebook.appevents.b_2>) keys) {
                    appIds.add(key.c);
                }
                for (String id : (HashSet<String>) appIds) {
                    com.facebook.internal.p_2.f(id, true);
                }
                return;
            }
            case 5:
                throw null;
            case 6:
                throw null;
            case 7:
                try {
                    for (r_2 callback : (ArrayList<r_2>) s_2.a) {
                        callback.a(true);
                    }
                    return;
                } finally {
                    // Runs even when a callback throws, in which case the remaining callbacks are
                    // skipped but s_2.b is still reset to false.
                    s_2.b.set(false);
                }
            case 8: {
                Checks.requireInitialized();
                com.facebook.internal.c_2 info = com.facebook.internal.c_2.b(com.facebook.m_2.h);
                // Rule loading happens only when no info exists for the context or its d flag is
                // false.
                if (info == null || !info.d) {
                    ConfigState.enabled.set(true);
                    Checks.requireInitialized();
                    com.facebook.internal.n_2 appSettings = com.facebook.internal.p_2.f(com.facebook.m_2.c, false);
                    if (appSettings != null) {
                        String rulesJson = appSettings.j;
                        if (rulesJson != null) {
                            try {
                                // Rules are cleared before parsing, so one run never stacks rules
                                // on top of earlier ones; if the string does not parse, the
                                // exception is swallowed and the rules stay empty.
                                ConfigRules.rules.clear();
                                ConfigRules.load(new JSONObject(rulesJson));
                                ConfigRules.apply();
                            } catch (JSONException unused) {
                            }
                        }
                    }
                }
                return;
            }
            case 9:
                // A session is restored only when none is held in memory, and it needs a non-zero
                // start time, a non-zero end time and a stored id; if any of these is missing,
                // currentSession becomes null.
                if (SessionTracker.currentSession == null) {
                    Checks.requireInitialized();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(com.facebook.m_2.h);
                    long startTime = prefs.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0L);
                    long endTime = prefs.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0L);
                    String sessionId = prefs.getString("com.facebook.appevents.SessionInfo.sessionId", null);
                    SessionRecord session;
                    if (startTime != 0L && endTime != 0L && sessionId != null) {
                        session = new SessionRecord(Long.valueOf(startTime), Long.valueOf(endTime));
                        session.interruptionCount = prefs.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0);
                        Checks.requireInitialized();
                        SharedPreferences sourcePreferences = PreferenceManager.getDefaultSharedPreferences(com.facebook.m_2.h);
                        SourceAppInfo sourceInfo;
                        // Source info is attached only when the calling-package key exists;
                        // otherwise the session gets null.
                        if (!sourcePreferences.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                            sourceInfo = null;
                        } else {
                            String callingPackage = sourcePreferences.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null);
                            boolean openedByAppLink = sourcePreferences.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false);
                            sourceInfo = new SourceAppInfo();
                            sourceInfo.callingPackage = callingPackage;
                            sourceInfo.openedByAppLink = openedByAppLink;
                        }
                        session.sourceInfo = sourceInfo;
                        // Records the moment of restoring in wall-clock milliseconds.
                        session.restoredAt = System.currentTimeMillis();
                        session.sessionId = UUID.fromString(sessionId);
                    } else {
                        session = null;
                    }
                    SessionTracker.currentSession = session;
                }
                return;
            case 10: {
                Checks.requireInitialized();
                Context context = com.facebook.m_2.h;
                // Logs owned one-time purchases with the flag false, then subscriptions with the
                // flag true.
                PurchaseLogger.logPurchases(context, BillingHelper.toPurchaseList(BillingHelper.queryPurchases(context, "inapp", PurchaseLogger.billingService)), false);
                PurchaseLogger.logPurchases(context, BillingHelper.toPurchaseList(BillingHelper.queryPurchases(context, "subs", PurchaseLogger.billingService)), true);
                return;
            }
            case 11: {
                Checks.requireInitialized();
                Context context = com.facebook.m_2.h;
                ArrayList purchases = BillingHelper.toPurchaseList(BillingHelper.queryPurchases(context, "inapp", PurchaseLogger.billingService));
                // When no one-time purchase is owned, the code falls back to recent purchase
                // history; if that path is unavailable, history stays an empty list and that empty
                // list is what gets logged.
                if (purchases.isEmpty()) {
                    Object service = PurchaseLogger.billingService;
                    ArrayList history = new ArrayList();
                    if (service != null) {
                        // The billing interface class is looked up by name and cached in
                        // classCache so later runs skip loading it; a missing class leaves cls
                        // null, and the history query is then skipped.
                        HashMap classCache = BillingHelper.classCache;
                        Class cls = (Class) classCache.get("com.android.vending.billing.IInAppBillingService");
                        if (cls == null) {
                            try {
                                Class<?> loadedClass = context.getClassLoader().loadClass("com.android.vending.billing.IInAppBillingService");
                                classCache.put("com.android.vending.billing.IInAppBillingService", loadedClass);
                                cls = loadedClass;
                            } catch (ClassNotFoundException unused) {
                            }
                        }
                        // History is read only when the service exists, the class has
                        // getPurchaseHistory and in-app billing is supported; otherwise
                        // recentPurchases stays empty.
                        if (cls != null && BillingHelper.findMethod(cls, "getPurchaseHistory") != null) {
                            ArrayList recentPurchases = new ArrayList();
                            if (BillingHelper.isBillingSupported(context, "inapp", service)) {
                                // Pages through the history, keeping up to 30 purchases made in the last 20 minutes.
                                String continuationToken = null;
                                boolean reachedOlder = false;
                                int recentCount = 0;
                                do {
                                    Object result = BillingHelper.invoke(context, "com.android.vending.billing.IInAppBillingService", "getPurchaseHistory", service, new Object[]{6, BillingHelper.packageName, "inapp", continuationToken, new Bundle()});
                                    if (result != null) {
                                        // Ages are compared in seconds, with purchaseTime divided
                                        // from milliseconds: with now at 10000 s, a purchase at
                                        // 8900 s is 1100 s old and kept, while one at 8700 s is
                                        // 1300 s old, which sets reachedOlder and stops the
                                        // paging.
                                        long nowSeconds = System.currentTimeMillis() / 1000L;
                                        Bundle bundle = (Bundle) result;
                                        if (bundle.getInt("RESPONSE_CODE") == 0) {
                                            ArrayList<String> purchaseData = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                                            if (purchaseData != null) {
                                                for (String purchase : purchaseData) {
                                                    // An entry that is not valid JSON or lacks
                                                    // purchaseTime is skipped and not counted.
                                                    try {
                                                        if (nowSeconds - new JSONObject(purchase).getLong("purchaseTime") / 1000L <= 1200L) {
                                                            recentPurchases.add(purchase);
                                                            recentCount++;
                                                        } else {
                                                            reachedOlder = true;
                                                            break;
                                                        }
                                                    } catch (JSONException unused) {
                                                    }
                                                }
                                                // A successful page passes on its continuation
                                                // token; a null result, a non-zero response code or
                                                // a missing list falls through to clearing the
                                                // token, which ends the loop.
                                                continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");
                                                continue;
                                            }
                                        }
                                    }
                                    continuationToken = null;
                                } while (recentCount < 30 && continuationToken != null && !reachedOlder);
                            }
                            history = BillingHelper.toPurchaseList(recentPurchases);
                        }
                    }
                    purchases = history;
                }
                PurchaseLogger.logPurchases(context, purchases, false);
                return;
            }
            case 12:
                try {
                    // Freshly fetched models are cached in preferences under the key models; when
                    // the fetch returns null, the cached copy is parsed instead, and any failure
                    // in this step is swallowed by the outer catch.
                    JSONObject models = ModelStore.fetchModels();
                    if (models != null) {
                        ModelStore.prefs.edit().putString("models", models.toString()).apply();
                    } else {
                        models = new JSONObject(ModelStore.prefs.getString("models", ""));
                    }
                    Iterator<String> keys = models.keys();
                    // A JSONException stops parsing the remaining use cases but keeps those
                    // already put into ModelStore.models.
                    try {
                        while (keys.hasNext()) {
                            String useCase = keys.next();
                            ModelInfo info = ModelStore.parseModel(models.getJSONObject(useCase));
                            // Use cases for which parseModel returns null are left out.
                            if (info != null) {
                                ModelStore.models.put(useCase, info);
                            }
                        }
                    } catch (JSONException unused) {
                    }
                    if (ModelStore.models.containsKey("SUGGEST_EVENT")) {
                        Locale locale = HttpRequests.currentLocale();
                        // The suggested-event check runs only when the locale is unknown or its
                        // language code contains en.
                        if (locale == null || locale.getLanguage().contains("en")) {
                            FeatureChecks.check(8, new EventCallback(27));
                        }
                    }
                    if (ModelStore.models.containsKey("DATA_DETECTION_ADDRESS")) {
                        FeatureChecks.check(9, new DetectionCallback(27));
                        return;
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 13:
                runOnce();
                return;
            case 14: {
                com.facebook.appevents.k.b = true;
                Checks.requireInitialized();
                com.facebook.appevents.k.c = com.facebook.internal.m_2.b("FBSDKFeatureAddressDetectionSample", com.facebook.m_2.c, false);
                return;
            }
            default:
                try {
                    // Loading is skipped when EmojiSupport has no instance, and the trace section
                    // is ended in finally, so it closes even if loading throws.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiSupport.instance != null) {
                        EmojiSupport.get().load();
                    }
                    return;
                } finally {
                    Trace.endSection();
                }
        }
    }
}
