package y0;

import android.os.Bundle;
import android.text.Spanned;

/** Writes one span of a cue's text as a Bundle: start, end, flags, type and the span's own data. */
public final class d_2 {
    public static final String a = "0", b = "1", c = "2", d = "3", e = "4";

    public static Bundle a(Spanned text, Object span, int type, Bundle data) {
        Bundle out = new Bundle();
        out.putInt(a, text.getSpanStart(span));
        out.putInt(b, text.getSpanEnd(span));
        out.putInt(c, text.getSpanFlags(span));
        out.putInt(d, type);
        if (data != null) out.putBundle(e, data);
        return out;
    }
}
