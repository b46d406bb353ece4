/*
 * Bundles many unrelated deferred jobs into one Runnable: run switches on an integer selector and
 * casts three untyped slots to the types that branch expects. A caller builds an instance with
 * either constructor and hands it to a thread or executor, and nothing happens until run is
 * invoked. Branches given a TaskCompletionSource or a result object complete it once, with a value
 * or null on success and with the caught exception on failure, so a waiting caller is released.
 * Several branches block in Tasks.await, which ties up the calling thread until the awaited task
 * finishes.
 */
package app.dispatch

import A6.B_2
import A6.F_2
import A6.K_2
import A6.j
import A6.k
import A6.l_2
import F0.c0
import P3.v0_2
import android.app.Activity
import android.content.Intent
import android.util.Pair
import android.view.AttachedSurfaceControl
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.A0_2
import androidx.fragment.app.Fragment
import com.applovin.impl.a1_2
import com.applovin.impl.g1_2
import com.applovin.impl.h1
import com.applovin.impl.w0_2
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import app.tasks.FirestoreCache
import app.tasks.FirestoreRequest
import app.tasks4.SetOptions
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import java.io.IOException
import java.util.Objects
import s5.e0

/**
 * Runs one of several small tasks; [selector] picks the task and the three arguments carry its captured values.
 */
class PluginTaskRunnable : Runnable {
    /**
     * Picks the branch in run. Values 0 through 28 have their own cases, and any other value falls
     * through to the else case.
     */
    val selector: Int
    /**
     * The slots are untyped, and each branch casts them. Pairing a selector with the wrong
     * argument types shows up only as a ClassCastException when run executes, not at construction.
     */
    val firstArg: Any?
    val thirdArg: Any?
    val secondArg: Any?

    constructor(firstArg: F8.f_2, thirdArg: TaskCompletionSource<*>, secondArg: x5.g_2) : super() {
        // This overload always builds the selector 8 job. Its positional order is the plugin, then
        // the completion source, then the app, which differs from the general constructor's first,
        // second, third order.
        this.selector = 8
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.secondArg = secondArg
    }

