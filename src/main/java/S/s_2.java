package S;

import android.content.ClipData;
import android.view.ContentInfo;

/** A ContentInfo as the compat layer sees it: n clip, e source, l the platform object, flags. */
public interface s_2 {
    ClipData n();

    int e();

    ContentInfo l();

    int getFlags();
}
