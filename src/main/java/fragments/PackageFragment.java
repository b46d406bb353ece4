package fragments;

import app.names.QualifiedName;

import modules.Module;

/** The part of a package that a module declares. */
public final class PackageFragment {
    public final Module module;
    public final QualifiedName name;
    public final int kind;

    public PackageFragment(Module module, QualifiedName name, int kind) {
        this.module = module;
        this.name = name;
        this.kind = kind;
    }
}
