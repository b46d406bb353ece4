/*
 * Holds the values of a TOTP enrollment secret together with its auth instance. The constructor
 * copies its seven arguments into final fields without checking them, so nulls and any numbers are
 * kept exactly as given.
 */
package G5;

import com.google.firebase.auth.FirebaseAuth;

/** A TOTP secret handed out when enrolling a second factor, with the auth instance it belongs to. */
public class v_2 {
    public final String sharedSecretKey;
    public final String hashAlgorithm;
    /**
     * Nothing here checks that the code length or the interval is positive.
     */
    public final int codeLength;
    public final int codeIntervalSeconds;
    public final long enrollmentCompletionDeadline;
    public final String sessionInfo;
    public final FirebaseAuth auth;

    public v_2(String sharedSecretKey, String hashAlgorithm, int codeLength, int codeIntervalSeconds,
            long enrollmentCompletionDeadline, String sessionInfo, FirebaseAuth auth) {
        this.sharedSecretKey = sharedSecretKey;
        this.hashAlgorithm = hashAlgorithm;
        this.codeLength = codeLength;
        this.codeIntervalSeconds = codeIntervalSeconds;
        this.enrollmentCompletionDeadline = enrollmentCompletionDeadline;
        this.sessionInfo = sessionInfo;
        this.auth = auth;
    }
}
