// Stand-in for InMobi's InMobiAdRequestStatus (InMobi SDK): a failed load's status code and message.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    /**
     * This stub keeps nine codes; InMobi's also has REQUEST_TIMED_OUT, SERVER_ERROR.
     */
    public enum StatusCode {
        NO_FILL, NETWORK_UNREACHABLE, AD_NO_LONGER_AVAILABLE, REQUEST_INVALID, MONETIZATION_DISABLED,
        MISSING_REQUIRED_DEPENDENCIES, CALLED_FROM_WRONG_THREAD, CONFIGURATION_ERROR, INTERNAL_ERROR
    }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
