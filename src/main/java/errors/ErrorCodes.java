package errors;

import playgames.PlayServiceError;

/** The error codes sent to the Flutter side. */
public final class ErrorCodes {
    private ErrorCodes() {
    }

    public static String codeOf(PlayServiceError error) {
        switch (error) {
            case FailedToAuthenticate:
                return "failed_to_authenticate";
            default:
                return "unknown";
        }
    }
}
