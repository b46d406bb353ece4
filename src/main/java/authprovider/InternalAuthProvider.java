package authprovider;

/** What the store needs from Firebase Auth. */
public interface InternalAuthProvider {
}
