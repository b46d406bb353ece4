/* Stand-in for Firebase Auth's internal API type zzaix (Firebase, not served here): the response that starts a TOTP enrollment. */
package com.google.android.gms.internal.firebase_auth_api;

/** zza session info, zzb code interval (s), zzc code length, zzd enrollment deadline, zze hash algorithm, zzf shared secret. */
public class zzaix extends zzair {
    private final String sessionInfo;
    private final int codeIntervalSeconds;
    private final int codeLength;
    private final long deadline;
    private final String hashAlgorithm;
    private final String sharedSecret;

    public zzaix(String sessionInfo, int codeIntervalSeconds, int codeLength, long deadline, String hashAlgorithm,
            String sharedSecret) {
        this.sessionInfo = sessionInfo;
        this.codeIntervalSeconds = codeIntervalSeconds;
        this.codeLength = codeLength;
        this.deadline = deadline;
        this.hashAlgorithm = hashAlgorithm;
        this.sharedSecret = sharedSecret;
    }

    public String zza() {
        return sessionInfo;
    }

    public int zzb() {
        return codeIntervalSeconds;
    }

    public int zzc() {
        return codeLength;
    }

    public long zzd() {
        return deadline;
    }

    public String zze() {
        return hashAlgorithm;
    }

    public String zzf() {
        return sharedSecret;
    }
}
