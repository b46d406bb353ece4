/*
 * Runs one Firebase lookup on demand and reports its outcome through the TaskCompletionSource held
 * in result. The kind field picks the lookup. Kind 0 collects the auth language code and current
 * user, kind 1 hands result to FlutterFirebasePluginRegistry.b, kind 2 collects remote config
 * properties plus their parameters, and any other kind reports the messaging auto-init flag. All
 * branches except kind 1 turn a thrown Exception into setException, so the waiting task fails
 * instead of hanging.
 */
package app.firebase

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry

class FirebaseTaskRunner : Runnable {

    /**
     * Branch selector for run: 0, 1 and 2 have their own branches, and every other value,
     * negatives included, falls to the messaging branch.
     */
    val kind: Int
    val app: x5.g_2
    val result: TaskCompletionSource<Any?>

    /**
     * Always sets kind to 2, so objects built here run the remote config branch.
     */
    constructor(app: x5.g_2, info: G8.f_2, result: TaskCompletionSource<Any?>) {
        kind = 2
        this.app = app
        this.result = result
    }

    constructor(app: x5.g_2, result: TaskCompletionSource<Any?>, kind: Int) {
        this.kind = kind
        this.app = app
        this.result = result
    }

    override fun run() {
        when (kind) {
            0 -> {
                try {
                    val auth = FirebaseAuth.getInstance(app)
                    val user = auth.f
                    val map = HashMap<String, Any>()
                    val languageCode = auth.a()
                    // The user is converted only when auth.f is non-null, so an app with nobody
                    // signed in gets no APP_CURRENT_USER entry.
                    val firebaseUser = if (user == null) null else I9.g_2.a0(user)
                    // Each key is added only when its value exists, so with no language code and
                    // no user the result is an empty map, not an error.
                    if (languageCode != null) {
                        map["APP_LANGUAGE_CODE"] = languageCode
                    }
                    if (firebaseUser != null) {
                        map["APP_CURRENT_USER"] = I9.g_2.P(firebaseUser)
                    }
                    result.setResult(map)
                } catch (e: Exception) {
                    result.setException(e)
                }
            }

            1 -> {
                FlutterFirebasePluginRegistry.b(app, result)
            }

            2 -> {
                try {
                    // Fetches the component registered on this app under D6.n_2; the cast throws
                    // ClassCastException if something else comes back, and setException catches
                    // it.
                    val component = app.c(D6.n_2::class.java) as D6.n_2
                    val remoteConfig = component.a()
                    val map = G8.f_2.a(remoteConfig)
                    // Copies into a new HashMap so that adding "parameters" never changes the map
                    // returned by G8.f_2.a.
                    val configProperties = HashMap<String, Any>(map)
                    configProperties["parameters"] = G8.f_2.d(remoteConfig.b())
                    result.setResult(configProperties)
                } catch (e: Exception) {
                    result.setException(e)
                }
            }

            else -> {
                try {
                    val map = HashMap<String, Any>()
                    app.a()
                    // Only the app named "[DEFAULT]" gets AUTO_INIT_ENABLED; any other app
                    // completes with an empty map.
                    if (app.b == "[DEFAULT]") {
                        map["AUTO_INIT_ENABLED"] =
                            FirebaseMessaging.c().e.s()
                    }
                    result.setResult(map)
                } catch (e: Exception) {
                    result.setException(e)
                }
            }
        }
    }
}
