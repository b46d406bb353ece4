package credentials;

/** Hands the App Check token to the store. */
public class AppCheckTokenProvider {
}
