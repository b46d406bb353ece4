/*
 * Checks three support pieces built on one BuiltIns instance that uses LockingStorage.UNLOCKED.
 * The first test runs a lazy supplier whose integer argument picks its result. With 0 it gives a
 * list of integer classes, and with 1 it gives mappings between primitive types and their array
 * types. The second test reads static and lazy holders that describe an abstract Comparable class
 * with a single in-variant parameter T. The third test drives a sample feed against a fresh
 * InputBuffer.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import buffers.InputBuffer;
import descriptors.Modality;
import descriptors.Visibilities;
import impl.MutableClass;
import impl.TypeParameterImpl;
import java.util.Arrays;
import java.util.List;
import kotlin.Lazy;
import org.junit.Test;
import storage.LockingStorage;
import types.BasicType;
import types.Variance;

public class SupportModelTest {
    private final BuiltIns builtIns = new BuiltIns(LockingStorage.UNLOCKED);

    /**
     * Looks a class up by name in the shared BuiltIns and returns its default type. The assertSame
     * checks below rely on this giving the same object that the mappings store.
     */
    private BasicType type(String name) {
        return builtIns.classByName(name).defaultType();
    }

    @Test
    public void lazyLookupListsTheIntegerClassesAndMapsPrimitivesToArrays() {
        // Argument 0 yields a list, and equality demands the exact order Int, Byte, Short, Long,
        // so a reordering fails the test.
        List<?> listed = (List<?>) new LazyLookupSupplier(builtIns, 0).invoke();
        assertEquals(Arrays.asList(builtIns.classByName("Int"), builtIns.classByName("Byte"),
                builtIns.classByName("Short"), builtIns.classByName("Long")), listed);
        TypeMappings mappings = (TypeMappings) new LazyLookupSupplier(builtIns, 1).invoke();
        // Eight kinds are expected in the kind-to-array map. The other two maps are checked only
        // through the Int and IntArray pair, once in each direction.
        assertEquals(8, mappings.pairedByKind.size());
        assertSame(type("IntArray"), mappings.pairedByKind.get(TypeKind.INT));
        assertSame(type("IntArray"), mappings.pairedByType.get(type("Int")));
        assertSame(type("Int"), mappings.typeByPaired.get(type("IntArray")));
    }

    @Test
    public void staticHoldersBuildTheAbstractClassWithItsInParameter() {
        MutableClass descriptor = TypeParameterHolder.objectDescriptor;
        assertEquals("Comparable", descriptor.getName().asString());
        assertSame(Modality.ABSTRACT, descriptor.modality);
        assertSame(Visibilities.DEFAULT, descriptor.visibility);
        TypeParameterImpl t = (TypeParameterImpl) descriptor.typeParameters.get(0);
        assertEquals(1, descriptor.typeParameters.size());
        assertEquals("T", t.name.asString());
        assertSame(Variance.IN_VARIANCE, t.variance);
        // The type constructor must hold the very same parameter list object as the descriptor,
        // not an equal copy.
        assertSame(descriptor.typeParameters, descriptor.typeConstructor.parameters);
        // The lazy holder must resolve to the same descriptor object as the static field, and the
        // defaults holder must resolve to a BuiltIns.
        assertSame(descriptor, ((Lazy<?>) ClassDescriptorImpl.descriptor).getValue());
        assertTrue(((Lazy<?>) DefaultsHolder.lazyValue).getValue() instanceof BuiltIns);
        assertSame(DefaultsHolder.INSTANCE, Defaults.DEFAULT);
    }

    @Test
    public void sampleFeedIsAlwaysAtTheEndOfTheStream() {
        SdkInitializer feed = new SdkInitializer();
        InputBuffer buffer = new InputBuffer();
        assertTrue(feed.isReady());
        // A read with a null first argument and offset 0 returns -4 and leaves the buffer flags at
        // 4. A skip of 1000 then returns 0, matching a feed that is already at its end.
        assertEquals(-4, feed.readData(null, buffer, 0));
        assertEquals(4, buffer.flags);
        assertEquals(0, feed.skipData(1000));
    }
}
