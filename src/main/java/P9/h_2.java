package P9;

public final class h_2 {
    private h_2() {
    }

    /** Refuses to go on before the Facebook SDK has been initialized. */
    public static void A0() {
        if (com.facebook.m_2.h == null) {
            throw new com.facebook.h_2("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
    }
}
