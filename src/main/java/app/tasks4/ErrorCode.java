package app.tasks4;

/** Why a store call failed. */
public enum ErrorCode {
    UNKNOWN, NOT_FOUND, FAILED_PRECONDITION, ABORTED, UNAVAILABLE, UNAUTHENTICATED
}
