package app.tasks;

/** An error sent back over the plugin channel: a code, a message and details. */
public class PluginError extends RuntimeException {
    public final String code;
    public final Object details;

    public PluginError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
