package app.support;

import java.util.EnumMap;
import java.util.HashMap;

/** Each primitive's array type by kind, array type by type, and type by array type. */
public final class TypeMappings {
    public final EnumMap pairedByKind;
    public final HashMap pairedByType;
    public final HashMap typeByPaired;

    public TypeMappings(EnumMap pairedByKind, HashMap pairedByType, HashMap typeByPaired) {
        this.pairedByKind = pairedByKind;
        this.pairedByType = pairedByType;
        this.typeByPaired = typeByPaired;
    }
}
