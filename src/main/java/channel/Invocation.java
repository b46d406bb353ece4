package channel;

/** A platform-channel call. */
public class Invocation {
}
