/*
 * One class plays many callback, builder and adapter roles, chosen per instance by `kind` and by
 * the object stored in `target`. Each constructor sets `kind` and usually `target`, and every role
 * method casts `target` to the type it expects, so a method only works on an instance built for
 * its role; otherwise the cast throws ClassCastException. `target` is the only mutable state: `d`
 * replaces it with a receiver, and `addListener` rewrites it as a linked list head. Completion
 * callbacks either release a latch (kind 3) or resolve a stored completion source or future.
 */
package app.bridge

import G5.C_2
import G5.v_2

import H8.m_2

import I6.l_2

import R.X_2

import S.s_2

import Vb.P_2

import X1.i_2

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.View

import capabilities.NetworkCapabilitiesMapper
import com.facebook.h_2
import com.facebook.internal.A_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzair
import com.google.android.gms.internal.firebase_auth_api.zzaix
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.firebase.auth.FirebaseAuth
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.listeners.QonversionRemoteConfigurationAttachCallback

import db.w_2

import java.io.IOException
import java.io.StringWriter
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

import oa.o_2
import oa.t_2
import oa.u_2
import oa.y_2

import org.json.JSONException
import org.json.JSONObject

import w0.x_2

import x8.p_2
import x8.q_2

import z0.r_2

class BridgeHandler : s_2, p_2, A_2, t_2, K6.b_2, J0.c_2, QonversionRemoteConfigurationAttachCallback, L5.b_2,
        M5.a_2, R.e_2, Vb.f_2, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, Continuation<Any?, Any?> {

    companion object {

        /**
         * Volatile so a value written on one thread is visible to readers on other threads;
         * nothing in this class assigns it.
         */
        @JvmField
        @Volatile
        var sharedInstance: BridgeHandler? = null

        @JvmStatic
        @Throws(JSONException::class)
        fun toEventJson(bundle: Bundle, name: String?): String {
            val event = JSONObject()
            val parameters = JSONObject()
            for (key in bundle.keySet()) {
                parameters.put(key, bundle.get(key))
            }
            event.put("name", name)
            event.put("parameters", parameters)
            return event.toString()
        }
    }

    // selects the behaviour of the methods shared by several roles
    @JvmField
    val kind: Int

    /**
     * Collaborator for the active role; its runtime type must match the cast in whichever method
     * is called.
     */
    @JvmField
    var target: Any? = null

    /**
     * Only `kind` is set here; `target` stays null until `d` or `addListener` assigns it.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * `owner` is checked for null (NullPointerException) but not kept; the completion source is
     * what the non-latch branch of `onSuccess` completes.
     */
    constructor(owner: G5.l_2?, source: TaskCompletionSource<C_2>?) {
        this.kind = 6
        this.target = source
        Objects.requireNonNull(owner)
    }

    constructor(serializer: l9.a_2) {
        this.kind = 1
        this.target = serializer
    }

    /**
     * Allocates a default target per kind: 3 a one-count latch, 11 the concurrent map read by
     * `getCachedValue`, 15 a copy-on-write list, 26 private shared preferences, and any other
     * unlisted kind a plain HashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> this.target = CountDownLatch(1)
            9 -> this.target = m_2(22)
            11 -> this.target = ConcurrentHashMap<Any, Any>(16)
            15 -> this.target = CopyOnWriteArrayList<Any?>()
            26 -> {
                com.facebook.m_2.a
                P9.h_2.A0()
                this.target = com.facebook.m_2.h.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)
            }
            else -> this.target = HashMap<Any?, Any?>()
        }
    }

    /**
     * Only the callback is stored; `onError` and the no-argument `onSuccess` forward to it.
     */
    constructor(callback: J9.t_2?, mapper: J9.s_2?) {
        this.kind = 10
        this.target = callback
    }

    /**
     * A null ContentInfo throws NullPointerException here; kind 16 also selects the `toString`
     * format.
     */
    constructor(info: ContentInfo?) {
        this.kind = 16
        this.target = info!!
    }

    fun getCachedValue(descriptor: Fb.g_2, key: Jb.p_2?): Any? {
        // Two-level lookup: the outer map is keyed by descriptor and holds inner maps keyed by
        // `key`; a missing level at either step yields null.
        val entries = (this.target as ConcurrentHashMap<Any, Any>)[descriptor] as Map<Any?, Any?>?
        return entries?.get(key)
    }

    fun getBuilder(): U3.b_2 {
        return (this.target as U3.b_2)
    }

    fun getSessionId(): UUID {
        return P3.d_2.a
    }

    fun getVersion(): Int {
        return 1
    }

    fun onEventReceived(eventTime: U3.d_2?) {
    }

    /**
     * Kind 3 releases the latch; every other kind wraps the result, which must be a String or
     * null, as the third C_2 argument and sets it on the stored completion source.
     */
    override fun onSuccess(taskResult: Any?) {
        when (kind) {
            3 -> (this.target as CountDownLatch).countDown()
            else -> {
                val result = C_2(null, null, taskResult as String?)
                (this.target as TaskCompletionSource<C_2>).setResult(result)
            }
        }
    }

    /**
     * Releases the same latch as a kind-3 success, so a thread waiting on it wakes whatever the
     * task outcome; with a count of one, later calls change nothing.
     */
    override fun onCanceled() {
        (this.target as CountDownLatch).countDown()
    }

    override fun onFailure(exception: Exception) {
        (this.target as CountDownLatch).countDown()
    }

    fun onEventDispatched(eventTime: U3.d_2?) {
    }

    fun getImageSupport(format: androidx.media3.common.b_2): Int {
        val sampleMimeType = format.m
        // A null MIME type or one rejected by x_2.h returns all zeros; image types get 4 or 1 as
        // the first argument, e.g. image/heic on SDK 25 gives 1.
        if (sampleMimeType == null || !x_2.h(sampleMimeType)) {
            return F0.f_2.a(0, 0, 0, 0)
        }
        val sdkInt = r_2.a
        when (sampleMimeType) {
            "image/avif" -> {
                // AVIF gets 4 only when sdkInt is at least 34; HEIC and HEIF need 26.
                if (sdkInt >= 34) {
                    return F0.f_2.a(4, 0, 0, 0)
                }
                return F0.f_2.a(1, 0, 0, 0)
            }
            "image/heic", "image/heif" -> {
                if (sdkInt >= 26) {
                    return F0.f_2.a(4, 0, 0, 0)
                }
                return F0.f_2.a(1, 0, 0, 0)
            }
            "image/jpeg" -> {
                return F0.f_2.a(4, 0, 0, 0)
            }
            "image/webp" -> {
                return F0.f_2.a(4, 0, 0, 0)
            }
            "image/bmp" -> {
                return F0.f_2.a(4, 0, 0, 0)
            }
            "image/png" -> {
                return F0.f_2.a(4, 0, 0, 0)
            }
            else -> {
                // Any other MIME type that passed the check above gets 1 regardless of SDK level.
                return F0.f_2.a(1, 0, 0, 0)
            }

        }
    }

    /**
     * The error is converted with J9.c_2.l before reaching the stored callback.
     */
    override fun onError(error: QonversionError) {
        val mappedError = J9.c_2.l(error)
        (this.target as J9.t_2).onError(mappedError)
    }

    /**
     * These builder methods ignore their arguments and return this, so chained calls leave the
     * built result unchanged.
     */
    override fun a(list: MutableList<*>?): t_2 {
        return this
    }

    override fun b(kind: Int): t_2 {
        // The argument goes to j0.a_2.m with the label "kind" before chaining continues.
        j0.a_2.m(kind, "kind")
        return this
    }

    override fun build(): u_2 {
        // Returns the stored object itself, so each call yields the same instance.
        return (this.target as fb.c_2)
    }

    override fun m(visibility: o_2): t_2 {
        return this
    }

    override fun c(name: Ma.f_2): t_2 {
        return this
    }

    override fun f(): t_2 {
        return this
    }

    override fun g(type: w_2): t_2 {
        return this
    }

    override fun r(): t_2 {
        return this
    }

    override fun k(): t_2 {
        return this
    }

    override fun i(): t_2 {
        return this
    }

    override fun s(annotations: pa.h_2): t_2 {
        return this
    }

    override fun p(): t_2 {
        return this
    }

    override fun h(): t_2 {
        return this
    }

    override fun t(owner: oa.e_2): t_2 {
        return this
    }

    override fun u(state: y_2?): t_2 {
        return  this
    }

    override fun q(values : Bundle?, error : h_2?) {
        val activity = (this.target as com.facebook.internal.f_2).getActivity_2()
        // RESULT_OK only when error is null; any error means RESULT_CANCELED, and the activity
        // finishes either way.
        activity.setResult(if (error == null) Activity.RESULT_OK else Activity.RESULT_CANCELED,
                com.facebook.internal.s_2.c(activity.intent, values, error))
        activity.finish()
    }

    override fun v(parameters: Bundle?, name : String?) {
        // With no receiver registered yet, the event is silently dropped.
        val receiver = this.target as N5.r_2?
        if (receiver != null) {
            try {
                // A null bundle throws NullPointerException, which the catch below does not
                // handle.
                val breadcrumb = "\$A\$:" + toEventJson(parameters!!, name)
                val core = receiver.a
                // Breadcrumb time is relative to core.d: now 5000 with core.d 2000 records 3000.
                val timestamp = System.currentTimeMillis() - core.d
                core.p.a.a(N5.o_2(core, timestamp, breadcrumb, 1))
            } catch (jSONException: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null as Throwable?)
            }
        }
    }

    override fun n(): ClipData? {
        return (this.target as ContentInfo).clip
    }

    override fun e(): Int {
        return (this.target as ContentInfo).source
    }

    override fun l(): ContentInfo? {
        return (this.target as ContentInfo)
    }

    override fun j(span: ra.x_2?): t_2 {
        return this
    }

    override fun w(): t_2 {
        return this
    }

    override fun getFlags(): Int {
        return (this.target as ContentInfo).flags
    }

    /**
     * Kind 16 wraps the ContentInfo text; other kinds fall back to the default Object string.
     */
    override fun toString(): String {
        return when (kind) {
            16 -> "ContentInfoCompat{" + (this.target as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    override fun o(view: View?): Boolean {
        val behavior = this.target as SwipeDismissBehavior<View>
        // When behavior.a accepts the view, it is shifted by its full width, made transparent and
        // reported dismissed; otherwise nothing changes and false is returned.
        if (behavior.a(view)) {
            X_2.a
            val isRtl = view!!.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = behavior.d
            // Shifts left for direction 0 in RTL or direction 1 in LTR, right otherwise: width
            // 300, direction 0, LTR gives +300.
            view.offsetLeftAndRight(if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width)
            view.alpha = 0.0f
            behavior.listener?.onDismiss(view)
            return true
        }
        return false
    }

    override fun then(task: Task<Any?>): Any? {
        // A failed task propagates its exception as a new failed task; checkNotNull throws if the
        // exception is null.
        if (!task.isSuccessful) { return Tasks.forException<Any>(Preconditions.checkNotNull(task.exception)) }
        val startTotpMfaEnrollmentResponse = task.result as zzair
        if (startTotpMfaEnrollmentResponse !is zzaix) {
            throw IllegalArgumentException(A.e_2.i("Response should be an instance of StartTotpMfaEnrollmentResponse but was ",
                    startTotpMfaEnrollmentResponse.javaClass.name, "."))
        }
        // checkNotEmpty throws on a null or empty string for the first, second and sixth values;
        // the stored FirebaseAuth is passed along.
        return Tasks.forResult(v_2(Preconditions.checkNotEmpty(startTotpMfaEnrollmentResponse.zzf()), Preconditions.checkNotEmpty(startTotpMfaEnrollmentResponse.zze()), startTotpMfaEnrollmentResponse.zzc(), startTotpMfaEnrollmentResponse.zzb(), startTotpMfaEnrollmentResponse.zzd(), Preconditions.checkNotEmpty(startTotpMfaEnrollmentResponse.zza()), (target as FirebaseAuth)))
    }

    fun addListener(listener: Runnable?) {
        // Removes the first node whose listener equals the new one, then pushes a fresh node at
        // the head, so the list holds no duplicates and the newest is first: [A,B] plus A becomes
        // [A,B], plus C becomes [C,A,B].
        var previous: Za.b_2? = null
        var node = this.target as Za.b_2?
        while (node != null) {
            if (node.c != listener) {
                val next = node.d
                previous = node
                node = next
            } else {
                if (previous == null) { this.target = node.d } else { previous.d = node.d }
                break
            }
        }
        this.target = Za.b_2(listener, (this.target as Za.b_2?))
    }

    override fun onFailure(call: Vb.c_2?, throwable: Throwable?) {
        // Completes the stored future with the failure; `onResponse` completes the same future
        // with the response.
        val future = target as Vb.g_2
        future.completeExceptionally(throwable)
    }

    override fun onResponse(call: Vb.c_2?, response: P_2?) {
        val future = target as Vb.g_2
        future.complete(response)
    }

    fun toJson(value: Any?): String {
        // The buffer is read after the try, so even if a writer call threw IOException the text
        // written up to that point is returned.
        val stringWriter = StringWriter()
        try {
            val config = target as d6.d_2
            val jsonWriter = d6.e_2(stringWriter, config.a, config.b, config.c, config.d)
            jsonWriter.h(value)
            jsonWriter.j()
            jsonWriter.b.flush()
        } catch (e: IOException) {
            // a StringWriter does not fail
        }
        return stringWriter.toString()
    }

    override fun get(): Any {
        // Each call builds a new l_2 around the component.
        val component = (this.target as K6.c_2).b as t6.b_2
        return l_2(component)
    }

    override fun d(receiver: N5.r_2?) {
        // Replaces any earlier receiver; from now on `v` forwards events to it.
        this.target = receiver
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null as Throwable?)
        }
    }

    override fun onMethodCall(call: x8.o_2, result: q_2) {

        // Only "check" is handled, replying with the mapped capabilities of the active network;
        // any other method name gets notImplemented.
        when (call.a) {
            "check" -> {
                val plugin = target as i_2
                val connectivityManager = plugin.c as ConnectivityManager
                val capabilities = NetworkCapabilitiesMapper.map(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork))
                (result as w8.j).success(capabilities)
            }
            else -> {
                (result as w8.j).notImplemented()
            }
        }
    }

    override fun onSuccess() {
        // Always reports J9.s_2.a(true) to the stored callback.
        val permissions = J9.s_2.a(true)
        (this.target as J9.t_2).onSuccess(permissions)
    }
}
