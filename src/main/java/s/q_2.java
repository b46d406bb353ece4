package s;

/** Callback type that the AppLovin glue hands to the SDK. */
public interface q_2 {
}
