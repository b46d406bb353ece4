/*
 * Holds a fixed set of two qualified names, kotlin.internal.NoInfer and kotlin.internal.Exact.
 */
package app.api;

import app.collections.Sets;
import app.names.QualifiedName;

import java.util.Set;

public abstract class AnnotationNames {
    public static final Set ANNOTATION_NAMES = Sets.setOf(new QualifiedName[]{new QualifiedName("kotlin.internal.NoInfer"), new QualifiedName("kotlin.internal.Exact")});
}
