package app.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.VibrationEffect;

import com.qonversion.android.sdk.internal.api.Api;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

public abstract class PlatformCompat {
    /**
     * Passing null for the permission and the handler means no sender permission is required and
     * delivery happens on the main thread. The last argument is the flags.
     */
    public static Intent registerReceiver(final Context context, final BroadcastReceiver broadcastReceiver, final IntentFilter intentFilter, final int i) {
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, i);
    }

    /**
     * The parameter order is swapped for the platform call: n is the amplitude and must be 1–255
     * or DEFAULT_AMPLITUDE, or the call throws.
     */
    public static VibrationEffect createOneShot(final int n, final long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, n);
    }

    /**
     * The lookup needs private access to Api.class, or this throws IllegalAccessException.
     */
    public static MethodHandle invokeSpecial(final MethodHandles.Lookup lookup, final Method method) throws IllegalAccessException {
        return lookup.unreflectSpecial(method, Api.class);
    }
}
