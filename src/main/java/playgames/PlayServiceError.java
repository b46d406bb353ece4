package playgames;

/** Why a Play Games call failed. */
public enum PlayServiceError {
    FailedToAuthenticate
}
