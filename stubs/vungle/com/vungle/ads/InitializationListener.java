// Stand-in for Vungle's InitializationListener (Vungle SDK): the end of the SDK start.
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError error);
}
