// Stand-in for media3's androidx.media3.common.Format (an AAR, not on a class path here): a media format.
package androidx.media3.common;

import java.util.List;

public class b_2 {
    /** The sample MIME type. */
    public String m;
    /** Initialization data. */
    public List p;
}