    /**
     * The caller must pair each selector with arguments of the exact types that its branch casts
     * to. The selector comes last here.
     */
    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, selector: Int) : super() {
        this.selector = selector
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    public override fun run() {
        val firstArg: Any? = this.firstArg
        val thirdArg: Any? = this.thirdArg
        val secondArg: Any? = this.secondArg
        when (this.selector) {
            // The source is completed with null in a finally block, so a waiting caller is
            // released even when service.b throws. That exception still propagates out of run.
            0 -> {
                val intent: Intent = secondArg as Intent
                val source: TaskCompletionSource<Any?> = thirdArg as TaskCompletionSource<Any?>
                val service: k = firstArg as k
                try {
                    service.b(intent)
                } finally {
                    source.setResult(null)
                }
            }

            // Nothing happens when the SurfaceView has no root surface control, for example before
            // it is attached, and in that case the Runnable in thirdArg never runs.
            1 -> {
                val surfaceSync: B1.E_2 = firstArg as B1.E_2
                val rootSurfaceControl: AttachedSurfaceControl? = (secondArg as SurfaceView).getRootSurfaceControl()
                if (rootSurfaceControl != null) {
                    // Order matters here. The new group is stored on surfaceSync and the root
                    // control is added to it before thirdArg runs, and the final call on the root
                    // control happens only after thirdArg returns.
                    val syncGroup = B1.B_2.p()
                    surfaceSync.a = syncGroup
                    z0.a_2.i(syncGroup.add(rootSurfaceControl, B1.D_2(0)))
                    (thirdArg as Runnable).run()
                    B1.C_2.v(rootSurfaceControl, F_2.i())
                }
            }

            // Success maps to a null result and any exception to a failed task. The string in
            // secondArg is passed through unchanged.
            2 -> {
                val analyticsPlugin: C8.l_2 = firstArg as C8.l_2
                val value: String = secondArg as String
                val source: TaskCompletionSource<Any?> = thirdArg as TaskCompletionSource<Any?>
                try {
                    analyticsPlugin.b.a.zzo(value)
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            // With no user, the failure method a is called at once and no blocking wait happens.
            3 -> {
                val forceRefresh: Boolean? = thirdArg as Boolean?
                val user: FirebaseUser? = j.H(firstArg as D8.o_2)
                val result: D8.q_2 = secondArg as D8.q_2
                if (user == null) {
                    result.a(I9.c_2.T())
                } else {
                    try {
                        // The !! throws when thirdArg is null. Because that happens inside the
                        // try, it reaches result.a like any other failure.
                        val refresh: Boolean = forceRefresh!!
                        // The FirebaseAuth instance is looked up for the app the user belongs to.
                        // The call i(user, refresh) is then awaited, and its outcome is converted
                        // by I9.g_2.b0 before reaching result.c.
                        result.c(
                            I9.g_2.b0(
                                Tasks.await(
                                    FirebaseAuth.getInstance(x5.g_2.f((user as zzaf).d)).i(user, refresh)
                                ) as F5.k
                            )
                        )
                    } catch (e: Exception) {
                        result.a(I9.c_2.V(e))
                    }
                }
            }

            // The slots are only forwarded to the consumer. No result object is involved, so
            // exceptions propagate out of run.
            4 -> {
                (firstArg as BiConsumer<String, E6.f_2>).accept(secondArg as String, thirdArg as E6.f_2)
            }

            // Assembles a description of the app from its name, its options converted by E8.c_2.c,
            // its data collection flag and the constants gathered by the Flutter Firebase plugin
            // registry. The last of these blocks until the registry task completes.
            5 -> {
                val app: x5.g_2 = secondArg as x5.g_2
                val source: TaskCompletionSource<Any?> = thirdArg as TaskCompletionSource<Any?>
                try {
                    app.a()
                    val name: String? = app.b
                    app.a()
                    val options: E8.d_2 = E8.c_2.c(app.c)
                    val dataCollectionEnabled: Boolean? = app.k()
                    val pluginConstants: Map<String, Any>? = Tasks.await(
                        FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(
                            app
                        )
                    )
                    val appInfo: E8.e_2 = E8.e_2()
                    // The null checks on name and pluginConstants run only after the blocking
                    // wait, so a null name is reported only once the constants call has returned.
                    // Both checks throw into the catch and fail the source.
                    if (name == null) {
                        throw IllegalStateException("Nonnull field \"name\" is null.")
                    }
                    appInfo.a = name
                    appInfo.b = options
                    // The data collection flag may be null and is stored without a check, unlike
                    // name and pluginConstants.
                    appInfo.c = dataCollectionEnabled
                    if (pluginConstants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    appInfo.d = pluginConstants
                    source.setResult(appInfo)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            // The tracker's list d is replaced with a copy of mediaPeriods. For example, with the
            // list [p1, p2] and thirdArg p3, g becomes p1 and h becomes p3. With an empty list, g
            // and h keep their previous values.
            6 -> {
                val listener: F0.V_2 = firstArg as F0.V_2
                val mediaPeriods: e0 = (secondArg as s5.G_2).g()
                val collector: G0.f_2 = listener.c
                val player: F0.G_2 = collector.h
                val queueTracker: B_2 = collector.e
                queueTracker.d = s5.K_2.r(mediaPeriods)
                if (!mediaPeriods.isEmpty()) {
                    queueTracker.g = mediaPeriods.get(0) as M0.B_2
                    val mediaPeriodId: M0.B_2 = thirdArg as M0.B_2
                    queueTracker.h = mediaPeriodId
                }
                // f is computed only when it is absent, so an existing f is kept even though d, g
                // and h may just have changed.
                if (queueTracker.f == null) {
                    queueTracker.f = B_2.u(
                        player,
                        queueTracker.d as s5.K_2,
                        queueTracker.g as M0.B_2?,
                        queueTracker.c as w0.H_2
                    )
                }
                // This call runs in every case, after all the tracker fields above have been
                // updated.
                queueTracker.a0(player.s1())
            }

            // The collector is reached through firstArg.d.j. A pair holding anything other than an
            // Int and an M0.B_2 fails with a ClassCastException.
            7 -> {
                val collector: G0.f_2 = ((firstArg as A4.f_2).d as c0).j as G0.f_2
                val pair: Pair<*, *> = secondArg as Pair<*, *>
                collector.g(pair.first as Int, pair.second as M0.B_2, thirdArg as M0.x_2)
            }

            // Only the app named "[DEFAULT]" gets the isCrashlyticsCollectionEnabled entry. Any
            // other app completes with a constants object that gets no entries here. If app.b is
            // null, the resulting exception fails the source.
            8 -> {
                val source: TaskCompletionSource<Any?> = thirdArg as TaskCompletionSource<Any?>
                val app: x5.g_2 = secondArg as x5.g_2
                val crashlyticsPlugin: F8.f_2 = firstArg as F8.f_2
                try {
                    val constants: F8.e_2 = F8.e_2()
                    app.a()
                    if (app.b.equals("[DEFAULT]")) {
                        constants.put("isCrashlyticsCollectionEnabled", F8.f_2.a(crashlyticsPlugin, x5.g_2.e()))
                    }
                    source.setResult(constants)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            // Each value is converted to a string or null before the request is built.
            9 -> {
                val data: Map<*, *> = firstArg as Map<*, *>
                val functions: D6.f_2 = secondArg as D6.f_2
                val source: TaskCompletionSource<Any?> = thirdArg as TaskCompletionSource<Any?>
                try {
                    val params: s2.e_2 = s2.e_2(2, false)
                    params.c = HashMap<String, String?>()
                    // Strings are kept as they are, Long and Int go through Long.toString, and
                    // Double goes through Double.toString. Other value types, such as Boolean, are
                    // skipped. For example, {"a": 5, "b": 2.5, "c": true} becomes {"a": "5", "b":
                    // "2.5"}.
                    for (entry in data.entries) {
                        // A key that is not a String throws a ClassCastException, which is caught
                        // and fails the source.
                        val key: String = entry.key as String
                        val value: Any? = entry.value
                        if (value is String) {
                            (params.c as HashMap<String, String?>).put(key, value)
                            continue
                        }
                        if (value is Long) {
                            (params.c as HashMap<String, String?>).put(key, java.lang.Long.toString(value))
                            continue
                        }
                        if (value is Int) {
                            (params.c as HashMap<String, String?>).put(key, java.lang.Long.toString(value.toLong()))
                            continue
                        }
                        if (value is Double) {
                            (params.c as HashMap<String, String?>).put(key, java.lang.Double.toString(value))
                            continue
                        }
                        if (value == null) {
                            (params.c as HashMap<String, String?>).put(key, null)
                        }
                    }
                    val request: D6.c_2 = D6.c_2(params)
                    val callable: l_2 = l_2(2, functions, request)
                    // The callable runs on the executor functions.c, and this thread blocks until
                    // it finishes. Its return value is discarded, and the source completes with
                    // null.
                    Tasks.await(Tasks.call(functions.c, callable))
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            // Success reports null through result.c. Every exception is handed, together with
            // result, to android.support.v4.media.session.b_2.E, the failure route shared by
            // branches 10 through 15.
            10 -> {
                val request: FirestoreRequest = firstArg as FirestoreRequest
                val value: String = secondArg as String
                val result: D8.x_2 = thirdArg as D8.x_2
                try {
                    Tasks.await(FirestoreCache.getFirestore(request).i(value))
                    result.c(null)
                } catch (e: Exception) {
                    android.support.v4.media.session.b_2.E(result, e)
                }
            }

            // The document is looked up by documentRequest.a, and the awaited value of its b call
            // is passed to result.c.
            11 -> {
                val request: FirestoreRequest = firstArg as FirestoreRequest
                val documentRequest: H8.k = secondArg as H8.k
                val result: D8.x_2 = thirdArg as D8.x_2
                try {
                    result.c(
                        Tasks.await(
                            FirestoreCache.getFirestore(request).d(
                                documentRequest.a
                            ).b()
                        ) as Void?
                    )
                } catch (e: Exception) {
                    android.support.v4.media.session.b_2.E(result, e)
                }
            }

            12 -> {
                val request: FirestoreRequest = firstArg as FirestoreRequest
                val documentRequest: H8.k = secondArg as H8.k
                val result: D8.x_2 = thirdArg as D8.x_2
                try {
                    val document: g6.n_2 = FirestoreCache.getFirestore(request).d(documentRequest.a)
                    val data = documentRequest.b
                    // Missing data becomes a NullPointerException here, which the catch routes to
                    // the failure path.
                    Objects.requireNonNull(data)
                    val map: Map<String, Any?> = data as Map<String, Any?>
                    val merge: Boolean? = documentRequest.c.a
                    val task: Task<*>
                    // A true merge flag takes priority. mergeFields is consulted only when merge
                    // is null or false, and with neither set the write uses SetOptions.OVERWRITE.
                    if (merge != null && merge) {
                        task = document.e(map, SetOptions.MERGE)
                    } else {
                        val mergeFields: List<*>? = documentRequest.c.b
                        // The merge field list is converted by com.facebook.appevents.k.z before
                        // SetOptions.mergeFields is built.
                        task = if (mergeFields != null) {
                            document.e(
                                map,
                                SetOptions.mergeFields(com.facebook.appevents.k.z(mergeFields as List<*>))
                            )
                        } else {
                            document.e(map, SetOptions.OVERWRITE)
                        }
                    }
                    result.c(Tasks.await(task) as Void?)
                } catch (e: Exception) {
                    android.support.v4.media.session.b_2.E(result, e)
                }
            }

            // Unlike its neighbours, this branch reads the document request from firstArg and the
            // FirestoreRequest from secondArg.
            13 -> {
                val documentRequest: H8.k = firstArg as H8.k
                val request: FirestoreRequest = secondArg as FirestoreRequest
                val result: D8.x_2 = thirdArg as D8.x_2
                try {
                    // documentRequest.d is mapped to an Int by k.C and passed to the c call. The
                    // awaited snapshot is then converted by k.S together with documentRequest.e as
                    // mapped by k.B.
                    val source: Int = com.facebook.appevents.k.C(documentRequest.d)
                    result.c(
                        com.facebook.appevents.k.S(
                            Tasks.await(
                                FirestoreCache.getFirestore(request).d(
                                    documentRequest.a
                                ).c(source)
                            ) as g6.p_2,
                            com.facebook.appevents.k.B(documentRequest.e)
                        )
                    )
                } catch (e: Exception) {
                    android.support.v4.media.session.b_2.E(result, e)
                }
            }

            // The writes are applied to one batch in list order and committed once. Any exception,
            // whether thrown while building the batch or by the awaited commit, goes to the
            // failure route, and result.c runs only after the commit.
            14 -> {
                val request: FirestoreRequest = firstArg as FirestoreRequest
                val writes: List<*> = secondArg as List<*>
                val result: D8.x_2 = thirdArg as D8.x_2
                try {
                    val firestore: FirebaseFirestore = FirestoreCache.getFirestore(request)
                    firestore.k.C()
                    val batch: F0.b_2 = F0.b_2(firestore)
                    val mutations: ArrayList<Any?> = batch.e as ArrayList<Any?>
                    val batchFirestore: FirebaseFirestore = batch.c as FirebaseFirestore
                    val iterator: Iterator<*> = writes.iterator()
                    while (iterator.hasNext()) {
                        val write: H8.y_2 = iterator.next() as H8.y_2
                        val type: Int = write.a
                        // 0 stands for a missing write type
                        if (type == 0) {
                            throw NullPointerException()
                        }
                        val path: String? = write.b
                        Objects.requireNonNull(path)
                        val data = write.c
                        val document: g6.n_2 = firestore.d(path)
                        // kind is derived from type by x.f_2.e. Kind 1 adds a mutation built from
                        // the parsed data with precondition a(true). Kind 2 goes through batch.j.
                        // Kind 3 adds a data-free mutation built from key and n6.m_2.c. Any other
                        // kind adds nothing.
                        val kind: Int = x.f_2.e(type)
                        val key: m6.h_2 = document.a
                        if (kind == 1) {
                            Objects.requireNonNull(data)
                            val map: Map<String, Any?> = data as Map<String, Any?>
                            val parsed: com.facebook.internal.g_2 = batchFirestore.h.h(map)
                            // For kinds 1 and 3, batchFirestore.k(document) and batch.q() both run
                            // before the mutation is added to the list.
                            batchFirestore.k(document)
                            batch.q()
                            val precondition: n6.m_2 = n6.m_2.a(true)
                            val mask: n6.f_2 = parsed.d as n6.f_2
                            val value: m6.l_2 = parsed.c as m6.l_2
                            val transforms: List<*> = parsed.e as List<*>
                            mutations.add(n6.l_2(key, value, mask, precondition, transforms))
                        } else if (kind == 2) {
                            val options: H8.r_2 = write.d
                            Objects.requireNonNull(options)
                            val merge: Boolean? = options.a
                            // This follows the same priority as branch 12: a true merge wins, then
                            // mergeFields, then overwrite. In every case data must be non-null.
                            if (merge != null && merge) {
                                Objects.requireNonNull(data)
                                batch.j(document, data as Map<String, Any?>, SetOptions.MERGE)
                            } else {
                                val mergeFields: List<*>? = options.b
                                if (mergeFields != null) {
                                    val fields = com.facebook.appevents.k.z(mergeFields as List<*>)
                                    Objects.requireNonNull(data)
                                    batch.j(document, data as Map<String, Any?>, SetOptions.mergeFields(fields))
                                } else {
                                    Objects.requireNonNull(data)
                                    batch.j(document, data as Map<String, Any?>, SetOptions.OVERWRITE)
                                }
                            }
                        } else if (kind == 3) {
                            batchFirestore.k(document)
                            batch.q()
                            mutations.add(n6.e_2(key, n6.m_2.c))
                        }
                    }
                    // This thread blocks on the task from batch.f(), and success is reported only
                    // after that task completes.
                    Tasks.await(batch.f())
                    result.c(null)
                } catch (e: Exception) {
                    android.support.v4.media.session.b_2.E(result, e)
                }
            }

            // The update map is rebuilt with field-path keys. String keys go through g6.s_2.b, and
            // g6.s_2 keys are kept as they are. Any other key type throws an
            // IllegalArgumentException, which fails the result.
            15 -> {
                val request: FirestoreRequest = firstArg as FirestoreRequest
                val documentRequest: H8.k = secondArg as H8.k
                val result: D8.x_2 = thirdArg as D8.x_2
                try {
                    val document: g6.n_2 = FirestoreCache.getFirestore(request).d(documentRequest.a)
                    val data = documentRequest.b
                    Objects.requireNonNull(data)
                    val map: Map<*, *> = data as Map<*, *>
                    val fields: HashMap<g6.s_2, Any?> = HashMap()
                    for (key in map.keys) {
                        if (key is String) {
                            fields.put(g6.s_2.b(key), map.get(key))
                            continue
                        }
                        if (key !is g6.s_2) {
                            throw IllegalArgumentException(
                                "Invalid key type in update data. Supported types are String and FieldPath."
                            )
                        }
                        fields.put(key, map.get(key))
                    }
                    // The first key in the HashMap's iteration order becomes the leading pair, and
                    // the remaining keys are flattened into alternating field and value arguments.
                    // For example, {a: 1, b: 2, c: 3} might give (a, 1) plus [b, 2, c, 3]. An
                    // empty map makes next() throw NoSuchElementException, which reaches the
                    // failure route.
                    val firstField: g6.s_2 = fields.keys.iterator().next()
                    val firstValue: Any? = fields.get(firstField)
                    val moreFieldsAndValues: ArrayList<Any?> = ArrayList()
                    for (field in fields.keys) {
                        if (field == firstField) {
                            continue
                        }
                        moreFieldsAndValues.add(field)
                        moreFieldsAndValues.add(fields.get(field))
                    }
                    result.c(
                        Tasks.await(
                            document.f(
                                firstField,
                                firstValue,
                                *moreFieldsAndValues.toTypedArray()
                            )
                        ) as Void?
                    )
                } catch (e: Exception) {
                    android.support.v4.media.session.b_2.E(result, e)
                }
            }

            // The html is loaded into the holder's WebView with no base URL and no history URL,
            // and then message is passed to controller.d. Each step is skipped when its own target
            // is null, independently of the other.
            16 -> {
                val controller: I9.h_2 = firstArg as I9.h_2
                val html: String = secondArg as String
                val message: String = thirdArg as String
                val webViewHolder: K_2? = controller.e
                if (webViewHolder != null) {
                    (webViewHolder.e as WebView).loadDataWithBaseURL(
                        null,
                        html,
                        "text/html",
                        "UTF-8",
                        null
                    )
                }
                val callback: u9.c_2? = controller.d
                if (callback != null) {
                    callback.c(message)
                }
            }

            // A missing "enabled" key fails the source with a NullPointerException, and a
            // non-Boolean value fails it with a ClassCastException.
            17 -> {
                val arguments: Map<*, *> = secondArg as Map<*, *>
                val source: TaskCompletionSource<Any?> = thirdArg as TaskCompletionSource<Any?>
                try {
                    val messaging: FirebaseMessaging = FirebaseMessaging.c()
                    val enabled: Any? = arguments.get("enabled")
                    Objects.requireNonNull(enabled)
                    messaging.h(enabled as Boolean)
                    val constants: F8.e_2 = F8.e_2()
                    // The reply takes isAutoInitEnabled from messaging.e.s(), read after the
                    // setter h has run, rather than echoing the argument.
                    constants.put("isAutoInitEnabled", messaging.e.s())
                    source.setResult(constants)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }

            // Fields a and b of the pending event are forwarded, together with thirdArg, to the g
            // call on the receiver in secondArg.
            18 -> {
                val pendingEvent: I0.e_2 = firstArg as I0.e_2
                val index: Int = pendingEvent.a
                val eventInfo: M0.x_2 = thirdArg as M0.x_2
                (secondArg as M0.G_2).g(index, pendingEvent.b, eventInfo)
            }

            // thirdArg is passed without a cast, so any value type is accepted here.
            19 -> {
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.a(
                    firstArg as com.mbridge.msdk.config.dynamic.binddata.wrapper.d_2,
                    secondArg as String,
                    thirdArg
                )
            }

            // This follows the same steps as branch 6 with the other set of types. d is replaced
            // with a copy, g and h are set only for a non-empty list, f is built by B_2.x only
            // when absent, and Z is then called with the player's current timeline.
            20 -> {
                val listener: P3.T_2 = firstArg as P3.T_2
                val mediaPeriods: e0 = (secondArg as s5.G_2).g()
                val collector: Q3.e_2 = listener.c
                val player: F5.a_2 = collector.h
                val queueTracker: B_2 = collector.e
                queueTracker.d = s5.K_2.r(mediaPeriods)
                if (!mediaPeriods.isEmpty()) {
                    queueTracker.g = mediaPeriods.get(0) as t4.x_2
                    val mediaPeriodId: t4.x_2 = thirdArg as t4.x_2
                    queueTracker.h = mediaPeriodId
                }
                if (queueTracker.f == null) {
                    queueTracker.f = B_2.x(
                        player,
                        queueTracker.d as s5.K_2,
                        queueTracker.g as t4.x_2?,
                        queueTracker.c as v0_2
                    )
                }
                queueTracker.Z(player.getCurrentTimeline())
            }

            // Counterpart of branch 7, calling l0 on the Q3.e_2 collector found through
            // firstArg.d.j.
            21 -> {
                val collector: Q3.e_2 = ((firstArg as L3.j).d as c0).j as Q3.e_2
                val pair: Pair<*, *> = secondArg as Pair<*, *>
                collector.l0(pair.first as Int, pair.second as t4.x_2, thirdArg as t4.s_2)
            }

            // Cancellation is checked when run executes, not when the response arrived. A call
            // canceled in between still gets onFailure with IOException "Canceled", and the
            // response in thirdArg is never delivered.
            22 -> {
                val call: Vb.k = (firstArg as L3.j).d as Vb.k
                val canceled: Boolean = call.c.isCanceled()
                val callback: Vb.f_2 = secondArg as Vb.f_2
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, thirdArg as Vb.P_2)
                }
            }

            // The stored Throwable is delivered to onFailure without any cancellation check.
            23 -> {
                val call: Vb.k = (firstArg as L3.j).d as Vb.k
                (secondArg as Vb.f_2).onFailure(call, thirdArg as Throwable)
            }

            // endViewTransition releases the view from the container first, and only then is
            // effect passed to effect.c.a.c.
            24 -> {
                val container: ViewGroup = firstArg as ViewGroup
                val effect: androidx.fragment.app.d_2 = thirdArg as androidx.fragment.app.d_2
                container.endViewTransition(secondArg as View)
                effect.c.a.c(effect)
            }

            // When transitionEffect.o is true, the getter is called on the fragment from
            // secondArg, and otherwise on the one from firstArg. The returned callback is not
            // used.
            25 -> {
                val transitionEffect: androidx.fragment.app.o_2 = thirdArg as androidx.fragment.app.o_2
                val inFragment: Fragment = (firstArg as A0_2).c
                val outFragment: Fragment = (secondArg as A0_2).c
                if (transitionEffect.o) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }

            // Only forwards the cast slots to the static a1_2.b. Nothing is reported back from
            // here.
            26 -> {
                a1_2.b(
                    firstArg as a1_2,
                    secondArg as w0_2,
                    thirdArg as Activity
                )
            }

            // Only forwards the cast slots to the static com.applovin.impl.adview.a_2.o.
            27 -> {
                com.applovin.impl.adview.a_2.o(
                    firstArg as com.applovin.impl.adview.a_2,
                    secondArg as String,
                    thirdArg as String
                )
            }

            // Only forwards the cast slots to the static g1_2.b.
            28 -> {
                g1_2.b(firstArg as g1_2, secondArg as h1, thirdArg as s.q_2)
            }

            else -> {
                // Every selector outside 0 through 28 lands here. An unknown selector therefore
                // still casts secondArg to a List and thirdArg to s.q_2, and fails with a
                // ClassCastException if they are anything else.
                val list: List<*> = secondArg as List<*>
                val callback: s.q_2 = thirdArg as s.q_2
                g1_2.a(firstArg as g1_2, list, callback)
            }
        }
    }
}
