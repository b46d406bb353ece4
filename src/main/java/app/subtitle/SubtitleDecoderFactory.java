/*
 * Chooses a subtitle cue parser from a media format's MIME type. For the same eight MIME types, it
 * also reports whether a format is supported and which replacement behaviour code applies. The
 * same class also serves as a converter that unwraps a zzhe, as a view-model factory and as a
 * static JSON helper. create, getReplacementBehavior and supportsFormat each repeat the MIME list,
 * so adding a type means editing all three or they disagree.
 */
package app.subtitle;

import app.dispatch.MultiHandler;

import convert.Converter;

import app.text.Strings;

import http.HttpRequests;

import androidx.lifecycle.X_2;
import androidx.lifecycle.a0_2;

import com.google.android.gms.internal.play_billing.zzhe;

import errors.ConversionException;
import errors.ErrorKind;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import captions.CueParser;
import captions.CueParserFactory;

import dvb.DvbCueParser;

import ttml.TtmlCueParser;

import components.Mp4VttCueParser;
import components.VttCueParser;

import ssa.SsaCueParser;
import subrip.SubripCueParser;
import tx3g.Tx3gCueParser;
import viewmodel.DefaultViewModel;

public final class SubtitleDecoderFactory implements CueParserFactory, a0_2, Converter {
    @Override
    public int getReplacementBehavior(androidx.media3.common.b_2 format) {
        String mime = format.m;
        if (mime != null) {
            switch (mime) {
                case "application/dvbsubs":
                case "application/pgs":
                case "application/x-mp4-vtt":
                case "application/x-quicktime-tx3g":
                    // DVB, PGS, MP4 VTT and TX3G give 2, and the four text formats below give 1;
                    // any other MIME type, null included, falls to the exception.
                    return 2;
                case "text/vtt":
                case "text/x-ssa":
                case "application/x-subrip":
                case "application/ttml+xml":
                    return 1;
                default:
                    break;
            }
        }
        throw new IllegalArgumentException(Strings.concat("Unsupported MIME type: ", mime));
    }

    @Override
    public Object apply(Object obj) {
        // Any argument that is not a zzhe fails with ClassCastException.
        return ((zzhe) obj).zzc();
    }

    @Override
    public CueParser create(androidx.media3.common.b_2 format) {
        String mime = format.m;
        if (mime != null) {
            // Only the DVB, TX3G and SSA parsers receive the format's initialization data.
            List initializationData = format.p;
            switch (mime) {
                case "application/dvbsubs":
                    return new DvbCueParser(initializationData);
                case "application/pgs":
                    return new MultiHandler(22);
                case "application/x-mp4-vtt":
                    return new Mp4VttCueParser();
                case "text/vtt":
                    return new VttCueParser();
                case "application/x-quicktime-tx3g":
                    return new Tx3gCueParser(initializationData);
                case "text/x-ssa":
                    return new SsaCueParser(initializationData);
                case "application/x-subrip":
                    return new SubripCueParser();
                case "application/ttml+xml":
                    return new TtmlCueParser();
                default:
                    break;
            }
        }
        throw new IllegalArgumentException(Strings.concat("Unsupported MIME type: ", mime));
    }

    @Override
    public X_2 c(Class cls) {
        // The requested class is ignored; every call returns a fresh DefaultViewModel.
        return new DefaultViewModel();
    }

    @Override
    public boolean supportsFormat(androidx.media3.common.b_2 format) {
        String mime = format.m;
        // Objects.equals makes a null MIME type return false here, whereas create and
        // getReplacementBehavior throw for it.
        return Objects.equals(mime, "text/x-ssa") || Objects.equals(mime, "text/vtt")
                || Objects.equals(mime, "application/x-mp4-vtt")
                || Objects.equals(mime, "application/x-subrip")
                || Objects.equals(mime, "application/x-quicktime-tx3g")
                || Objects.equals(mime, "application/pgs")
                || Objects.equals(mime, "application/dvbsubs")
                || Objects.equals(mime, "application/ttml+xml");
    }

    /**
     * Tries the text as a JSON array first and falls back to a JSON object only when array parsing
     * fails. The inner catch keeps failures while converting a valid array apart from text that is
     * not an array. For example, [1] goes to fromJsonArray, {} fails as an array and goes to
     * fromJsonObject, and x fails both and is reported as "Failed to parse json object".
     */
    public static Object parseJson(String json) throws ConversionException {
        try {
            JSONArray jsonArray = new JSONArray(json);
            try {
                return HttpRequests.fromJsonArray(jsonArray);
            } catch (JSONException arrayError) {
                throw new ConversionException(ErrorKind.Deserialization, "Failed to parse json array", arrayError);
            }
        } catch (JSONException notAnArray) {
            try {
                return HttpRequests.fromJsonObject(new JSONObject(json));
            } catch (JSONException objectError) {
                throw new ConversionException(ErrorKind.Deserialization, "Failed to parse json object", objectError);
            }
        }
    }
}
