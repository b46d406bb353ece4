/*
 * Checks that trace section names are cut to the 127-character limit that Android's Trace API
 * enforces. A long name becomes 124 characters plus an ellipsis, and shorter names pass through
 * unchanged.
 */
package app.trace;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TraceSectionsTest {
    private static final String LONG = "x".repeat(200);

    @Test
    public void truncateNameCutsAt124AndKeepsShortNames() {
        assertEquals(127, TraceSections.truncateName(LONG).length());
        assertEquals("x".repeat(124) + "...", TraceSections.truncateName(LONG));
        assertEquals("abc", TraceSections.truncateName("abc"));
    }

    @Test
    public void beginTraceOpensSectionsThatTraceAccepts() {
        TraceSections.beginTrace(LONG);
        assertEquals(127, ShadowTrace.getCurrentSections().peekLast().length());
        // A 127-character name sits exactly at the limit and stays whole, while 128 is the first
        // length that gets cut.
        TraceSections.beginTraceSafe("x".repeat(127));
        assertEquals(127, ShadowTrace.getCurrentSections().peekLast().length());
        TraceSections.beginTraceSafe("x".repeat(128));
        assertEquals("x".repeat(124) + "...", ShadowTrace.getCurrentSections().peekLast());
    }
}
