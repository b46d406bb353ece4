// Stand-in for Google Play services base (an AAR that is not served here): the two-argument consumer type.
package com.google.android.gms.common.util;

public interface BiConsumer<T, U> {
    void accept(T first, U second);
}
