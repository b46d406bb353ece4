/*
 * On invoke, supplies one of two lookups built from a BuiltIns owner, picked by kind. Kind 0 gives
 * a list of four classifiers from the owner's member scope. Any other kind builds TypeMappings
 * that pair each TypeKind's type with its paired type. Each call computes its result afresh.
 */
package app.support;

import types.BasicType;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;

import app.descriptors.Classifier;

import kotlin.jvm.functions.Function0;

public final class LazyLookupSupplier implements Function0 {
    public final int kind;
    public final BuiltIns owner;

    public LazyLookupSupplier(BuiltIns builtIns, int kind) {
        this.kind = kind;
        this.owner = builtIns;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // List order follows LISTED_FIRST through LISTED_FOURTH.
                return Arrays.asList(new Classifier[]{this.owner.memberScope().findClassifier(KnownNames.LISTED_FIRST), this.owner.memberScope().findClassifier(KnownNames.LISTED_SECOND), this.owner.memberScope().findClassifier(KnownNames.LISTED_THIRD), this.owner.memberScope().findClassifier(KnownNames.LISTED_FOURTH)});
            default:
                // The last two maps are inverses of each other; if two kinds shared a paired type,
                // the later kind would overwrite the earlier entry in typeByPaired.
                EnumMap pairedByKind = new EnumMap(TypeKind.class);
                HashMap pairedByType = new HashMap();
                HashMap typeByPaired = new HashMap();
                for (TypeKind typeKind : TypeKind.values()) {
                    String typeName = typeKind.typeName.asString();
                    if (typeName == null) {
                        // A missing name reports code 47 and throw null raises
                        // NullPointerException; a missing default type does the same with code 48.
                        BuiltIns.reportNull(47);
                        throw null;
                    }
                    BasicType type = this.owner.classByName(typeName).defaultType();
                    if (type == null) {
                        BuiltIns.reportNull(48);
                        throw null;
                    }
                    String pairedTypeName = typeKind.pairedTypeName.asString();
                    if (pairedTypeName == null) {
                        BuiltIns.reportNull(47);
                        throw null;
                    }
                    BasicType pairedType = this.owner.classByName(pairedTypeName).defaultType();
                    if (pairedType == null) {
                        BuiltIns.reportNull(48);
                        throw null;
                    }
                    pairedByKind.put(typeKind, pairedType);
                    pairedByType.put(type, pairedType);
                    typeByPaired.put(pairedType, type);
                }
                return new TypeMappings(pairedByKind, pairedByType, typeByPaired);
        }
    }
}
