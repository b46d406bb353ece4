/*
 * Plain JUnit tests for SubtitleDecoderFactory, which maps a format's MIME type to a support flag,
 * a replacement-behaviour code and a cue parser. They also cover its view-model factory method c,
 * apply on a zzhe, and the static parseJson. The format helper builds a b_2 with the MIME type in
 * m and one shared initialization list in p, so tests can check that parsers receive that very
 * list.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.b_2;
import app.dispatch.MultiHandler;
import com.google.android.gms.internal.play_billing.zzhe;
import components.Mp4VttCueParser;
import components.VttCueParser;
import dvb.DvbCueParser;
import errors.ConversionException;
import errors.ErrorKind;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import ssa.SsaCueParser;
import subrip.SubripCueParser;
import ttml.TtmlCueParser;
import tx3g.Tx3gCueParser;
import viewmodel.DefaultViewModel;

public class SubtitleDecoderFactoryTest {
    private final SubtitleDecoderFactory factory = new SubtitleDecoderFactory();
    /**
     * A single shared list lets assertSame show that a parser kept the format's own initialization
     * data.
     */
    private final List<?> init = Collections.singletonList(new byte[]{1});

    private b_2 format(String mime) {
        b_2 format = new b_2();
        format.m = mime;
        format.p = init;
        return format;
    }

    @Test
    public void eightFormatsAreSupportedWithTheirParsersAndReplacementBehaviour() {
        // These four MIME types must answer 2 and the four in ones must answer 1.
        List<String> twos = Arrays.asList("application/dvbsubs", "application/pgs", "application/x-mp4-vtt", "application/x-quicktime-tx3g");
        List<String> ones = Arrays.asList("text/vtt", "text/x-ssa", "application/x-subrip", "application/ttml+xml");
        for (String mime : twos) {
            assertTrue(factory.supportsFormat(format(mime)));
            assertEquals(2, factory.getReplacementBehavior(format(mime)));
        }
        for (String mime : ones) {
            assertTrue(factory.supportsFormat(format(mime)));
            assertEquals(1, factory.getReplacementBehavior(format(mime)));
        }
        // The DVB, tx3g and SSA parsers keep the format's initialization data, and PGS gets a
        // MultiHandler of kind 22.
        assertSame(init, ((DvbCueParser) factory.create(format("application/dvbsubs"))).initializationData);
        assertEquals(22, ((MultiHandler) factory.create(format("application/pgs"))).kind);
        assertTrue(factory.create(format("application/x-mp4-vtt")) instanceof Mp4VttCueParser);
        assertTrue(factory.create(format("text/vtt")) instanceof VttCueParser);
        assertSame(init, ((Tx3gCueParser) factory.create(format("application/x-quicktime-tx3g"))).initializationData);
        assertSame(init, ((SsaCueParser) factory.create(format("text/x-ssa"))).initializationData);
        assertTrue(factory.create(format("application/x-subrip")) instanceof SubripCueParser);
        assertTrue(factory.create(format("application/ttml+xml")) instanceof TtmlCueParser);
    }

    @Test
    public void unknownAndMissingMimeTypesAreRefused() {
        assertFalse(factory.supportsFormat(format("text/plain")));
        // A null MIME type is refused like an unknown one, and the exception message spells it as
        // "null".
        assertFalse(factory.supportsFormat(format(null)));
        assertEquals("Unsupported MIME type: text/plain",
                assertThrows(IllegalArgumentException.class, () -> factory.getReplacementBehavior(format("text/plain"))).getMessage());
        assertEquals("Unsupported MIME type: null",
                assertThrows(IllegalArgumentException.class, () -> factory.create(format(null))).getMessage());
    }

    @Test
    public void viewModelAndBillingValue() {
        // For Object.class, c returns a DefaultViewModel.
        assertTrue(factory.c(Object.class) instanceof DefaultViewModel);
        // apply returns what the zzhe's supplier makes.
        assertEquals("made", factory.apply(new zzhe(() -> "made")));
    }

    @Test
    public void parseJsonReadsArraysThenObjects() throws ConversionException {
        // Arrays become lists and objects become maps, nested to any depth, with JSON null kept as
        // null.
        assertEquals(Arrays.asList(1, Collections.singletonMap("b", null)), SubtitleDecoderFactory.parseJson("[1,{\"b\":null}]"));
        assertEquals(Collections.singletonMap("a", Arrays.asList(1, 2)), SubtitleDecoderFactory.parseJson("{\"a\":[1,2]}"));
        // Input that is neither an array nor an object fails with a ConversionException of kind
        // Deserialization.
        ConversionException e = assertThrows(ConversionException.class, () -> SubtitleDecoderFactory.parseJson("x"));
        assertEquals("Failed to parse json object", e.getMessage());
        assertSame(ErrorKind.Deserialization, e.getKind());
    }
}
