/*
 * Checks small utility objects: two function singletons, an iterator over an array, and the set of
 * annotation names.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.api.AnnotationNames;
import app.names.QualifiedName;

import java.util.Arrays;

import org.junit.Test;

public class UtilFunctionsTest {
    @Test
    public void functionsAnswerAsDeclared() {
        // The predicate answers true even for a null argument.
        assertTrue(AlwaysTrueFunction.INSTANCE.invoke(null));
        // Three arguments, null among them, must return exactly L9.z_2.a, compared by identity.
        assertSame(L9.z_2.a, UnitFunction3.INSTANCE.invoke(1, "a", null));
    }

    @Test
    public void arrayIteratorWalksTheArrayAndRefusesRemove() {
        ArrayIterator iterator = new ArrayIterator(new Object[]{1, 2});
        assertEquals(1, iterator.next());
        assertEquals(2, iterator.next());
        assertFalse(iterator.hasNext());
        try {
            iterator.remove();
            throw new AssertionError("remove must be refused");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void annotationNamesHoldNoInferAndExact() {
        // toArray exposes the set's iteration order, so the names must come out as NoInfer then
        // Exact, with nothing else.
        assertEquals(Arrays.asList(new QualifiedName("kotlin.internal.NoInfer"), new QualifiedName("kotlin.internal.Exact")),
                Arrays.asList(AnnotationNames.ANNOTATION_NAMES.toArray()));
    }
}
