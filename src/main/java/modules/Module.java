package modules;

/** A module that declarations belong to. */
public final class Module {
    public final String name;

    public Module(String name) {
        this.name = name;
    }
}
