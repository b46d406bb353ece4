package modules;

/** The module of the built-in declarations. */
public final class ModuleHolder {
    public static final ModuleHolder INSTANCE = new ModuleHolder();
    public static final Module MODULE = new Module("<built-ins module>");

    private ModuleHolder() {
    }
}
