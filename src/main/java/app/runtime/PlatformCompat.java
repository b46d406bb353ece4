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
     * delivery happens on the main thread.
     */
    public static Intent registerReceiver(final Context context, final BroadcastReceiver broadcastReceiver, final IntentFilter intentFilter, final int flags) {
        return context.registerReceiver(broadcastReceiver, intentFilter, null, null, flags);
    }

    /**
     * The parameter order is swapped for the platform call: the amplitude must be 1–255 or
     * DEFAULT_AMPLITUDE, or the call throws.
     */
    public static VibrationEffect createOneShot(final int amplitude, final long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, amplitude);
    }

    /**
     * The lookup needs private access to Api.class, or this throws IllegalAccessException.
     */
    public static MethodHandle invokeSpecial(final MethodHandles.Lookup lookup, final Method method) throws IllegalAccessException {
        return lookup.unreflectSpecial(method, Api.class);
    }
}
