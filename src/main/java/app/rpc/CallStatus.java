/*
 * Immutable call outcome; withDescription returns a copy with the same code, so shared constants
 * stay unchanged.
 */
package app.rpc;

/** A call's outcome: its code and a description. */
public final class CallStatus {
    /**
     * Preset status with no description; callers attach one through withDescription.
     */
    public static final CallStatus DEADLINE_EXCEEDED = new CallStatus("DEADLINE_EXCEEDED", null);
    public final String code;
    public final String description;

    private CallStatus(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public CallStatus withDescription(String description) {
        return new CallStatus(code, description);
    }
}
