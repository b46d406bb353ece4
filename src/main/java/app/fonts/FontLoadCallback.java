package app.fonts;

import android.graphics.Typeface;

/** Receives a loaded font. */
public interface FontLoadCallback {
    void onTypefaceLoaded(Typeface typeface);
}
