/*
 * Wraps an ImageView; the static deliverBitmap shows a given bitmap in that view, replacing what
 * it displayed.
 */
package app.images;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Loads a bitmap into its image view. */
public class BitmapLoader {
    public final ImageView target;

    public BitmapLoader(ImageView target) {
        this.target = target;
    }

    public static void deliverBitmap(BitmapLoader loader, Bitmap bitmap) {
        loader.target.setImageBitmap(bitmap);
    }
}
